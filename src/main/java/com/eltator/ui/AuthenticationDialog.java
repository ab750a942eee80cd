/*
 * Real-name verification dialog. It either collects a name and ID number or shows a refusal
 * message, depending on whether a "msg" argument was supplied. Customer-service links and QR
 * details come from the init data cached under INITLOGINDATA. Confirm passes the input to
 * AuthenticationViewModel, which reports back through onAuthResult. On success, that marks the
 * session as verified, posts AntiOauthEvent, caches the state per uid and dismisses. show() skips
 * display entirely when the cached config sets skip to 1.
 */
package com.eltator.ui;

import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.eventbus.event.AntiOauthEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.FcmBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

/**
 * 实名认证弹框
 *
 */
public class AuthenticationDialog extends AbsDialogFragmentViewController<AuthenticationViewModel>
    implements View.OnClickListener {

  private View layoutAuthInfo; //验证信息布局
  private View layoutRefuse;   //拒绝弹框布局
  private EditText etName;     //姓名
  private EditText etIdNumber; //身份证
  private Button btnConfirm;   //确定按钮
  private Button btnHelp;      //帮助按钮
  private Button btnExit;      //拒绝的退出按钮
  private ImageView ivClose;      //关闭按钮
  private ImageView ivBack;      //返回按钮
  private TextView tvRefuseContent;   //拒绝内容
  private String kfUrl;
  /**
   * The factory variants differ only in which arguments they set. Without "msg" the info form is
   * shown, and without "canClose" the close button keeps its layout default.
   */
  public static AuthenticationDialog newInstance() {
    Bundle bundle = new Bundle();
    AuthenticationDialog dialog = new AuthenticationDialog();
    dialog.setArguments(bundle);
    return dialog;
  }

  public static AuthenticationDialog newInstance(String msg) {
    Bundle bundle = new Bundle();
    bundle.putString("msg", msg);
    AuthenticationDialog dialog = new AuthenticationDialog();
    dialog.setArguments(bundle);
    return dialog;
  }

  public static AuthenticationDialog newInstance(String msg, boolean canBack) {
    Bundle bundle = new Bundle();
    bundle.putString("msg", msg);
    bundle.putBoolean("canClose", canBack);
    AuthenticationDialog dialog = new AuthenticationDialog();
    dialog.setArguments(bundle);
    return dialog;
  }

  private void initViews(View view) {
    ivClose = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_iv_close"));
    ivBack = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_iv_back"));
    ivClose.setOnClickListener(this);
    ivBack.setOnClickListener(this);

    // canClose true swaps the controls: close becomes visible and back becomes invisible.
    boolean mClose = getArguments().getBoolean("canClose");
    if(mClose){
      ivClose.setVisibility(View.VISIBLE);
      ivBack.setVisibility(View.INVISIBLE);
    }

    this.layoutAuthInfo = view.findViewById(
        TwUtils.addRInfo(getActivity().getApplicationContext(), "id",
            "eltator_include_authentication_info"));
    this.etName = view.findViewById(
        TwUtils.addRInfo(getActivity().getApplicationContext(), "id",
            "eltator_authentication_info_ev_name"));
    this.etIdNumber = view.findViewById(
        TwUtils.addRInfo(getActivity().getApplicationContext(), "id",
            "eltator_authentication_info_ev_verification_number"));
    this.btnConfirm = view.findViewById(
        TwUtils.addRInfo(getActivity().getApplicationContext(), "id",
            "eltator_authentication_info_confirm"));
    this.btnConfirm.setOnClickListener(this);
    this.btnHelp = view.findViewById(
        TwUtils.addRInfo(getActivity().getApplicationContext(), "id",
            "eltator_authentication_info_for_help"));
    this.btnHelp.setOnClickListener(this);
    // kfUrl, gzhUrl, gzh and followTips stay null when nothing is cached or the cached data has no
    // data section.
    String initData = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
    if(!TextUtils.isEmpty(initData)){
      InitBean initBean = (InitBean) JsonUtils.fromJson(initData, InitBean.class);
      if(initBean != null && initBean.getData() != null) {
        kfUrl = initBean.getData().getCustomer().getOnkf();
        gzhUrl =initBean.getData().getCustomer().getGzh_url();
        gzh =initBean.getData().getCustomer().getGzh();
        followTips =initBean.getData().getCustomer().getFollow_tips();
      }
    }
    // Only the XGame layout has the QR panel. Outside it these fields stay null, and onClick
    // reaches the QR views only behind the same flag check.
    if(TwConnectSDK.getInstance().isUseXGameSDK()) {
      llQrCustomer = view.findViewById(
          TwUtils.addRInfo(getActivity().getApplicationContext(), "id",
              "eltator_ll_qr_customer"));
      tvCustomerText = view.findViewById(
          TwUtils.addRInfo(getActivity().getApplicationContext(), "id",
              "eltator_tv_customer_text"));
      ivBackCustomer = view.findViewById(
          TwUtils.addRInfo(getActivity().getApplicationContext(), "id",
              "eltator_iv_back_customer"));
      ivQrCustomer = view.findViewById(
          TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_qr_customer"));
      btnCopyWx = view.findViewById(
          TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_copy_wx"));

      ivBackCustomer.setOnClickListener(this);
      btnCopyWx.setOnClickListener(this);
      // The QR image and follow text are loaded only when a QR URL exists. btnHelp uses the same
      // condition to decide whether to show this panel.
      if(!TextUtils.isEmpty(gzhUrl)){
        Glide.with(getActivity())
            .load(gzhUrl)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(ivQrCustomer);
        tvCustomerText.setText(followTips);
      }
    }
  }
  private TextView tvCustomerText;
  private String gzhUrl;
  private String gzh;
  private String followTips;
  private View llQrCustomer;
  private ImageView ivBackCustomer;
  private ImageView ivQrCustomer;
  private Button btnCopyWx;

  /**
   * The two panels are mutually exclusive. true shows the info form and false shows the refusal
   * panel.
   */
  private void updateLayoutVisibility(boolean show) {
    this.layoutRefuse.setVisibility(show ? View.GONE : View.VISIBLE);
    this.layoutAuthInfo.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  /**
   * This must run before updateLayoutVisibility, because it assigns layoutRefuse.
   */
  private void initRefuseViews(View view) {
    this.layoutRefuse = view.findViewById(
        TwUtils.addRInfo(getActivity().getApplicationContext(), "id",
            "eltator_include_authentication_refuse"));
    this.btnExit = view.findViewById(
        TwUtils.addRInfo(getActivity().getApplicationContext(), "id",
            "eltator_dialog_authentication_refuse_btn_exit"));
    this.btnExit.setOnClickListener(this);
    this.tvRefuseContent = view.findViewById((
        TwUtils.addRInfo(getActivity().getApplicationContext(), "id",
            "eltator_dialog_authentication_refuse_tv_content")));
  }

  /**
   * A non-empty message means failure: a toast shows the message plus requestId, and the dialog
   * stays open. Otherwise the success work runs only while a session exists and the activity is
   * not finishing, but the dialog is dismissed either way.
   */
  public void onAuthResult(FcmBean fcmBean, String message, String requestId) {
    if (!TextUtils.isEmpty(message)) {
      ToastUtils.toastShow(getActivity(), message + "[requestId=" + requestId + "]");
      return;
    } else if (TwBaseInfo.gSessionObj != null && getActivity() != null && !getActivity()
        .isFinishing()) {
      // Age is reported to the plugin listener only when the response carries data.
      if (fcmBean.getData() != null) {
        SDKPlugin.getInstance().getPluginResultListener().onRealNameSuccess(1, fcmBean.getData().getAge());
      }
      TwBaseInfo.gSessionObj.setFcm("1");
      EventBus.getDefault().post(new AntiOauthEvent(true));
      ToastUtils.toastShow(getActivity(), "认证成功");
      // 将fcm状态缓存在本地
      SPUtils.put(getActivity(), TwBaseInfo.gSessionObj.getUid() + "_FCM", 1);
      LogReportUtils.getDefault().onReport("SDK_HEARD", null);
    }
    this.dismiss();
  }

  @Override
  public AuthenticationViewModel provide() {
    return new AuthenticationViewModel(this);
  }

  @Override
  public String getLayoutId() {
    // The layout choice and the QR-view lookup in initViews both depend on isUseXGameSDK, so they
    // stay consistent.
    if(TwConnectSDK.getInstance().isUseXGameSDK()) {
      return "eltator_dialog_authentication_xgame";
    }
    return "eltator_dialog_authentication";
  }

  @Override
  public void initView(View view) {
    // Both view groups must be bound before the visibility update below touches them.
    initViews(view);
    initRefuseViews(view);
    this.setCancelable(false);
    String msg = "";
    Bundle bundle = getArguments();
    if (bundle != null && bundle.containsKey("msg")) {
      msg = bundle.getString("msg");
      if (!TextUtils.isEmpty(msg)) {
        tvRefuseContent.setText(msg);
      }
    }
    // An empty msg shows the info form. A non-empty msg is written into the refusal panel, which
    // is then shown instead.
    updateLayoutVisibility(TextUtils.isEmpty(msg)); //msg is empty ,show info layout
    LogReportUtils.getDefault().onIntervalReport("130");
  }

  @Override
  public void onClick(View v) {
    if (v == this.btnConfirm) {
      // Both fields must be non-empty before the view model is called. No other format check
      // happens here.
      if (TextUtils.isEmpty(this.etName.getText()) || TextUtils
          .isEmpty(this.etIdNumber.getText())) {
        ToastUtils.toastShow(v.getContext(), "实名信息为空~");
        return;
      }
      LogReportUtils.getDefault().onIntervalReport("360");
      viewModel.verifyIdentity(etName.getText().toString(),
          etIdNumber.getText().toString());
    } else if (v == this.btnHelp) {
      // With a QR URL in XGame mode, the form is hidden (its space kept) and the QR panel is
      // shown. Otherwise kfUrl opens in the web activity.
      if(TwConnectSDK.getInstance().isUseXGameSDK() && !TextUtils.isEmpty(gzhUrl)){
        this.layoutAuthInfo.setVisibility(View.INVISIBLE);
        this.llQrCustomer.setVisibility(View.VISIBLE);
      }else {
        Intent kefu = new Intent(getActivity(), TwCommonWebActivity.class);
        kefu.putExtra("url", kfUrl);
        startActivity(kefu);
      }
    } else if (v == this.btnExit) {
      // The refusal exit only notifies the plugin listener of a logout. The back arrow instead
      // calls sdkLogout on the SDK.
      SDKPlugin.getInstance().getPluginResultListener().onLogout();
      this.dismiss();
    } else if (v == this.ivClose) {
      this.dismiss();
    }else if (v == this.ivBack) {
      TwConnectSDK.getInstance().sdkLogout(getActivity());
      this.dismiss();
    }else if (v == this.ivBackCustomer) {
      // This restores the info form hidden by btnHelp.
      this.llQrCustomer.setVisibility(View.GONE);
      this.layoutAuthInfo.setVisibility(View.VISIBLE);
    }else if (v == this.btnCopyWx) {
      ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
      //将文本内容放到系统剪贴板里。
      cmb.setPrimaryClip(ClipData.newPlainText("eltator_gzh", gzh));
      ToastUtils.toastShow(getActivity(), "已复制公众号到粘贴板中");

    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LogReportUtils.getDefault().onIntervalReport("135");
  }

  @Override
  public void onStart() {
    super.onStart();
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    // The fixed dimension resources are used only when both are positive. If a lookup throws, the
    // code falls back to the tw_dp_330 width with wrap-content height.
    try {
      float dialogWidth = getResources().getDimension(
          TwUtils.addRInfo(getActivity(), "dimen", "eltator_authentication_dialog_width"));
      float dialogHeight = getResources().getDimension(
          TwUtils.addRInfo(getActivity(), "dimen", "eltator_authentication_dialog_height"));
      if (dialogWidth > 0 && dialogHeight > 0) {
        getDialog().getWindow().setLayout((int) dialogWidth, (int) dialogHeight);
        return;
      }
    } catch (Exception e) {
      //ignore
    }
    // The fallback path checks the dialog and window for null, which the first path does not.
    if (getDialog() != null && getDialog().getWindow() != null) {
      int widthDimenId =
          TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_330");
      int width = (int)getActivity().getResources().getDimension(widthDimenId);
      getDialog().getWindow().setLayout(width,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    try {
      //如果接口中返回身份验证显示跳过，则不显示本页
      String initData = (String) SPUtils
          .get(TwConnectSDK.getInstance().getActivity(), "INITLOGINDATA", "");
      InitBean initBean = (InitBean) JsonUtils.fromJson(initData, InitBean.class);
      // If parsing fails or a nested field is missing, the exception is printed and the dialog is
      // shown normally.
      if (initBean != null
          && initBean.getData().getAuthConfig().getSkip() == 1) {
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.show(manager, tag);
  }
}
