/*
 * Shows the deposit screen for the amount and order info passed in the launching Intent, lets the
 * player pick a payment channel, and hands the order to that channel's client. init reads the
 * extras and resource ids, showDepositView builds one clickable row per channel whose view id is
 * the channel code, and onClick sends codes 1, 2, 3, 7 and 8 to a worker thread that asks
 * BillingManager for an order, or opens CaiFuTongActivity for the rest. The worker posts the
 * server reply to mHandler on the UI thread, which starts the chosen client. Success reports lead
 * to exitPay, whose dialog closes every collected activity.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norralia.gamesdk.deposit.caifutong.CaiFuTongActivity;
import com.norralia.gamesdk.deposit.google.GooglePay;
import com.norralia.gamesdk.deposit.yinlian.UnionpayUtils;
import com.norralia.gamesdk.deposit.zhifubao.Zhifubao;
import com.norralia.gamesdk.interfa.PaySuccessInterface;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.manager.BillingManager;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.ApplicationHelper;
import com.norralia.gamesdk.util.DialogUtil;
import com.norralia.gamesdk.util.FinishUtil;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.Toasts;
import com.norralia.gamesdk.view.SystemDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Channel codes 1 to 8. showDepositView gives the row at list position i the id i + 1, so each
     * code is also the view id of its row and the Message.what that mHandler switches on.
     */
    public static final int ZHI_FU_BAO = 1;
    public static final int YIN_LIAN = 2;
    public static final int XIN_YONG_KA = 3;
    public static final int CAI_FU_TONG_YI_DONG = 4;
    public static final int CAI_FU_TONG_LIAN_TONG = 5;
    public static final int CAI_FU_TONG_DIAN_XIN = 6;
    public static final int GOOGLE_PAY = 7;
    public static final int WEIXIN = 8;
    /**
     * Request code used when opening CaiFuTongActivity; a FINISH_RESULT reply under this code
     * triggers exitPay.
     */
    public static final int DEPOSITS_REQUEST = 10014;
    public static final int FINISH_RESULT = 10015;
    private DialogUtil dialogUtil;

    private BillingManager billingManager = new BillingManager();
    private TextView tv_sdk_deposits_user;
    private TextView tv_sdk_deposits_money;
    private TextView ppgame_deposit_hint_text;
    private Context mContext;
    private double money;
    private GooglePay googlePay;
    /**
     * Set only when the card payment control reports success, so onActivityResult calls exitPay
     * once and then clears it.
     */
    private boolean isNeedExitPay = false;
    /**
     * From the isRation extra. When false, only the first and eighth channel rows show; when true,
     * every row shows except those listed in the payment config.
     */
    private boolean isRation = false;
    /**
     * Both arrays hold eight resource ids in channel order, with entry i belonging to channel i +
     * 1; their length sets how many rows are built.
     */
    private int[] iconId;
    private int[] nameId;
    /**
     * Request code under which onActivityResult reads the card payment control's pay_result extra.
     */
    public static final int YIN_LIAN_REQUEST_CODE = 10;

    /**
     * The order of calls matters: init must run first because showDepositView reads iconId, nameId
     * and isRation, and initView needs the text views found by showDepositView. Joining the
     * activity collector lets exitAcitity close this screen along with the others.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("DepositsActivity create");
        init();
        showDepositView(mContext);
        initView();
        FinishUtil.getActivityCollector().addActivity(this);
    }

    private void init() {
        mContext = this;
        dialogUtil = new DialogUtil(this);

        iconId = new int[]{simpleGetDrawable("ppgame_sdk_botton_deposit_type1"),
                simpleGetDrawable("ppgame_sdk_botton_deposit_type2"),
                simpleGetDrawable("ppgame_sdk_botton_deposit_type3"),
                simpleGetDrawable("ppgame_sdk_botton_deposit_type4"),
                simpleGetDrawable("ppgame_sdk_botton_deposit_type5"),
                simpleGetDrawable("ppgame_sdk_botton_deposit_type6"),
                simpleGetDrawable("ppgame_sdk_botton_deposit_type7"),
                simpleGetDrawable("ppgame_sdk_botton_deposit_type8")};
        nameId = new int[]{findStringIdByName("p2r9r_sdk_deposit_type1"),
                findStringIdByName("p2r9r_sdk_deposit_type2"),
                findStringIdByName("p2r9r_sdk_deposit_type3"),
                findStringIdByName("p2r9r_sdk_deposit_type4"),
                findStringIdByName("p2r9r_sdk_deposit_type5"),
                findStringIdByName("p2r9r_sdk_deposit_type6"),
                findStringIdByName("p2r9r_sdk_deposit_type7"),
                findStringIdByName("p2r9r_sdk_deposit_type8")};

        Intent intent = getIntent();
        // Missing extras fall back to 0 and false, so a launch without them shows 0.0 and the
        // short channel list.
        money = intent.getDoubleExtra("money", 0);
        isRation = intent.getBooleanExtra("isRation", false);
    }

    private void showDepositView(Context context) {
        setContentView(findLayoutIdByName("ppgame_sdk_activity_deposit"));

        ((Button) findViewByName("bt_sdk_deposits_back_to_game"))
                .setOnClickListener(this);
        tv_sdk_deposits_user = (TextView) findViewByName("tv_sdk_deposits_user");
        tv_sdk_deposits_money = (TextView) findViewByName("tv_sdk_deposits_money");
        ppgame_deposit_hint_text = (TextView) findViewByName("ppgame_deposit_hint_text");
        ((TextView) findViewByName("tv_deposit_customer_service"))
                .setOnClickListener(this);
        //分发点击事件到UnionpayUtils、CaiFuTongActivity

        LinearLayout rootView = (LinearLayout) findViewByName("ll_deposit_type_root");
        LinearLayout parentLayout = (LinearLayout) findViewByName("ll_deposit_type_parent_root");

        // Rows are added in array order, so child position j carries id j + 1; the visibility code
        // below relies on this.
        for (int i = 0; i < iconId.length; i++) {
            rootView.addView(getChildView(parentLayout, i + 1, iconId[i], nameId[i]));

        }
        // The config value is a comma-separated list of channel codes. For example, with isRation
        // true, "4,5" hides the rows with ids 4 and 5.
        String paymentStr = new UserManager(this, null).getConfByKey("payment");
        String[] payments = paymentStr.split(",");

        // Without isRation, only position 0 (id 1, ZHI_FU_BAO) and position 7 (id 8, WEIXIN) stay
        // visible, and the config list is ignored.
        if (!isRation) {
            rootView.getChildAt(0).setVisibility(View.VISIBLE);//设置支付宝支付可用
            rootView.getChildAt(7).setVisibility(View.VISIBLE);

            rootView.getChildAt(1).setVisibility(View.GONE);
            rootView.getChildAt(2).setVisibility(View.GONE);
            rootView.getChildAt(3).setVisibility(View.GONE);
            rootView.getChildAt(4).setVisibility(View.GONE);
            rootView.getChildAt(5).setVisibility(View.GONE);
            rootView.getChildAt(6).setVisibility(View.GONE);

        } else {
            if (payments != null && payments.length > 0) {
                for (int i = 0; i < payments.length; i++) {
                    // Each entry is parsed as an int and compared with every row id. A non-numeric
                    // entry throws NumberFormatException here, and a code with no matching row
                    // hides nothing.
                    int id = Integer.valueOf(payments[i]);
                    for (int j = 0; j < rootView.getChildCount(); j++) {
                        View view = rootView.getChildAt(j);
                        if (view.getId() == id) {

                            view.setVisibility(View.GONE);
                        }
                    }
                }

            }
        }
    }


    /**
     * Inflates one channel row without attaching it, sets its id to the channel code in index,
     * fills in the icon and label, and routes its clicks to onClick.
     */
    private View getChildView(LinearLayout parent, int index, int icon, int name) {
        LinearLayout rootView = (LinearLayout) getLayoutInflater().inflate(findLayoutIdByName("ppgame_sdk_layout_deposit_type"), parent, false);
        rootView.setId(index);
        ImageView iconView = (ImageView) rootView.findViewById(findViewIdByName("p2r9r_deposit_type_icon"));

        iconView.setImageResource(icon);
        TextView tv = (TextView) rootView.findViewById(findViewIdByName("p2r9r_deposit_type_name"));
        tv.setText(name);
        rootView.setOnClickListener(this);
        return rootView;
    }


    private void initView() {
        // Concatenating with an empty string prints the double as Java formats it, for example 6.0
        // for an amount of 6.
        tv_sdk_deposits_money.setText(money + "");
        tv_sdk_deposits_user.setText(UserManager
                .getCurrentName(mContext));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked before the null-data return, so a CaiFuTongActivity finish that carries no
        // Intent still ends the payment.
        if (requestCode == DEPOSITS_REQUEST && resultCode == FINISH_RESULT) {
            exitPay();
        }
        if (data == null) {
            return;
        }

        // Each verdict shows its own message and broadcasts a pay_result action whose msg extra is
        // success or fail; a cancel is also reported as fail.
        if (requestCode == YIN_LIAN_REQUEST_CODE) {
            /*************************************************
             * 步骤3：处理银联手机支付控件返回的支付结果
             ************************************************/
            String msg = "";
            /*
             * 支付控件返回字符串:success、fail、cancel
			 * 分别代表支付成功，支付失败，支付取消
			 */
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                msg = findStringByName("ppgame_unionpay_pay_success");

                isNeedExitPay = true;

                //支付成功的通知！
                Intent intent = new Intent();
                intent.setAction("pay_result");
                intent.putExtra("msg", "success");
                sendBroadcast(intent);

            } else if (str.equalsIgnoreCase("fail")) {
                msg = findStringByName("ppgame_unionpay_pay_fail");

                Intent intent = new Intent();
                intent.setAction("pay_result");
                intent.putExtra("msg", "fail");
                sendBroadcast(intent);

            } else if (str.equalsIgnoreCase("cancel")) {
                msg = findStringByName("ppgame_unionpay_pay_cancel");

                Intent intent = new Intent();
                intent.setAction("pay_result");
                intent.putExtra("msg", "fail");
                sendBroadcast(intent);
            }
            // Any other verdict leaves msg empty, and the dialog is still shown.
            SystemDialog.show(mContext, msg);
            if (isNeedExitPay) {
                exitPay();
                isNeedExitPay = false;
            }

        }
        // Results under request code 10001 go to the GooglePay instance kept by the handler's
        // GOOGLE_PAY branch; if none was created, they are dropped.
        if (requestCode == 10001) {
            if (googlePay != null) {
                googlePay.handle(requestCode, resultCode, data);
            }
        }


    }

    /**
     * Dispatches by view id: the looked-up ids of the customer service and back views are checked
     * first, then the channel codes. Credit card code 3 is sent to the server as YIN_LIAN, so both
     * rows share the card flow, and ids 4, 5 and 6 fall to the last branch.
     */
    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == findViewIdByName("tv_deposit_customer_service")) {
            startActivityForResult(new Intent(mContext,
                    CustomerServiceActivity.class), 21110);
        } else if (viewId == findViewIdByName("bt_sdk_deposits_back_to_game")) {
            exitAcitity();
        } else if ((viewId == ZHI_FU_BAO)
                || (viewId == YIN_LIAN)
                || (viewId == XIN_YONG_KA)
                || (viewId == GOOGLE_PAY)
                || (viewId == WEIXIN)) {
            // The loading dialog stays up until mHandler's handleMessage dismisses it.
            dialogUtil.showLoadingDialod();
            int aid = viewId;
            if (aid == XIN_YONG_KA) {
                aid = YIN_LIAN;
            }
            // The billing call runs off the UI thread, and its reply comes back through mHandler.
            new Thread(new DepositeData(aid)).start();
        } else {
            Intent in = new Intent(mContext, CaiFuTongActivity.class);
            in.putExtra("paymentType", viewId);
            in.putExtra("caifutongPaymentType", viewId);
            in.putExtra("money", money);
            in.putExtra("info", getIntent().getStringExtra("info"));
            startActivityForResult(in, DEPOSITS_REQUEST);
        }
    }

    /**
     * Worker task that fetches an order for one channel from BillingManager.payByYinLian. It posts
     * the reply to mHandler with the channel code as what and the reply text in the data bundle
     * that handleMessage reads.
     */
    class DepositeData implements Runnable {
        int paymentType;

        public DepositeData(int paymentType) {
            this.paymentType = paymentType;
        }

        @Override
        public void run() {

            String result = BillingManager.payByYinLian(
                    mContext,
                    paymentType,
                    money,
                    getIntent().getStringExtra("info"),
                    "", "");
            Message msg = new Message();
            msg.what = paymentType;
            msg.obj = result;
            msg.getData().putString("data", result);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Created as a field while the activity is built on the UI thread, so handleMessage runs there
     * and may touch views and start payment clients.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            dialogUtil.dismissDialod();
            String result = msg.getData().getString("data");
            // A null reply means the order request failed: a failure toast is shown and no client
            // is started.
            if (result == null) {
                Toasts.makeText(
                        mContext,
                        mContext.getResources().getString(
                                RHelper.getStringResIDByName(mContext,
                                        "com_obmebex_submit_FAIL__1")));
                return;
            }

            switch (msg.what) {
                case WEIXIN:
                    // The Weixin client must be installed, as checked by isWeixinAvilible;
                    // otherwise a toast asks the player to install it.
                    if (!isWeixinAvilible(mContext)) {
                        Toast.makeText(mContext, "请先安装微信客户端，再使用微信支付功能", 2000).show();
                        break;
                    }

                    try {
                        // 支付的结果.接下来 就是 如果 result为 成功的话 里面就有一大串的参数
                        JSONObject jo_s = new JSONObject(result);
                        if ("".equals(jo_s)) {
                            break;
                        }
                        // Only code 16 carries payment parameters. Any other code, or content that
                        // holds retcode, ends the branch without sending a request.
                        int code = jo_s.getInt("code");
                        if (code == 16) {
                            JSONObject data = jo_s.getJSONObject("data");
                            JSONObject content = data.getJSONObject("content");

                            if (content != null && !content.has("retcode")) {

                                // 微信支付
                                IWXAPI api = WXAPIFactory.createWXAPI(DepositsActivity.this, null);

                                // The app id registered with the SDK comes from the
                                // com_obmebex_weixin_appId manifest meta-data entry, while the
                                // request's appId comes from the server content.
                                api.registerApp(ApplicationHelper.getAppInfo(DepositsActivity.this).metaData
                                        .getString("com_obmebex_weixin_appId"));
                                PayReq req = new PayReq();
                                req.appId = content.getString("appid");
                                req.partnerId = content.getString("partnerid");
                                req.prepayId = content.getString("prepayid");
                                req.nonceStr = content.getString("noncestr");
                                req.timeStamp = content.getString("timestamp");
                                req.packageValue = content.getString("package");
                                req.sign = content.getString("sign");
                                req.extData = "APP";
                                Toast.makeText(DepositsActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                                api.sendReq(req);
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;

                case GOOGLE_PAY:
                    // Kept in the field so onActivityResult can forward request 10001 to it; its
                    // success callback ends the payment through exitPay.
                    googlePay = new GooglePay();
                    googlePay.pay(DepositsActivity.this, BillingManager.parseResult(result).getData(), new GooglePay.OnGooglePayFinishListener() {
                        @Override
                        public void onPaySuccess() {
                            DepositsActivity.this.exitPay();
                        }
                    });

                    break;

                case YIN_LIAN:
                    UnionpayUtils.pay(DepositsActivity.this, BillingManager.parseResult(result).getContent(), "00");
                    break;

                case ZHI_FU_BAO:
                    (new Zhifubao(DepositsActivity.this, new PaySuccessInterface() {
                        @Override
                        public void PaySuccessCallBack() {
                            // Zhifubao reports success through this callback, which ends the
                            // payment.
                            DepositsActivity.this.exitPay();
                        }
                    })).pay(BillingManager.parseResult(result).getContent());
                    break;
                // Codes 3 to 6 never reach here, because onClick maps 3 to YIN_LIAN and sends 4 to
                // 6 to CaiFuTongActivity.
                default:
                    Print.out("未定义的储值方式");

            }
        }
    };


    /**
     * Shows the success message in a non-cancelable dialog. Its only button calls exitAcitity, so
     * the player must acknowledge before the screens close.
     */
    private void exitPay() {
        new AlertDialog.Builder(mContext)
                .setTitle("")
                .setMessage(
                        ""
                                + getString(RHelper.getStringResIDByName(
                                mContext, "ppgame_unionpay_pay_success")))
                .setNegativeButton(
                        getString(RHelper.getStringResIDByName(mContext,
                                "ppgame_unionpay_pay_result_close")),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                exitAcitity();
                            }
                        }).setCancelable(false).show();
    }

    /**
     * Result code 10013 is set before finishAllActivity is called on the collector this activity
     * joined in onCreate.
     */
    private void exitAcitity() {
        setResult(10013);
        FinishUtil.getActivityCollector().finishAllActivity();
    }

    /**
     * 判断手机是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        // Walks the installed packages, fetched with flags 0, and returns true on the first exact
        // match with the client's package name; a null list or no match gives false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
