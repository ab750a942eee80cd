package com.evnelix.egretapp.struct;

import java.util.HashMap;

/**
 * 登录状态：0 未登录，1 等待登录，2 已登录；data 为登录成功时发给游戏的数据
 */
public class LoginData {
    public int loginState;
    public HashMap<String, Object> data;

    public void clear() {
        loginState = 0;
        data = null;
    }
}
