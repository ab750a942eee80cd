package com.norralia.gamesdk.entity;

/**
 * 心跳上报内容
 */
public class Note {
	private String accesstoken = "", phonebrand = "", resolution = "", role = "", roleid = "",
			server = "", state = "", username = "", version = "";

	public String getAccesstoken() { return accesstoken; }
	public void setAccesstoken(String accesstoken) { this.accesstoken = accesstoken; }
	public String getPhonebrand() { return phonebrand; }
	public void setPhonebrand(String phonebrand) { this.phonebrand = phonebrand; }
	public String getResolution() { return resolution; }
	public void setResolution(String resolution) { this.resolution = resolution; }
	public String getRole() { return role; }
	public void setRole(String role) { this.role = role; }
	public String getRoleid() { return roleid; }
	public void setRoleid(String roleid) { this.roleid = roleid; }
	public String getServer() { return server; }
	public void setServer(String server) { this.server = server; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }

	@Override
	public String toString() {
		return "Note [accesstoken=" + accesstoken + ", phonebrand=" + phonebrand + ", resolution=" + resolution
				+ ", role=" + role + ", roleid=" + roleid + ", server=" + server + ", state=" + state
				+ ", username=" + username + ", version=" + version + "]";
	}
}
