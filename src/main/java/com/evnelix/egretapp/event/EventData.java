/*
 * Immutable pair of an event name string and a readable description.
 */
package com.evnelix.egretapp.event;

public class EventData {

    /**事件名称*/
    public final String name;
    /**描述*/
    public final String desc;


    public EventData(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }
}
