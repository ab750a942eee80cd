package com.norralia.gamesdk.entity;

import java.io.Serializable;

/**
 * 平台用户信息（登录成功后由 LoginActivity 以 extra "user" 回传给游戏）
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userid = "";
	private String username = "";
	private String nickname = "";
	private String openuid = "";
	private String sex = "";
	private String logintime = "";
	private String sign = "";
	private String accesstoken = "";
	private String phone = "";
	private String serverid = "";
	private String roleid = "";
	private String rolename = "";
	private int realcheck;

	public String getUserid() { return userid; }
	public void setUserid(String userid) { this.userid = userid; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getOpenuid() { return openuid; }
	public void setOpenuid(String openuid) { this.openuid = openuid; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getLogintime() { return logintime; }
	public void setLogintime(String logintime) { this.logintime = logintime; }
	public String getSign() { return sign; }
	public void setSign(String sign) { this.sign = sign; }
	public String getAccesstoken() { return accesstoken; }
	public void setAccesstoken(String accesstoken) { this.accesstoken = accesstoken; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getServerid() { return serverid; }
	public void setServerid(String serverid) { this.serverid = serverid; }
	public String getRoleid() { return roleid; }
	public void setRoleid(String roleid) { this.roleid = roleid; }
	public String getRolename() { return rolename; }
	public void setRolename(String rolename) { this.rolename = rolename; }
	public int getrealcheck() { return realcheck; }
	public void setrealcheck(int realcheck) { this.realcheck = realcheck; }

	@Override
	public String toString() {
		return "User [userid=" + userid + ", username=" + username + ", nickname=" + nickname
				+ ", openuid=" + openuid + ", sex=" + sex + ", logintime=" + logintime
				+ ", sign=" + sign + ", serverid=" + serverid + ", roleid=" + roleid
				+ ", rolename=" + rolename + ", realcheck=" + realcheck + "]";
	}
}
