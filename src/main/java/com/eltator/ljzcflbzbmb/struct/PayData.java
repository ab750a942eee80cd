/*
 * Holds a purchase request decoded by Gson from the script's JSON, with public fields named as in
 * that JSON, and copies it into a TWPayParams for TwAPI.payV2. toParams maps the fields one to
 * one, renaming some (coin to coin count, money to price, ext to extension). Numeric fields
 * missing from the JSON stay 0, and missing strings stay null.
 */
package com.eltator.ljzcflbzbmb.struct;

import com.eltator.game.sdk.TWPayParams;

public class PayData {
    public String uid;
    public String vip;
    public String server_id;
    public String server_name;
    public String role_id;
    public String role_name;
    /** 角色等级 */
    public int role_level;
    public int coin;
    public String order_id;
    public String product_id;
    public String product_name;
    public String product_desc;
    /** 商品数量 */
    public int buyNum;
    public float money;
    public String ext;

    public TWPayParams toParams(){
        TWPayParams p = new TWPayParams();
        p.setUserId(uid);
        p.setBuyNum(buyNum);
        p.setCoinNum(coin);
        p.setExtension(ext);
        p.setPrice(money);
        p.setProductId(product_id);
        p.setProductName(product_name);
        p.setProductDesc(product_desc);
        p.setRoleId(role_id);
        p.setRoleName(role_name);
        p.setRoleLevel(role_level);
        p.setServerId(server_id);
        p.setServerName(server_name);
        p.setOrderID(order_id);
        p.setVip(vip);
        return p;
    }
}
