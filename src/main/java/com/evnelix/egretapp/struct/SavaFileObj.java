package com.evnelix.egretapp.struct;

/**
 * 游戏的 tosave_File 消息：把文件 from 保存到 to
 */
public class SavaFileObj {
    public String from;
    public String to;
}
