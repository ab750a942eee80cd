package com.norralia.gamesdk.entity;

/**
 * 订单（Google 内购凭证及游戏订单字段）
 */
public class Order {
	private String signature, signedData, oid, creatTime, userName, role, game, server, currency,
			amount, glod, agentOrder, agentMoney, sku, itemType, description, payTime, callbackInfo,
			verifykey;

	public String getSignature() { return signature; }
	public String getSignedData() { return signedData; }
	public String getOid() { return oid; }
	public void setOid(String oid) { this.oid = oid; }
	public String getCreatTime() { return creatTime; }
	public void setCreatTime(String creatTime) { this.creatTime = creatTime; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getRole() { return role; }
	public void setRole(String role) { this.role = role; }
	public String getGame() { return game; }
	public void setGame(String game) { this.game = game; }
	public String getServer() { return server; }
	public void setServer(String server) { this.server = server; }
	public String getCurrency() { return currency; }
	public void setCurrency(String currency) { this.currency = currency; }
	public String getAmount() { return amount; }
	public void setAmount(String amount) { this.amount = amount; }
	public String getGlod() { return glod; }
	public void setGlod(String glod) { this.glod = glod; }
	public String getAgentOrder() { return agentOrder; }
	public String getAgentMoney() { return agentMoney; }
	public String getSku() { return sku; }
	public String getItemType() { return itemType; }
	public String getDescription() { return description; }
	public String getPayTime() { return payTime; }
	public String getCallbackInfo() { return callbackInfo; }
	public void setCallbackInfo(String callbackInfo) { this.callbackInfo = callbackInfo; }
	public String getVerifykey() { return verifykey; }
}
