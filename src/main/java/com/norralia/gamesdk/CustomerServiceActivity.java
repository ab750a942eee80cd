/*
 * Shows customer-service contact details and lets the user open the official site or dial the
 * service number. onCreate sets up screen metrics, and then findView inflates the layout by name
 * and takes its child views from a CustomerServiceLayoutModel. initView then fills those views
 * from the CustomerService record read through SharePreUtil and attaches the click handlers.
 * findView must run first, because initView uses the views it assigns.
 */
package com.norralia.gamesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.entity.CustomerService;
import com.norralia.gamesdk.util.DeviceUtils;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.ScreenSetting;
import com.norralia.gamesdk.util.SharePreUtil;
import com.norralia.gamesdk.view.CustomerServiceLayoutModel;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is set to this by its field initializer when the object is constructed, so it
		// is already valid before onCreate runs.
		ScreenSetting.init(mContext);
		findView();
		initView();
	}

	private void initView() {
		customerService = new SharePreUtil(mContext).getCustomerService();
		// Each label is its named string resource with the matching record field put in as the
		// format argument.
		tv_customer_talk_to.setText(findtAndMergeString("ppgame_sdk_tv_customer_talk_to",customerService.serviceQQ));
		tv_customer_email.setText(findtAndMergeString("ppgame_sdk_tv_customer_email", customerService.serviceEmail));
		tv_customer_visit_web.setText(findtAndMergeString("ppgame_sdk_tv_customer_visit_web", customerService.officialSite));
		tv_customer_number.setText(findtAndMergeString("ppgame_sdk_tv_customer_number", customerService.serviceTel));
		btn_customer_back.setOnClickListener(this);
		tv_customer_visit_web.setOnClickListener(this);
		tv_customer_number.setOnClickListener(this);
	}

	private void findView() {
		setContentView(findLayoutIdByName("ppgame_sdk_activity_customer_service"));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		rl_customer_root = (RelativeLayout) findViewById(RHelper.getIdResIDByName(mContext, "rl_customer_root"));
		// The child views come from the layout model built over the root view, not from separate
		// findViewById calls.
		CustomerServiceLayoutModel layoutModel = new CustomerServiceLayoutModel(mContext, rl_customer_root, dm);
		btn_customer_back = layoutModel.btn_customer_back;
		tv_customer_talk_to = layoutModel.tv_customer_talk_to;
		tv_customer_email = layoutModel.tv_customer_email;
		tv_customer_visit_web = layoutModel.tv_customer_visit_web;
		tv_customer_number = layoutModel.tv_customer_number;

	}

	String token;
	String game;
	String number;
	String url;
	String head_url;
	HashMap<String, Object> map;
	Context mContext = this;
	private Button btn_customer_back;
	private TextView tv_customer_talk_to;
	private TextView tv_customer_email;
	private TextView tv_customer_visit_web;
	private TextView tv_customer_number;
	private RelativeLayout rl_customer_root;
	public static final String PARAMS = "params";
	private CustomerService customerService;
	public static final String HEAD_URL = "deposit_head_url";
	public static final String URL = "customer_url";
	public static final String REDIRECT_URL = "redirect_url";
	ArrayList<String> list;

	@Override
	public void onClick(View v) {
		// Ids are resolved by name on every click and checked in order, and an id that matches
		// none of them is ignored. The talk-to and email labels have no listener, so they never
		// reach this method.
		int id = v.getId();
		if (id == findViewIdByName("btn_customer_back")) {
			// 返回
			finish();
		} else if (id == findViewIdByName("tv_customer_visit_web")) {
			// 访问官网
			DeviceUtils.openUrlByBrowser(mContext, customerService.officialSite);
		} else if (id == findViewIdByName("tv_customer_number")) {
			callPhone(customerService.serviceTel);
		}
	}

	/**
	 * ACTION_CALL starts the call at once with a URI such as "tel:123". It needs the CALL_PHONE
	 * permission granted, or startActivity throws SecurityException.
	 */
	private void callPhone(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		Uri data = Uri.parse("tel:" + phoneNumber);
		intent.setData(data);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
