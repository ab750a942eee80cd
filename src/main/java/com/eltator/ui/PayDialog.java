/*
 * Shows an order confirmation dialog for an in-game purchase and takes it through payment by
 * WeChat or Alipay. initView finds the views, then initPayData reads the TWPayParams argument and
 * a cached init config that decide which pay layout, coupon row and payment route are used.
 * Clicking a pay option saves the order locally and asks PayViewModel for a payment of a given
 * type; onRechargeResult then receives a RechargeWebJavaBean and either hands off to the
 * registered third-party pay helper or calls startPayByType to show a QR code, open a web pay page
 * or start the native Alipay call. The outcome arrives as a PayResultEvent on the EventBus, as the
 * return from the web page, or through a query timer on the QR page, and the flags
 * wechatWebPaying, alipayWebPaying, payFailed and appMissing gate those queries. Success and
 * failure are reported to the SDK plugin listener and end in dismiss, which unregisters the bus
 * and stops the timer.
 */
package com.eltator.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landebex.boom.Boom;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.connect.TwPayType;
import com.eltator.game.sdk.plugin.IThirdPayResultListener;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.activity.TwWebReActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.eventbus.event.PayResultEvent;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleProxy;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.model.bo.Intention;
import com.eltator.gamesdk.net.image.ImageLoader;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.net.model.RechargeWebJavaBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomNestRadioGroup;
import com.google.gson.Gson;
import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDialog extends AbsDialogFragmentViewController<PayViewModel> implements View.OnClickListener {
    /**
     * Set when a WeChat web pay page is opened; together with the next three flags it is the only
     * thing that lets queryOrder ask for the order status.
     */
    private boolean wechatWebPaying = false;
    private boolean alipayWebPaying = false;
    /**
     * Set after a PayResultEvent with code 11, so the follow-up query is allowed to run.
     */
    private boolean payFailed = false;
    /**
     * Set when the WeChat or Alipay app is not installed and a QR code is requested instead;
     * onPayQueried ignores results while this is true until the timer has finished.
     */
    private boolean appMissing = false;
    /**
     * Latched on the first onRechargeResult, so one dialog can start at most one payment.
     */
    private boolean payStarted = false;
    /**
     * Read from the init config's pay config; only 0 allows the third-party helper route in
     * payByAlipay and onRechargeResult.
     */
    private int tqCloseFlag = 0;
    /**
     * UI config level: 0 shows the plain pay rows, any positive value shows the radio-group
     * picker, and 2 may also show the extra pay link.
     */
    private int checkUpLevel = 0;
    /**
     * Becomes true only when the QR query timer finishes, which opens onPayQueried for QR
     * payments.
     */
    private boolean checkPending;
    /**
     * Holds "wx" or "zfb" once a pay option is clicked; saveOrderLocally, onPayQueried and
     * onPaySuccess all read it, so it must be set before payByWechat or payByAlipay runs.
     */
    public String payChannel = "";
    public TWPayParams payParams;

    private LoadingUtils loadingDialog;

    public CountDownTimer countDownTimer;

    private LinearLayout wxPayLayout;
    private LinearLayout zfbPayLayout;
    private LinearLayout notifyLayout;
    private LinearLayout qrLayout;
    private LinearLayout roleInfoLayout;
    private LinearLayout payLayout;

    private TextView serviceNameView;
    private TextView gameNameView;
    private TextView priceView;
    private TextView discountPriceText;
    private TextView notifyTextView;
    private TextView productNameView;
    private TextView qrSelectText;
    private TextView qrServiceNameText;
    private TextView qrGameHintText;
    private TextView roleNameText;
    public TextView morePayView;

    private ImageView closeButton;
    private ImageView notifyImage;
    private ImageView qrImage;

    private AnimationDrawable notifyAnimation;
    private CustomNestRadioGroup payTypeGroup;
    private Button selectPayButton;
    private RelativeLayout payCheckLayout;

    private List<TWOrder.VoucherBean> vouchers;
    private TextView originalPriceText;
    private TextView couponPriceText;
    private RelativeLayout normalPayLayout;
    private RelativeLayout paySelectLayout;
    private LinearLayout couponLayout;

    @Override
    public PayViewModel provide() {
        // The view model gets a reference to this dialog, which gives it access to the public
        // callbacks further down.
        return new PayViewModel(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        //结束eventBus的监听
        EventBus.getDefault().unregister(this);
        // Any click in onClick sets this flag to true; closing the dialog is the place that clears
        // it.
        Constants.TWPAYDIALOGSHOWING = false;
        // Cancelling the timer here stops further status queries from firing after the dialog is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_pay_v2";
    }

    @Override
    public void initView(View view) {
        TitleBar titleBar = new TitleBar(view);
        titleBar.setBackButtonVisible(false)
                .setTitle("确认订单")
                .setTitleTextVisible(true)
                .setTitleImageVisible(false);

        // Cleared each time the dialog is built; what reads it is not in this class.
        Constants.ISPAYCALLBACK = false;
        //设置监听获取到回退键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back reports result 33 with "pay cancel" to the plugin listener and closes the
                // dialog, the same as the close button; Menu is swallowed so it has no effect
                // while paying.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        LogUtil.i("onkeydown");
                        SDKPlugin.getInstance().getPluginResultListener().onResult(33, "pay cancel");
                        dismissAllowingStateLoss();
                        return true;
                    case KeyEvent.KEYCODE_MENU:
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        //注册eventBus
        EventBus.getDefault().register(this);
        //设置当点击到外面的时候不会取消掉dialog
        getDialog().setCanceledOnTouchOutside(false);

        //通知类
        notifyLayout = (LinearLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_ll_notify"));
        // The notify row starts hidden and nothing in this class shows it again.
        notifyLayout.setVisibility(View.GONE);

        closeButton = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_img_close"));
        closeButton.setOnClickListener(this);

        serviceNameView = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_tv_service_name"));
        gameNameView = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_tv_game_name"));

        wxPayLayout = (LinearLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_ll_wxpay"));
        wxPayLayout.setOnClickListener(this);
        zfbPayLayout = (LinearLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_ll_zfbpay"));
        zfbPayLayout.setOnClickListener(this);

        priceView = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_tv_price"));
        productNameView = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_tv_game_hint"));

        notifyTextView = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_tv_notify"));
        discountPriceText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_tv_price_discount"));

        normalPayLayout = (RelativeLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_pll_normal"));
        paySelectLayout = (RelativeLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_ll_pay_select"));
        payLayout = (LinearLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_ll_pay"));
        notifyImage = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_img_notify"));

        payCheckLayout = (RelativeLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_rl_pay_check"));
        payTypeGroup = (CustomNestRadioGroup) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rg_pay"));
        selectPayButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_select_pay"));
        selectPayButton.setOnClickListener(this);
        roleInfoLayout = (LinearLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_ll_role_info"));
        roleNameText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_qr_role_name"));
        // QR and coupon views must be found before initPayData, because showVouchers and
        // applyCoupon write to couponPriceText, priceView and originalPriceText.
        initQrViews(view);
        initCouponViews(view);

        notifyAnimation = (AnimationDrawable) getResources().getDrawable(TwUtils.addRInfo(getActivity(), "drawable", "eltator_pay_notify_anim"));

        // Runs last because it needs all the views above and may dismiss the dialog when the order
        // arguments are missing.
        initPayData(view);
    }

    //优惠券的view
    private void initCouponViews(View view) {
        couponLayout = (LinearLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_coupon"));
        originalPriceText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_or_price"));
        couponPriceText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_coupon_price"));
        couponPriceText.setOnClickListener(this);
    }

    private void showVouchers(TWPayParams mPayParams) {
        // The voucher list comes straight from the order parameters and stays in the field for
        // applyCoupon and the coupon picker.
        vouchers = mPayParams.getVoucher();
        if (vouchers != null && vouchers.size() > 0) {
            //默认选择第一张
            couponPriceText.setTextColor(getResources().getColor(TwUtils.addRInfo(getActivity(), "color", "eltator_red")));
            // With at least one voucher, the first one is applied by default and the coupon text
            // turns red.
            applyCoupon(vouchers.get(0).getCode(), vouchers.get(0).getMoney());
        } else {
            couponPriceText.setText("暂无可用");
            couponPriceText.setTextColor(getResources().getColor(TwUtils.addRInfo(getActivity(), "color", "eltator_input_text_color")));
        }
    }

    //选择优惠券
    private void applyCoupon(String code, float money) {
        // The chosen code is written into payParams, so the order that is saved and sent to the
        // server carries it.
        payParams.setVoucherCode(code);
        LogUtil.i("voucher:" + code);
        // Marks only vouchers whose code equals the chosen one as checked, so the picker dialog
        // opens with the current choice highlighted.
        for (int i = 0; i < vouchers.size(); i++) {
            if (vouchers.get(i).getCode().equals(code)) {
                vouchers.get(i).setChecked(true);
            } else {
                vouchers.get(i).setChecked(false);
            }
        }
        // A discount is shown only for a positive amount with a non-empty code; the cancel
        // callback passes 0, which lands in the else branch and restores the full price.
        if (money > 0 && !TextUtils.isEmpty(code)) {
            couponPriceText.setText("-￥" + money);
            // For example, a price of 30 and a voucher of 5 shows "25.0", because the float amount
            // turns the difference into a float.
            priceView.setText("" + (payParams.getPrice() - money));
            originalPriceText.setVisibility(View.VISIBLE);
            originalPriceText.getPaint().setAntiAlias(true);
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.setText("原价" + payParams.getPrice() + "元");
        } else {
            // Without a discount the text shows how many vouchers exist, for example "3张可用" for
            // three.
            couponPriceText.setText(vouchers.size() + "张可用");
            priceView.setText("" + payParams.getPrice());
            originalPriceText.setVisibility(View.GONE);
        }
    }

    // 天穹账户回调相关处理
    private void showThirdPayQr(String payType, String url, Bitmap bitmap) {
        // Both QR types arrive here as a ready Bitmap from the third-party helper, unlike
        // startPayByType, which loads a QR URL.
        if (TwPayType.TYPE_PAY_WECHAT_QR.equals(payType)) {
            showQrBitmap(payType, bitmap);
        } else if (TwPayType.TYPE_PAY_ALIPAY_QR.equals(payType)) {
            showQrBitmap(payType, bitmap);
        } else if (TwPayType.TYPE_PAY_WECHAT_WEB.equals(payType)) {
            // Setting the web flag before the page opens is what lets queryOrder run when the page
            // returns through onActivityResult.
            wechatWebPaying = true;
            Intent intent = new Intent(getActivity(), TwWebReActivity.class);
            intent.putExtra("bg", "wei");
            intent.putExtra("pay_url", url);
            // Request code 123 is not checked in onActivityResult, so any result returning to this
            // fragment shows the confirm dialog.
            startActivityForResult(intent, 123);
            Boom.endEvent("pay", false, "web跳转微信 当前线程:" + Thread.currentThread().getName());
        } else if (TwPayType.TYPE_PAY_ALIPAY_WEB.equals(payType)) {
            alipayWebPaying = true;
            Intent intent = new Intent(getActivity(), TwWebReActivity.class);
            intent.putExtra("bg", "alipay");
            intent.putExtra("pay_url", url);
            startActivityForResult(intent, 123);
            Boom.endEvent("pay", false, "web跳转支付宝 当前线程:" + Thread.currentThread().getName());
        }
    }

    //切换到二维码页面
    private void showQrPage(String payType) {
        // The QR page repeats the server, product and role text already shown on the order page,
        // so it has to be filled before the order page is hidden.
        String serviceStr = serviceNameView.getText().toString();
        qrServiceNameText.setText(serviceStr);
        qrGameHintText.setText(productNameView.getText().toString());
        roleNameText.setText(gameNameView.getText().toString());

        String payHintTxt;
        // Any type other than WeChat QR gets the Alipay wording; the hint ends with the price
        // currently in priceView, so a coupon discount is included.
        if (payType.equals(TwPayType.TYPE_PAY_WECHAT_QR)) {
            payHintTxt = "使用<font color='#00d600'> 微信 </font>扫码，支付 <font color='#FFA201'>" + priceView.getText().toString();
        } else {
            payHintTxt = "使用<font color='#00a1f1'> 支付宝 </font>扫码，支付 <font color='#FFA201'>" + priceView.getText().toString();
        }

        qrSelectText.setText(Html.fromHtml(payHintTxt));

        // Hides both order layouts, the pay rows and the picker, leaving only the QR layout
        // visible.
        normalPayLayout.setVisibility(View.GONE);
        paySelectLayout.setVisibility(View.GONE);
        qrLayout.setVisibility(View.VISIBLE);

        payLayout.setVisibility(View.GONE);
        payCheckLayout.setVisibility(View.GONE);
        //在订单页面开始定时查询
        checkPending = false;
        // Starting the timer only after checkPending is cleared keeps onPayQueried closed for QR
        // payments until the full two minutes have passed.
        startCountDown();
    }

    private void showQrUrl(String payType, String qrUrl) {
        // An empty QR URL only shows a toast; the dialog stays on the order page and no timer
        // starts.
        if (TextUtils.isEmpty(qrUrl)) {
            ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
            return;
        }
        // The image is loaded into qrImage asynchronously while the page switches at once.
        ImageLoader imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        imageLoader.loadImage(qrUrl, qrImage, true);
        showQrPage(payType);
    }

    //显示二维码图片
    private void showQrBitmap(String payType, Bitmap bitmap) {
        // A missing bitmap is handled like an empty URL: a toast, and no page switch or timer.
        if (bitmap == null) {
            ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
            return;
        }
        qrImage.setImageBitmap(bitmap);
        showQrPage(payType);
    }

    //通知请求服务器
    private void requestPay(final String paymentWay) {
        // Uses the uid and name of the current session, so a logged-in session is assumed; the pay
        // type passed here is the one later handed back to onRechargeResult.
        viewModel.requestWapPay(TwBaseInfo.gSessionObj.getUid(), TwBaseInfo.gSessionObj.getUname(), paymentWay, payParams);
    }

    //开始支付
    private void startPayByType(String payType, RechargeWebJavaBean data) {
        // Reached on the h5 route; the QR types load an image URL from the reply, and the web
        // types open the pay URL in TwWebReActivity.
        if (TwPayType.TYPE_PAY_WECHAT_QR.equals(payType)) {
            showQrUrl(payType, data.getData().getQrCode());
        } else if (TwPayType.TYPE_PAY_ALIPAY_QR.equals(payType)) {
            showQrUrl(payType, data.getData().getQrCode());
        } else if (TwPayType.TYPE_PAY_WECHAT_WEB.equals(payType)) {
            wechatWebPaying = true;
            Intent intent = new Intent(getActivity(), TwWebReActivity.class);
            intent.putExtra("bg", "wei");
            intent.putExtra("pay_url", data.getData().getPayUrl());
            startActivityForResult(intent, 123);
            Boom.endEvent("pay", false, "web跳转微信 当前线程:" + Thread.currentThread().getName());
        } else if (TwPayType.TYPE_PAY_ALIPAY_WEB.equals(payType)) {
            alipayWebPaying = true;
            Intent intent = new Intent(getActivity(), TwWebReActivity.class);
            intent.putExtra("bg", "alipay");
            intent.putExtra("pay_url", data.getData().getPayUrl());
            startActivityForResult(intent, 123);
            Boom.endEvent("pay", false, "web跳转支付宝 当前线程:" + Thread.currentThread().getName());
        } else if (TwPayType.TYPE_PAY_ALIPAY.equals(payType)) {
            // The native Alipay call sets none of the query flags, so queryOrder does nothing for
            // this route.
            new AlipayHelper(getActivity()).pay2(data.getData().getAppInfo());
            Boom.endEvent("pay", false, "原生支付宝支付");
        }
    }

    //正在支付的时候查询
    private void queryOrder(boolean isLoading) {
        // Queries only after some payment path has started and set a flag; before that, timer
        // ticks and confirm clicks do nothing.
        if (payFailed || wechatWebPaying || appMissing || alipayWebPaying) {
            viewModel.queryPayResult(payParams.getOrderID(), isLoading);
        }
    }

    private void onPaySuccess() {
        // Code 10 with "pay success" goes to the plugin listener, followed by lifecycle and log
        // reports that carry the pay channel.
        SDKPlugin.getInstance().getPluginResultListener().onResult(10, "pay success");
        FrameworkLifecycleProxy.of().onPurchase(Intention.of().setExt(payChannel).setObj(payParams));
        LogReportUtils.getDefault().onPayReport(payParams, payChannel, true);
        //确认支付成功，删除本地订单
        SDKPlugin.getInstance().getPluginResultListener().deleteDatabaseOrder(payParams);
        // Only "zfb" is stored as "alipay"; "wx" or an unset channel is stored as "wechat".
        // initPayData reads this value on the next order to decide on the more-pay link.
        if ("zfb".equals(payChannel)) {
            SPUtils.put(getActivity(), SPUtils.LAST_PAY_SUCCESS_TYPE, "alipay");
        } else {
            SPUtils.put(getActivity(), SPUtils.LAST_PAY_SUCCESS_TYPE, "wechat");
        }
    }

    private void emptyHook() {}

    //初始化传入过来的value
    private void initPayData(View view) {
        if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getSessionid())) {
            emptyHook();
        }

        //订单信息
        Bundle arguments = getArguments();
        // The order arrives as a Serializable under the key "TWPayParams" in the fragment
        // arguments.
        if (arguments != null) {
            payParams = (TWPayParams) arguments.getSerializable("TWPayParams");
        }
        // Without order parameters the dialog closes at once and the rest of setup is skipped, so
        // payParams is non-null in every later method.
        if (arguments == null || payParams == null) {
            dismissAllowingStateLoss();
            Boom.endEvent("pay", false, "TWPayParams is null");
            return;
        }
        // Price and order id are also copied into static PayGlobals fields for code outside this
        // dialog.
        PayGlobals.price = payParams.getPrice();
        PayGlobals.orderId = payParams.getOrderID();
        //上报下单
        LogReportUtils.getDefault().onOrderReport(payParams);
        // The order report and the checkout callback both fire as soon as the dialog shows, before
        // any pay option is chosen.
        FrameworkLifecycleProxy.of().onCheckout(Intention.of().setObj(payParams));
        //显示信息
        serviceNameView.setText("[" + payParams.getServerName() + "]");
        gameNameView.setText(payParams.getRoleName());
        priceView.setText(payParams.getPrice() + "");
        productNameView.setText(payParams.getProductName());
        //后台配置，是否显示更多支付方式
        String configStr = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        // The cached init config decides the layout; when it is missing, only the plain pay rows
        // are shown and coupons and the third-party route settings keep their defaults.
        if (!TextUtils.isEmpty(configStr)) {
            InitBean bean = (InitBean) JsonUtils.fromJson(configStr, InitBean.class);
            // A positive checkUp value switches to the radio-group picker in payCheckLayout;
            // onStart later reads checkUpLevel to pick the taller window height.
            if (bean != null && bean.getData() != null && bean.getData().getUiConfig() != null && bean.getData().getUiConfig().getCheckUp() > 0) {
                checkUpLevel = bean.getData().getUiConfig().getCheckUp();
                payCheckLayout.setVisibility(View.VISIBLE);
                //上次用支付宝支付成功时显示更多支付
                if (checkUpLevel == 2 && "alipay".equals(SPUtils.get(TWSDK.getInstance().getApplication(), SPUtils.LAST_PAY_SUCCESS_TYPE, ""))) {
                    // The more-pay link is looked up only in this case, so morePayView stays null
                    // otherwise and onClick never matches it.
                    morePayView = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_more_pay"));
                    if (morePayView != null) {
                        morePayView.setVisibility(View.VISIBLE);
                        morePayView.setOnClickListener(this);
                    }
                }
            } else {
                // Config exists but has no positive checkUp, so the plain WeChat and Alipay rows
                // are shown.
                payLayout.setVisibility(View.VISIBLE);
            }
            // Coupons are shown only when the config's use_voucher equals 1.
            if (bean != null && bean.getData() != null && bean.getData().getVoucherConfig() != null && bean.getData().getVoucherConfig().getUse_voucher() == 1) {
                couponLayout.setVisibility(View.VISIBLE);
                showVouchers(payParams);
            } else {
                couponLayout.setVisibility(View.GONE);
            }
            // Without a pay config, tqCloseFlag keeps 0, which leaves the third-party route
            // enabled.
            if (bean != null && bean.getData() != null && bean.getData().getPayConfig() != null) {
                tqCloseFlag = bean.getData().getPayConfig().getCloseTq();
            }
        } else {
            payLayout.setVisibility(View.VISIBLE);
        }
        // Reports the SDK_PURCHASE event with id "12" and the order number once the view has
        // inflated; reportPurchase sends the same event with id "13" on each pay click.
        JSONObject payDataObject = new JSONObject();
        try {
            payDataObject.put("SDK_PURCHASE_ID", "12");
            payDataObject.put("ornum", payParams.getOrderID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addViewInflateFinishReport(view, true, "SDK_PURCHASE", payDataObject);
    }

    private void initQrViews(View view) {
        qrLayout = (LinearLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_ll_qr"));
        qrImage = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_qr_img"));
        qrSelectText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_qr_tv_select"));
        qrServiceNameText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_qr_tv_service_name"));
        qrGameHintText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_qr_tv_game_hint"));
    }

    //开启查询计数
    private void startCountDown() {
        // Runs for 120000 ms with a 5000 ms interval, so about two dozen silent queries are made
        // on the QR page before onFinish.
        countDownTimer = new CountDownTimer(2 * 60 * 1000, 5000) {
            @Override
            public void onTick(long l) {
                queryOrder(false);
            }

            // On finish checkPending is set before the last query, so this is the first QR query
            // whose result onPayQueried will act on.
            @Override
            public void onFinish() {
                checkPending = true;
                queryOrder(false);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the web pay page cannot tell whether the user paid, so a confirm dialog
        // asks, and confirming queries the order with a loading indicator.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("网页支付回调 = " + requestCode + " " + resultCode);
        PayResultConfirmDialog mPayResultConfirmDialog = new PayResultConfirmDialog();
        mPayResultConfirmDialog.setConfirmCallback(new PayResultConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                queryOrder(true);
            }
        });
        mPayResultConfirmDialog.show(getActivity(), "PayResultConfirmDialog");
    }

    @Override
    public void onClick(View v) {
        // Every click, including the coupon text, marks the dialog as showing; dismiss clears it
        // again.
        Constants.TWPAYDIALOGSHOWING = true;
        // Closing dismisses first and then reports code 33, the same cancel result as the Back
        // key.
        if (v == closeButton) {
            dismiss();
            SDKPlugin.getInstance().getPluginResultListener().onResult(33, "pay cancel");
            Boom.endEvent("pay");
            return;
        }

        // The channel is set before the pay method so saveOrderLocally records it; the role tag
        // passed to reportPurchase differs per channel.
        if (v == wxPayLayout) {
            payChannel = "wx";
            payByWechat();
            reportPurchase("rolet");
        } else if (v == zfbPayLayout) {
            payChannel = "zfb";
            payByAlipay();
            reportPurchase("roleo");
        } else if (v == couponPriceText) {
            // The picker opens only with at least one voucher; the list is passed as a
            // Serializable bundle argument.
            if (vouchers == null || vouchers.size() <= 0) {
                ToastUtils.toastShow(getActivity(), "暂无优惠券可用");
                return;
            }
            CouponDialogFragment mCouponDialog = new CouponDialogFragment();
            Bundle args = new Bundle();
            args.putSerializable("BUNDLE_TWORDER_VOUCHER", (Serializable) vouchers);
            mCouponDialog.setArguments(args);
            // Cancelling the picker clears the voucher with an empty code and zero amount;
            // selecting applies the chosen code and amount.
            mCouponDialog.setCouponCallback(new CouponDialogFragment.CouponCallback() {
                @Override
                public void onCouponCancelled() {
                    applyCoupon("", 0);
                }

                @Override
                public void onCouponSelected(String code, float value) {
                    applyCoupon(code, value);
                }
            });
            mCouponDialog.show(getFragmentManager(), "twCouponDialog");
        } else if (v == selectPayButton) {
            // -1 means no radio button is checked; the checked id is matched against ids resolved
            // by resource name.
            int checkedId = payTypeGroup.getCheckedRadioButtonId();
            if (checkedId == -1) {
                ToastUtils.toastShow(getActivity(), "请选择支付方式");
                return;
            }
            if (checkedId == TwUtils.addRInfo(getActivity(), "id", "eltator_rb_zfb_pay")) {
                payChannel = "zfb";
                payByAlipay();
                reportPurchase("roleo");
            } else if (checkedId == TwUtils.addRInfo(getActivity(), "id", "eltator_rb_hb_pay")) {
                payChannel = "zfb";
                payParams.setHb(true);
                payByAlipay();
                reportPurchase("roleo");
            } else if (checkedId == TwUtils.addRInfo(getActivity(), "id", "eltator_rb_wx_pay")) {
                payChannel = "wx";
                payByWechat();
                reportPurchase("rolet");
            }
        } else if (v == morePayView) {
            // Clicking the link only hides it.
            morePayView.setVisibility(View.GONE);
        }
    }

    public void payByAlipay() {
        // Clicks that IsFastClickUtils reports within 1000 ms are dropped before any order is
        // saved.
        if (IsFastClickUtils.isFastClick(1000)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        //1、触发事件，保存本地订单
        saveOrderLocally();
        //2、判断是否安装应用，
        boolean alipayInstalled = CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone");
        if (!alipayInstalled) {
            appMissing = true;
            //发起二维码请求
            requestPay(TwPayType.TYPE_PAY_ALIPAY_QR);
        } else {
            //默认天穹通道，服务端关闭了就走原有通道
            if (tqCloseFlag == 0 && TwConnectSDK.getInstance().getThirdPayHelper("tw_third_pay_tianqiong") != null) {
                //走原生h5
                requestPay(TwPayType.TYPE_PAY_ALIPAY_WEB);
            } else {
                //判断渠道
                if (TwBaseInfo.gChannelId.equals("1")
                        || TwBaseInfo.gChannelId.equals("68")
                        || ChannelControlManager.isEltator()) {
                    // With the third-party route off or unavailable, channel ids "1" and "68" or
                    // an Eltator channel use the native Alipay SDK; any other channel uses the
                    // Alipay web page.
                    requestPay(TwPayType.TYPE_PAY_ALIPAY);//默认走支付宝原生支付渠道
                } else {
                    requestPay(TwPayType.TYPE_PAY_ALIPAY_WEB);//判断渠道走支付宝
                }
            }
        }
    }

    public void payByWechat() {
        // Same guard as payByAlipay; WeChat has no native route here, only QR when the app is
        // missing or the web page when it is installed.
        if (IsFastClickUtils.isFastClick(1000)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        //1、触发事件，保存本地订单
        saveOrderLocally();
        //2、判断是否安装应用，
        boolean installed = CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm");
        if (!installed) {
            appMissing = true;
            //发起二维码请求
            requestPay(TwPayType.TYPE_PAY_WECHAT_QR);
        } else {
            requestPay(TwPayType.TYPE_PAY_WECHAT_WEB);
        }
    }

    private void saveOrderLocally() {
        // The order is stored as JSON with the chosen payment channel added; if the JSON cannot be
        // parsed, the plain serialized parameters are stored instead.
        String twOrder = JsonUtils.toJson(payParams);
        // An empty serialization skips the save but does not stop the payment request that
        // follows.
        if (TextUtils.isEmpty(twOrder)) {
            TwLogUtils.w("payParams is null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(twOrder);
            jsonObject.put("paymentChannel", payChannel);
            twOrder = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Keyed by order id; onPaySuccess removes it through the plugin listener once payment
        // succeeds.
        Order mOrder = new Order();
        mOrder.setOrderId(payParams.getOrderID());
        mOrder.setPayParams(twOrder);
        //保存订单，发起支付
        OrderDbUtils.getDefault().saveOrderInfo(getActivity(), mOrder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // EventBus is also unregistered in dismiss, so both ways the dialog can close stop event
        // delivery.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers PayResultEvent to this method on the main thread while the dialog is
     * registered.
     */
    public void onEventMainThread(PayResultEvent event) {
        LogUtil.i("onEventMainThread - PayResultEvent=" + event.getPayCode());
        Boom.put("pay", "PayResultEvent", new Gson().toJson(event));
        String payResult = "";
        // Code 10 runs the success reporting, closes the dialog and ends the tracking event; the
        // toast below then shows the success text.
        if (event.getPayCode() == 10) {
            payResult = "支付成功";
            onPaySuccess();
            dismiss();
            Boom.endEvent("pay");
        } else if (event.getPayCode() == 11) {
            // Code 11 does not close the dialog: payFailed enables queryOrder, and the query with
            // a loading indicator decides the outcome.
            payFailed = true;
            queryOrder(true);
            //fail之后需要查询最新的状态
            return;
        } else if (event.getPayCode() == 33) {
            payResult = "支付取消";
        }
        // Code 10033 shows the event's own message; any other code leaves the text empty before
        // the dialog closes.
        if (event.getPayCode() == 10033) {
            payResult = event.getMsg();
        }
        ToastUtils.toastShow(getActivity(), payResult);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window may not exist yet, in which case no size is applied.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        try {
            // The size comes from dimension resources; a missing resource throws and falls through
            // to the screen-based size below.
            float width = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_pay_dialog_width"));
            float height = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_pay_dialog_height"));

            if (width > 0 && height > 0) {
                // The picker layout uses its own taller dimension when one is defined, otherwise
                // the normal height.
                if (checkUpLevel > 0) {
                    float checkHeight = 0;
                    try {
                        checkHeight = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_pay_check_dialog_height"));
                    } catch (Exception e) {
                    }
                    Window dialogWindow = getDialog().getWindow();
                    if (checkHeight > 0) {
                        dialogWindow.setLayout((int) width, (int) checkHeight);
                    } else {
                        dialogWindow.setLayout((int) width, (int) height);
                    }
                } else {
                    getDialog().getWindow().setLayout((int) width, (int) height);
                }
                return;
            }
        } catch (Exception ex) {
        }
        // The fallback is based on the shorter screen side: on a 1080x2340 screen in either
        // orientation the dialog becomes 972 by 810 pixels.
        if (mDisplayMetrics.widthPixels > mDisplayMetrics.heightPixels) {
            getDialog().getWindow().setLayout((int) (mDisplayMetrics.heightPixels * 0.9f), (int) (mDisplayMetrics.heightPixels * 0.75f));
        } else {
            getDialog().getWindow().setLayout((int) (mDisplayMetrics.widthPixels * 0.9f), (int) (mDisplayMetrics.widthPixels * 0.75f));
        }
    }

    //请求支付结果回调
    public void onPayQueried(int payCode, String msg, String orderId, String requestId) {
        // Acts on a result only for non-QR payments or, for QR payments, after the timer has
        // finished; earlier QR results are ignored, which keeps the QR page open while the user
        // scans.
        if (checkPending || !appMissing) {
            LogUtil.e("Payquery ret:" + payCode + ":" + msg);
            // Same channel-tagged order JSON as saveOrderLocally; a parse failure keeps the plain
            // JSON.
            String twOrder = JsonUtils.toJson(payParams);
            try {
                JSONObject jsonObject = new JSONObject(twOrder);
                jsonObject.put("paymentChannel", payChannel);
                twOrder = jsonObject.toString();
            } catch (JSONException e) {
            }
            // The plugin listener gets the order id's hash code and the order JSON, then the
            // dialog shows the failure and closes.
            SDKPlugin.getInstance().getPluginResultListener().checkOrderResult(orderId.hashCode(), twOrder);
            onPayFailed(payCode, msg, requestId);
        }
    }

    //支付失败的回调
    public void onPayFailed(int ret, String msg, String requestId) {
        LoadingUtils.hideLoading();
        // The toast shows the error code, message and request id so the failed request can be
        // traced.
        ToastUtils.toastShow(getActivity(), "支付失败，错误码：" + ret + " " + msg + "[requestId=" + requestId + "]");
        SDKPlugin.getInstance().getPluginResultListener().onResult(11, "pay fail");
        dismiss();
    }

    //请求天穹的回调
    public void onRechargeResult(String payType, RechargeWebJavaBean data) {
        // A second reply for the same dialog is refused with a toast; the user has to place a new
        // order.
        if (payStarted) {
            ToastUtils.toastShow(getActivity(), "禁止重复发起支付，可重新进行下单");
            return;
        }
        // The latch is set before the notify-URL check, so a reply that fails that check also
        // blocks later attempts in this dialog.
        payStarted = true;
        //默认天穹通道，服务端关闭了就走原有通道
        if (tqCloseFlag == 0 && TwConnectSDK.getInstance().getThirdPayHelper("tw_third_pay_tianqiong") != null) {
            // The third-party route needs a notify URL from the reply; without it only a toast is
            // shown and no payment starts.
            if (data.getData().getTqConfig() == null ||
                    TextUtils.isEmpty(data.getData().getTqConfig().getNotifyUrl())) {
                ToastUtils.toastShow(getActivity(), "支付回调为空");
                return;
            }
            //设置天穹支付回调地址
            payParams.setPayNotifyUrl(data.getData().getTqConfig().getNotifyUrl());
            //走天穹通道
            setLoadingIndicator(true);

            // The helper gets the wap pay URL and the amount from the reply as extra parameters.
            Map extparam = new HashMap();
            extparam.put("web_pay_url", data.getData().getTqConfig().getWapPayUrl());
            extparam.put("money", data.getData().getMoney() + "");

            TwConnectSDK.getInstance().getThirdPayHelper("tw_third_pay_tianqiong").reqPay(getActivity(), payType, payParams, extparam,
                    new IThirdPayResultListener() {
                        @Override
                        public void onPayResultData(String payType, String payData, Bitmap bitmap) {
                            // The helper hands back either a QR bitmap or a web pay URL for the
                            // pay type, which showThirdPayQr routes; a failure only shows its
                            // message and keeps the dialog open.
                            setLoadingIndicator(false);
                            showThirdPayQr(payType, payData, bitmap);
                        }

                        @Override
                        public void onPayFail(String msg) {
                            setLoadingIndicator(false);
                            ToastUtils.toastShow(getActivity(), msg);
                        }
                    });
        } else {
            //走原生h5
            startPayByType(payType, data);
        }
    }

    public void onQueryFailed(QueryOrderResultBean bean) {
        ToastUtils.toastShow(getActivity(), bean.getErrorMessage());
        onPaySuccess();
        dismiss();
    }

    /**
     * Sends the SDK_PURCHASE event with id "13", the order number and the channel's role tag each
     * time a pay option is clicked.
     */
    public void reportPurchase(String data) {
        JSONObject payDataObject = new JSONObject();
        try {
            payDataObject.put("SDK_PURCHASE_ID", "13");
            payDataObject.put("ornum", payParams.getOrderID());
            payDataObject.put("gameroleid", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReportUtils.getDefault().onReport("SDK_PURCHASE", payDataObject);
    }
}
