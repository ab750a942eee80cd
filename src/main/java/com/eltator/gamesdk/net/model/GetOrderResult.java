/*
 * Wraps an order reply whose data field holds a TWOrder, alongside a separate playero string.
 */
package com.eltator.gamesdk.net.model;

/**
 * 获取订单数据
 *
 */
public class GetOrderResult extends BaseDataV2 {

  private TWOrder data;
  private String playero;

  public TWOrder getData() {
    return data;
  }

  public String getPlayero() {
    return playero;
  }

  public void setData(TWOrder data) {
    this.data = data;
  }
}
