package cn.uc.gamesdk.log.entry;

import cn.gundam.sdk.shell.param.Params;

public class EventEntry extends LogEntry {
	private final Event event;

	public EventEntry() {
		this(new Event());
	}

	private EventEntry(Event event) {
		super(event);
		this.event = event;
	}

	public void setEventId(String eventId) {
		event.eventId = eventId;
	}

	public void setEventLabel(String eventLabel) {
		event.eventLabel = eventLabel;
	}

	public void setEventValue(long eventValue) {
		event.eventValue = eventValue;
	}

	private static class Event extends Params {
		@Key("id")
		String eventId;
		@Key("label")
		String eventLabel;
		@Key("value")
		long eventValue;
	}
}
