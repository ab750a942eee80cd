package com.eltator.gamesdk.net.model;

/**
 * 悬浮球上的游戏活动
 */
public class GameEventBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private EventInfo eventInfo;

        public EventInfo getEventInfo() {
            return eventInfo;
        }
    }

    public static class EventInfo {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
