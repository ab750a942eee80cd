package com.norralia.gamesdk.entity;

/**
 * 掌灵云（DLPay）微信支付参数
 */
public class MiniProInfo {
	private String amount, appid, body, ip, mchntOrderNo, notifyUrl, payStyle, subject, appSign, appkey;

	public String getAmount() { return amount; }
	public void setAmount(String amount) { this.amount = amount; }
	public String getAppid() { return appid; }
	public void setAppid(String appid) { this.appid = appid; }
	public String getBody() { return body; }
	public void setBody(String body) { this.body = body; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getMchntOrderNo() { return mchntOrderNo; }
	public void setMchntOrderNo(String mchntOrderNo) { this.mchntOrderNo = mchntOrderNo; }
	public String getNotifyUrl() { return notifyUrl; }
	public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }
	public String getPayStyle() { return payStyle; }
	public void setPayStyle(String payStyle) { this.payStyle = payStyle; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getAppSign() { return appSign; }
	public void setAppSign(String appSign) { this.appSign = appSign; }
	public String getAppkey() { return appkey; }
	public void setAppkey(String appkey) { this.appkey = appkey; }

	@Override
	public String toString() {
		return "MiniProInfo [amount=" + amount + ", appid=" + appid + ", body=" + body + ", ip=" + ip
				+ ", mchntOrderNo=" + mchntOrderNo + ", notifyUrl=" + notifyUrl + ", payStyle=" + payStyle
				+ ", subject=" + subject + ", appSign=" + appSign + ", appkey=" + appkey + "]";
	}
}
