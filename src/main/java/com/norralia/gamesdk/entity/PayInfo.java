package com.norralia.gamesdk.entity;

/**
 * 交给 UCPay 的支付信息
 */
public class PayInfo {
	private String tn = "";
	private String orderInfo = "";
	private String partnerName = "";

	public String getTn() { return tn; }
	public void setTn(String tn) { this.tn = tn; }
	public String getOrderInfo() { return orderInfo; }
	public void setOrderInfo(String orderInfo) { this.orderInfo = orderInfo; }
	public String getPartnerName() { return partnerName; }
	public void setPartnerName(String partnerName) { this.partnerName = partnerName; }
}
