package com.norralia.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norralia.gamesdk.entity.CustomerService;

/**
 * 读取平台配置（SharedPreferences "cof"，由 UserManager.getConf 写入）
 */
public class SharePreUtil {
	private final SharedPreferences cof;

	public SharePreUtil(Context context) {
		cof = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
	}

	public CustomerService getCustomerService() {
		CustomerService service = new CustomerService();
		service.serviceQQ = cof.getString("serviceQQ", "");
		service.serviceEmail = cof.getString("serviceEmail", "");
		service.officialSite = cof.getString("officialSite", "");
		service.serviceTel = cof.getString("serviceTel", "");
		return service;
	}
}
