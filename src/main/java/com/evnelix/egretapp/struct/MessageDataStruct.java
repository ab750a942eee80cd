package com.evnelix.egretapp.struct;

/**
 * 游戏与原生之间传递的消息：callName 为消息名，value 为消息内容
 */
public class MessageDataStruct {
    public String callName;
    public String value;
}
