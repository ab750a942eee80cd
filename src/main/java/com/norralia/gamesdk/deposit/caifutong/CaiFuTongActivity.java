/*
 * Takes a prepaid phone card's account and password for a recharge, checks them and the amount
 * against per-carrier denomination lists, and submits the payment on a background thread. onCreate
 * runs init, findView and initView in that order: init reads the amount and card type from the
 * launching Intent, findView inflates the layout and sizes the buttons, and initView fills the
 * labels from those values. DepositeData shows a loading dialog, calls
 * BillingManager.payByCaiFuTong off the UI thread and posts the result to mHandler, which shows it
 * in a dialog and broadcasts pay_result success or fail when that dialog is closed.
 */
package com.norralia.gamesdk.deposit.caifutong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.CustomerServiceActivity;
import com.norralia.gamesdk.entity.BillingResult;
import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.manager.BillingManager;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.DialogUtil;
import com.norralia.gamesdk.util.HTMLUtil;
import com.norralia.gamesdk.util.LayoutUtil;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.Toasts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财付通支付界面
 *
 */
public class CaiFuTongActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Carrier codes sent to the billing call; DepositeData maps the Intent's types 4, 5 and 6 onto
	 * 0, 1 and 2.
	 */
	public final static int YI_DONG = 0;			// 移动
	public final static int LIAN_TONG = 1;			// 联通
	public final static int DIAN_XIN = 2;			 // 电信
	/**
	 * 返回的充值成功的CODE
	 */
	public final static String PAY_SUCCESS = "200";
	
	public final static String MONEY = "money";
	public final static String INFO = "info";
	
	/**
	 * 充值类型 移动，联通，电信
	 */
	private int caifutongPaymentType;


	DialogUtil dialogUtil;
	Context mContext;

	/**
	 * Whole amount from the MONEY double extra: the cast drops any fraction, so 30.9 becomes 30,
	 * and a missing extra gives 0, which no denomination list accepts.
	 */
	private int money;
	private BillingManager billingManager = new BillingManager();

	EditText et_money;

	private TextView tv_sdk_deposits_user,tv_sdk_deposits_money,caifutong_card_type,
	ppgame_sdk_rechargeablecard_pay_tips;
	private EditText caifutong_card_account,caifutong_card_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
		findView(mContext);
		initView();
	}

	private void init() {
		mContext = this;
		dialogUtil = new DialogUtil(this);
		money = (int) getIntent().getDoubleExtra(MONEY, 0);
		// Any value other than 4, 5 or 6 leaves the type label blank and makes isMoneyCountIsLegal
		// reject every amount.
		caifutongPaymentType = getIntent().getIntExtra("caifutongPaymentType", 0);
	}

	/**
	 * setContentView must come before the findViewById calls below or they find nothing. Both
	 * buttons share the same height and top and bottom margins; confirm gets only the MR margin
	 * and cancel only the ML margin.
	 */
	private void findView(Context mContext) {
		setContentView(RHelper.getLayoutResIDByName(mContext,
				"ppgame_sdk_activity_caifutong"));
		Button bt_sdk_deposits_back_to_game = (Button) findViewById(RHelper.getIdResIDByName(this.mContext,
				"bt_sdk_deposits_back_to_game"));
		bt_sdk_deposits_back_to_game.setOnClickListener(this);
		
		TextView tv_deposit_customer_service = (TextView) findViewById(RHelper.getIdResIDByName(this.mContext,
				"tv_deposit_customer_service"));
		tv_deposit_customer_service.setOnClickListener(this);

		tv_sdk_deposits_user = (TextView) findViewById(RHelper.getIdResIDByName(this.mContext,
				"tv_sdk_deposits_user"));
		tv_sdk_deposits_money = (TextView) findViewById(RHelper.getIdResIDByName(this.mContext,
				"tv_sdk_deposits_money"));
		caifutong_card_type = (TextView) findViewById(RHelper.getIdResIDByName(this.mContext,
				"caifutong_card_type"));
		ppgame_sdk_rechargeablecard_pay_tips = (TextView) findViewById(RHelper.getIdResIDByName(this.mContext,
				"ppgame_sdk_rechargeablecard_pay_tips"));
		caifutong_card_account = (EditText) findViewById(RHelper.getIdResIDByName(mContext,
				"caifutong_card_account"));
		caifutong_card_password = (EditText) findViewById(RHelper.getIdResIDByName(mContext,
				"caifutong_card_password"));
		Button caifutong_go= (Button) findViewById(RHelper.getIdResIDByName(mContext,
				"caifutong_go"));
		caifutong_go.setOnClickListener(this);
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

		LayoutUtil.resetButtonSize(caifutong_go, mContext, new Size(0, findViewSizeByName("CTF_BUTTON_H"), findViewSizeByName("CTF_BUTTON_MT"), 0,
				findViewSizeByName("CTF_BUTTON_MR"), findViewSizeByName("CTF_BUTTON_MB")), 34.0F, displayMetrics);
		Button caifutong_cancle= (Button) findViewById(RHelper.getIdResIDByName(mContext,
				"caifutong_cancle"));
		caifutong_cancle.setOnClickListener(this);
		LayoutUtil.resetButtonSize(caifutong_cancle, mContext, new Size(0, findViewSizeByName("CTF_BUTTON_H"), findViewSizeByName("CTF_BUTTON_MT"), findViewSizeByName("CTF_BUTTON_ML"),
				0, findViewSizeByName("CTF_BUTTON_MB")), 34.0F, displayMetrics);
	}

	private void initView() {
		tv_sdk_deposits_user.setText(UserManager.getCurrentName(this.mContext));
		tv_sdk_deposits_money.setText(""+money);

		String caifutongPaymentTypeName = "";
		String warmPrompt3  ="";
		// Label and tip text are chosen by card type; for other types both stay empty and the
		// formatted strings show an empty slot.
		if (caifutongPaymentType == 4) {
			caifutongPaymentTypeName = getString(RHelper.getStringResIDByName(this.mContext,"p2r9r_sdk_deposit_yidong"));
			  warmPrompt3 = getString(RHelper.getStringResIDByName(this.mContext,"ppgame_sdk_deposits_yd_tips"));
		}else if (caifutongPaymentType == 5) {
			caifutongPaymentTypeName = getString(RHelper.getStringResIDByName(this.mContext,"p2r9r_sdk_deposit_liantong"));
			warmPrompt3 = getString(RHelper.getStringResIDByName(this.mContext,"ppgame_sdk_deposits_lt_tips"));
		}else if (caifutongPaymentType == 6) {
			caifutongPaymentTypeName = getString(RHelper.getStringResIDByName(this.mContext,"p2r9r_sdk_deposit_dianxin"));
			warmPrompt3 = getString(RHelper.getStringResIDByName(this.mContext,"ppgame_sdk_deposits_dx_tips"));
		}
		// The type name is wrapped in a coloured font tag and the whole template rendered through
		// Html.fromHtml so the name stands out inside it.
		caifutong_card_type.setText(Html.fromHtml(mContext.getString(RHelper.getStringResIDByName(this.mContext,"p2r9r_sdk_deposits_caifutong_type"),HTMLUtil.fontColor("#CA814C", caifutongPaymentTypeName))));
		ppgame_sdk_rechargeablecard_pay_tips.setText(getString(RHelper.getStringResIDByName(this.mContext,"p2r9r_sdk_deposits_warm_prompt3"), warmPrompt3));
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == RHelper.getIdResIDByName(this.mContext, "tv_money_service")) {
			
		} else if (viewId == RHelper.getIdResIDByName(this.mContext,
				"bt_sdk_deposits_back_to_game")) {
			// Returns 10015 to the caller, the same code set after a successful payment; cancel
			// finishes without setting a result.
			setResult(10015);
			finish();
		} else if (viewId == RHelper.getIdResIDByName(this.mContext,
				"caifutong_cancle")) {
			finish();
		} else if (viewId == RHelper.getIdResIDByName(this.mContext,
				"tv_deposit_customer_service")) {
			startActivityForResult(new Intent(mContext, CustomerServiceActivity.class), 21110);
		} else if (viewId == RHelper.getIdResIDByName(this.mContext,
				"caifutong_go")) {
			
			// Checks run in order account, password, amount; the first failure shows its toast and
			// returns, so no thread starts. trim() makes whitespace-only input count as empty.
			String account = caifutong_card_account.getText().toString().trim();
			if (account == null || account.equals("")) {
				Toasts.makeText(mContext, mContext.getString(RHelper
						.getStringResIDByName(mContext,
								"ppgame_sdk_deposit_caifutong_account_no_hint")));
				return;
			}
			String password = caifutong_card_password.getText().toString().trim();
			if (password == null || password.equals("")) {
				Toasts.makeText(mContext, mContext.getString(RHelper
						.getStringResIDByName(mContext,
								"ppgame_sdk_deposit_caifutong_password_no_hint")));
				return;
			}
			
			if (!isMoneyCountIsLegal()) {
				Toasts.makeText(mContext, mContext.getString(RHelper
						.getStringResIDByName(mContext,
								"ppgame_sdk_deposit_caifutong_count_ilegal")));
				return;
			}
			
			// The clicked view id travels into the Message's what field; the loading dialog is
			// shown by DepositeData's constructor, still on the UI thread.
			new Thread(new DepositeData(v.getId(), account, password)).start();
		}
	}

	/**
	 * 判断客户输入的充值金额是否合法
	 * @return
	 */
	private boolean isMoneyCountIsLegal() {

		// Accepts the amount only if it equals one entry of the type's list: 10 fails for type 5,
		// whose list starts at 20, and 200 passes only for type 6.
		if (caifutongPaymentType == 4) {

			// 移动充值 10,20,30,50,100,300,500
			int[] yidongcounts = {10,20,30,50,100,300,500};
			for (int i = 0; i < yidongcounts.length; i++) {
				if (money == yidongcounts[i]) {
					return true;
				}
			}
			return false;
		}else if (caifutongPaymentType == 5) {

			// 联通充值 20,30,50,100,300,500
			int[] liantongcounts = {20,30,50,100,300,500};
			for (int i = 0; i < liantongcounts.length; i++) {
				if (money == liantongcounts[i]) {
					return true;
				}
			}
			return false;
		}else if (caifutongPaymentType == 6) {

			// 电信 10,20,30,50,100,200,500
			int[] dianxincounts = {10,20,30,50,100,200,500};
			for (int i = 0; i < dianxincounts.length; i++) {
				if (money == dianxincounts[i]) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the thread that creates
	 * the activity and handleMessage runs there, where it can dismiss the dialog and build UI.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialogUtil.dismissDialod();
			Bundle bundle = msg.getData();
			final String result = bundle.getString("data");

			// A null result only gets a failure toast; no dialog or broadcast follows and the form
			// stays open.
			if (result == null) {
				Toasts.makeText(mContext, mContext.getResources().getString(RHelper
						.getStringResIDByName(mContext, "com_obmebex_submit_FAIL__1")));
				return;
			}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CaiFuTongActivity.this.mContext);
				builder.setTitle(mContext.getString(RHelper
						.getStringResIDByName(mContext, "ppgame_unionpay_pay_result_title")));


				// The dialog shows br.getContent(); success is judged later, on close, from the
				// code field of br.getData() parsed as JSON.
				final BillingResult br=BillingManager.parseResult(result);
				builder.setMessage(br.getContent());

				builder.setInverseBackgroundForced(true);
				builder.setNegativeButton(mContext.getString(RHelper
						.getStringResIDByName(mContext, "ppgame_unionpay_pay_result_close")),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// code为200时表示充值成功
								try {
									// Code 200 sets result 10015, broadcasts pay_result with msg
									// success limited to this app's package, and finishes; any
									// other code broadcasts fail and keeps the form open. If
									// getData is not valid JSON, the exception is only printed and
									// nothing is broadcast.
									if(PAY_SUCCESS.equals(new JSONObject(br.getData()).optString("code"))){
										setResult(10015);
										Intent intent = new Intent();
										intent.setAction("pay_result");
										intent.setPackage(CaiFuTongActivity.this.getPackageName());
										intent.putExtra("msg", "success");
										CaiFuTongActivity.this.sendBroadcast(intent);
										finish();
									}else{
										//通知 失败递交表单。
										Intent intent = new Intent();
										intent.setAction("pay_result");
										intent.setPackage(CaiFuTongActivity.this.getPackageName());
										intent.putExtra("msg", "fail");
										CaiFuTongActivity.this.sendBroadcast(intent);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}

	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The constructor runs on the UI thread, mapping the card type and showing the loading dialog,
	 * while run makes the billing call on the new thread. cardType starts as the raw type and is
	 * remapped only for 4, 5 and 6.
	 */
	class DepositeData implements Runnable {
		int paymentType;
		String account;
		String password;
		int cardType = caifutongPaymentType;

		public DepositeData(int type, String account, String password) {
			super();
			paymentType = type;
			this.account = account;
			this.password = password;

			//0移动，1联通，2电信
			if (caifutongPaymentType == 4) {
				cardType = YI_DONG;
			}else if (caifutongPaymentType == 5) {
				cardType = LIAN_TONG;
			}else if (caifutongPaymentType == 6) {
				cardType = DIAN_XIN;
			}
			dialogUtil.showLoadingDialod();
		}

		@Override
		public void run() {

			// The Intent's paymentType extra, not this class's paymentType field, is sent as the
			// payment type.
			String result= billingManager.payByCaiFuTong(mContext, getIntent()
						.getIntExtra("paymentType", 0),
						cardType,
						money, account,
						password,
						getIntent().getStringExtra(INFO),"","","");

			// The result is put both in the Bundle under data and in msg.obj; handleMessage reads
			// only the Bundle.
			Message msg = new Message();
			msg.what = paymentType;
			Bundle bundle = new Bundle();
			bundle.putString("data", result);
			msg.obj = result;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}

	}

}
