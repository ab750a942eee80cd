/*
 * Holds a data report decoded by Gson from the script's JSON and turns it into TWUserExtraData for
 * TwAPI.submitExtendData. toExtraData copies the fields one to one, mapping roleJob to the
 * profession id, jobName to the profession, roleSex to the gender and vipLv to vip. roleLevel and
 * moneyNum are kept as strings and passed on as strings.
 */
package com.eltator.ljzcflbzbmb.struct;

import com.eltator.game.sdk.TWUserExtraData;

public class ReportData {
    public int dataType;
    public int userId;
    public String serverID;
    public String serverName;
    public String roleID;
    public String roleName;
    public String roleLevel;
    public String moneyNum;
    public long power;
    public int roleJob;
    public String jobName;
    public int roleSex;
    public int vipLv;
    /**
     * 创号时间精确到毫秒
     */
    public long roleCreateTime;

    public int  zsLevel;

    public TWUserExtraData toExtraData(){
        TWUserExtraData ex = new TWUserExtraData();
        ex.setDataType(this.dataType);
        ex.setUserID(this.userId);
        ex.setServerID(this.serverID);
        ex.setServerName(this.serverName);
        ex.setRoleID(this.roleID);
        ex.setRoleName(this.roleName);
        ex.setRoleLevel(this.roleLevel);
        ex.setMoneyNum(this.moneyNum);
        ex.setPower(this.power);
        ex.setRoleCreateTime(this.roleCreateTime);
        ex.setProfessionid(this.roleJob);
        ex.setProfession(this.jobName);
        ex.setRoleGender(this.roleSex);
        ex.setVip(this.vipLv);
        return ex;
    }
}
