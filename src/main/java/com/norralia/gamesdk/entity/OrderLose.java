package com.norralia.gamesdk.entity;

/**
 * 未能送达平台的订单（order_&lt;userid&gt;.db）
 */
public class OrderLose {
	public String id;
	public String order;
}
