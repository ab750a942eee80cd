/*
 * Holds a redirect payment address and a QR code image address as two strings; either stays null
 * until set.
 */
package com.eltator.gamesdk.model.vo;

public class WapPayment {
  private String payUlr;// 跳转支付地址
  private String qrCodeImgUrl;// 二维码图片地址

  public String getPayUlr() {
    return payUlr;
  }

  public String getQrCodeImgUrl() {
    return qrCodeImgUrl;
  }

  public void setPayUlr(String payUlr) {
    this.payUlr = payUlr;
  }

  public void setQrCodeImgUrl(String qrCodeImgUrl) {
    this.qrCodeImgUrl = qrCodeImgUrl;
  }
}
