package com.norralia.gamesdk.entity;

/**
 * 客服联系方式
 */
public class CustomerService {
	public String serviceQQ;
	public String serviceEmail;
	public String officialSite;
	public String serviceTel;
}
