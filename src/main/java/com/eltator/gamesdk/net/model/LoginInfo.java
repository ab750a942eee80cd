package com.eltator.gamesdk.net.model;

/**
 * 本地保存的账号信息，u 为账号，p 为密码
 */
public class LoginInfo {
    private String u;
    private String p;
    private int is_yyb;

    public String getU() {
        return u;
    }

    public String getP() {
        return p;
    }

    public int getIs_yyb() {
        return is_yyb;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoginInfo)) {
            return false;
        }
        return u != null && u.equals(((LoginInfo) o).u);
    }

    @Override
    public int hashCode() {
        return u == null ? 0 : u.hashCode();
    }
}
