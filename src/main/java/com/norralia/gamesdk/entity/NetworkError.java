package com.norralia.gamesdk.entity;

/**
 * 因网络错误未能送达的请求记录（networkerror.db）
 */
public class NetworkError {
	public String nid;
	public String ntime;
	public String naction;
	public String ncode;
	public String nstatus;
}
