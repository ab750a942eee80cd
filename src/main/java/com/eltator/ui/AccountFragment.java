/*
 * Builds the account settings page and routes the user from it to the related sub-pages.
 * onCreateView inflates and binds the views only once and registers this fragment as their click
 * and check listener. On each view creation it then restores the auto-login box, applies the
 * visibility rules and asks the view model for VIP data. That data comes back through showVipInfo
 * and fills pointsDesc and vipInfo, which later clicks read. onClick swaps the parent container to
 * a sub-page on the back stack; the phone and password rows first refresh login info and navigate
 * only inside the VerifiedCallback.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.zxing.IQRScanLoginSuccessListener;
import com.eltator.gamesdk.zxing.ZxingManager;

public class AccountFragment extends AbsFragmentController<VipInfoViewModel> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "AccountFragment";

    /**
     * Values of the "jump" argument that onResume matches: bind_phone simulates a click on the
     * bind-phone row and delete_account a click on the delete-account row.
     */
    public static final String JUMP_BIND_PHONE = "bind_phone";
    public static final String JUMP_DELETE_ACCOUNT = "delete_account";
    private RelativeLayout rlAccountUpgrade;
    private RelativeLayout rlBindPhone;
    private RelativeLayout rlUpdatePassword;
    private RelativeLayout rlLawArticle;
    private RelativeLayout rlHideFloatView;
    private RelativeLayout rlAccountDelete;
    private RelativeLayout rlAccountLogout;
    private TextView tvRechargeRecord;
    private TextView tvScan;
    private TextView tvEquity;
    private ImageView ivIntegralRule;
    private CheckBox cbAutoLogin;
    /**
     * URL for the points-rule page, filled by showVipInfo; while it is null or empty, tapping the
     * rule icon only shows a toast.
     */
    private String pointsDesc;
    /**
     * Last VIP response, passed whole to VipMemberFragment; it is null if the equity entry is
     * tapped before any response arrives.
     */
    private VipInfoBean vipInfo;
    private TextView tvBindPhone;
    private TextView tvIntegral;
    private TextView tvVip;
    private ProgressBar pbVip;
    private TextView tvProgress;
    /**
     * Kept across view recreation so the layout is inflated and the listeners bound only on the
     * first onCreateView; later calls reuse the same tree.
     */
    private View rootView;

    /**
     * Several flags decide what shows. A getBindPhone() value of 1 labels the row as change phone,
     * and anything else as bind phone. The scan entry and the delete row are only ever made
     * visible here, never hidden. The recharge entry is hidden for switch 0 and shown for any
     * other value.
     */
    private void refreshAccountState() {
        try {
            if (TwBaseInfo.gSessionObj.getBindPhone() == 1) {
                tvBindPhone.setText("换绑手机");
            } else {
                tvBindPhone.setText("绑定手机");
            }
            // With no saved init JSON under INITLOGINDATA, the scan and recharge entries keep
            // whatever visibility the layout or an earlier call gave them.
            String loginStr = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
            if (!TextUtils.isEmpty(loginStr)) {
                InitBean initBean = JsonUtils.fromJson(loginStr, InitBean.class);
                if (initBean != null && initBean.getData() != null && initBean.getData().getUiConfig() != null) {
                    if (initBean.getData().getUiConfig().getScanSwitch() == 1) {
                        tvScan.setVisibility(View.VISIBLE);
                    }
                    if (initBean.getData().getUiConfig().getRechargeRecordDisplaySwitch() == 0) {
                        tvRechargeRecord.setVisibility(View.GONE);
                    } else {
                        tvRechargeRecord.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The delete-account row appears only when the pre-init data has a logout detail with
            // winSwitch 1.
            InitBeforeBean initBody = TwConnectSDK.getInstance().getInitBeforeBean();
            if (initBody != null && initBody.getData() != null && initBody.getData().getLogoutDetail() != null) {
                if (initBody.getData().getLogoutDetail().getWinSwitch() == 1) {
                    rlAccountDelete.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            // Any exception, such as a missing session object, is printed, and the steps after it
            // in this method are skipped.
            e.printStackTrace();
        }

    }

    /*
     * 扫一扫
     * */
    private void startQrScan() {
        ZxingManager.getInstance().startScan(new IQRScanLoginSuccessListener() {
            @Override
            public void onQRLoginSuccess() {

            }
        });
    }

    /**
     * Shows a toast that joins the status code, the description and the request id, for example
     * code 500 with "fail" and id "r1" becomes "错误码：500  fail[requestId=r1]".
     */
    public void onRequestFailed(int statusCode, String desc, String requestId) {
        ToastUtils.toastShow(getActivity(), "错误码：" + statusCode + "  " + desc + "[requestId=" + requestId + "]");
    }


    /**
     * The bean is stored even when its data is null, so the equity page still gets it. The labels
     * are only touched when data is present. The bar value is a fraction: 0.37 gives progress 37,
     * and the int cast truncates, so 0.999 gives 99.
     */
    public void showVipInfo(VipInfoBean vipInfoBean) {
        this.vipInfo = vipInfoBean;
        if (vipInfoBean.getData() == null) {
            return;
        }
        this.pointsDesc = vipInfoBean.getData().getPointsDesc();
        tvIntegral.setText(vipInfoBean.getData().getPoints() + "");
        tvVip.setText("当前等级" + vipInfoBean.getData().getVipName());
        pbVip.setProgress((int) (vipInfoBean.getData().getBar() * 100));
        tvProgress.setText("还差" + vipInfoBean.getData().getVipUpNeed() + "成长值可升级到" + vipInfoBean.getData().getVipNextLevel());
    }

    /**
     * Navigation is wrapped in onVerified, so a sub-page opens only if and when the view model
     * calls this back from refreshLoginInfo.
     */
    public interface VerifiedCallback {
        void onVerified();
    }

    /**
     * Creates the view model and hands it this fragment, giving it access to callbacks such as
     * showVipInfo and onRequestFailed.
     */
    @Override
    public VipInfoViewModel provide() {
        return new VipInfoViewModel(this);
    }


    /**
     * Hands logout to the plugin's result listener; this fragment clears no state itself.
     */
    public void logout() {
        SDKPlugin.getInstance().getPluginResultListener().onLogout();
    }


    /**
     * Saves the box state under "isautologin". Because the listener is set before onCreateView
     * restores the box, a restored value that differs from the box's state is written back
     * unchanged.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            SPUtils.put(getActivity(), "isautologin", true);
        } else {
            SPUtils.put(getActivity(), "isautologin", false);
        }
    }

    @Override
    public void onClick(View v) {
        // Every replace below targets the id of this fragment's parent container, so the sub-page
        // takes this page's place and Back returns to it; getView() must be non-null here.
        ViewGroup parentView = (ViewGroup) getView().getParent();
        if (v == rlAccountUpgrade) {
            LogReportUtils.getDefault().onIntervalReport("210");
            // An upgrade needs a bound phone; without one the user gets a toast and is sent to
            // BindPhoneFragment instead.
            if (TwBaseInfo.gSessionObj.getBindPhone() == 1) {
                getFragmentManager().beginTransaction().replace(parentView.getId(), new AccountUpgradeFragment()).addToBackStack("AccountUpgradeFragment").commitAllowingStateLoss();
            } else {
                ToastUtils.toastShow(getActivity(), "请先绑定手机再进行账号升级");
                LogReportUtils.getDefault().onIntervalReport("220");
                getFragmentManager().beginTransaction().replace(parentView.getId(), new BindPhoneFragment()).addToBackStack("BindPhoneFragment").commitAllowingStateLoss();
            }
        } else if (v == rlBindPhone) {
            // Login info is refreshed first, so the bind-phone check inside the callback reads the
            // refreshed session rather than a stale flag.
            viewModel.refreshLoginInfo(getActivity(), TwBaseInfo.gSessionObj.getSessionid(), new VerifiedCallback() {
                @Override
                public void onVerified() {
                    if (TwBaseInfo.gSessionObj.getBindPhone() == 1) {
                        LogReportUtils.getDefault().onIntervalReport("830");
                        getFragmentManager().beginTransaction().replace(parentView.getId(), new ReplaceBindPhoneFragment()).addToBackStack("ReplaceBindPhoneFragment").commitAllowingStateLoss();
                    } else {
                        LogReportUtils.getDefault().onIntervalReport("300");
                        getFragmentManager().beginTransaction().replace(parentView.getId(), new BindPhoneFragment()).addToBackStack("BindPhoneFragment").commitAllowingStateLoss();
                    }
                }
            });

        } else if (v == rlUpdatePassword) {
            LogReportUtils.getDefault().onIntervalReport("260");
            viewModel.refreshLoginInfo(getActivity(), TwBaseInfo.gSessionObj.getSessionid(), new VerifiedCallback() {
                @Override
                public void onVerified() {
                    getFragmentManager().beginTransaction().replace(parentView.getId(), new ModifyPasswordFragment()).addToBackStack("ModifyPasswordFragment").commitAllowingStateLoss();
                }
            });
        } else if (v == rlLawArticle) {
            getFragmentManager().beginTransaction().replace(parentView.getId(), new LawArticleFragment()).addToBackStack("LawArticleFragment").commitAllowingStateLoss();
        } else if (v == rlHideFloatView) {
            getFragmentManager().beginTransaction().replace(parentView.getId(), new HiddenFloatFragment()).addToBackStack("HiddenFloatFragment").commitAllowingStateLoss();
        } else if (v == rlAccountDelete) {
            LogReportUtils.getDefault().onIntervalReport("370");
            getFragmentManager().beginTransaction().replace(parentView.getId(), new DeleteAccountFragment()).addToBackStack("DeleteAccountFragment").commitAllowingStateLoss();
        } else if (v == rlAccountLogout) {
            LogReportUtils.getDefault().onIntervalReport("625");
            logout();
        } else if (v == tvRechargeRecord) {
            LogReportUtils.getDefault().onIntervalReport("170");
            getFragmentManager().beginTransaction().replace(parentView.getId(), new RechargeRecordFragment()).addToBackStack("RechargeRecordFragment").commitAllowingStateLoss();
        } else if (v == tvEquity) {
            // The VIP page gets the cached bean as a serializable argument under "VipInfoBean".
            AbsFragmentController controller = new VipMemberFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("VipInfoBean", vipInfo);
            controller.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(parentView.getId(), controller).addToBackStack("VipMemberFragment").commitAllowingStateLoss();
        } else if (v == ivIntegralRule) {
            // The rule page opens only when a URL has been received; it is passed as "url"
            // together with a fixed title.
            if (!TextUtils.isEmpty(pointsDesc)) {
                LogReportUtils.getDefault().onIntervalReport("890");
                AbsFragmentController controller = new ChildPageWebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", pointsDesc);
                bundle.putString("title", "积分规则");
                controller.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(parentView.getId(), controller).addToBackStack("ChildPageWebViewFragment").commitAllowingStateLoss();
            } else {
                ToastUtils.toastShow(getActivity(), "积分规则链接没配置");
            }
        } else if (v == tvScan) {
            startQrScan();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and binds; findViewById results and listeners stay valid
        // for the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_account"), container, false);
            rlAccountUpgrade = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_account_upgrade"));
            rlBindPhone = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_binding_phone"));
            rlUpdatePassword = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_update_password"));
            rlLawArticle = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_law_article"));
            rlHideFloatView = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_hide_float_view"));
            rlAccountDelete = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_account_delete"));
            rlAccountLogout = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_account_logout"));
            tvRechargeRecord = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_recharge_record"));
            tvScan = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_scan"));
            tvEquity = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_check_equity"));
            ivIntegralRule = (ImageView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_integral_rule"));
            cbAutoLogin = (CheckBox) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_auto_login"));
            tvBindPhone = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_bind_phone"));
            tvIntegral = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_integral"));
            tvVip = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_vip"));
            pbVip = (ProgressBar) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_pb_vip"));
            tvProgress = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_progress"));
            rlAccountUpgrade.setOnClickListener(this);
            rlBindPhone.setOnClickListener(this);
            rlUpdatePassword.setOnClickListener(this);
            rlLawArticle.setOnClickListener(this);
            rlHideFloatView.setOnClickListener(this);
            rlAccountDelete.setOnClickListener(this);
            rlAccountLogout.setOnClickListener(this);
            tvEquity.setOnClickListener(this);
            tvRechargeRecord.setOnClickListener(this);
            tvScan.setOnClickListener(this);
            ivIntegralRule.setOnClickListener(this);
            cbAutoLogin.setOnCheckedChangeListener(this);
        }
        // Runs on every view creation, so the box always matches the saved preference, which
        // defaults to false.
        cbAutoLogin.setChecked((boolean) SPUtils.get(getActivity(), "isautologin", false));
        if (TwBaseInfo.gSessionObj.getInfoBean() != null && TwBaseInfo.gSessionObj.getInfoBean().getData() != null) {
            // Only hides the upgrade row for an account that is already upgraded; nothing in this
            // fragment shows it again.
            if (TwBaseInfo.gSessionObj.getInfoBean().getData().isUpgrade()) {
                rlAccountUpgrade.setVisibility(View.GONE);
            }
        }
        refreshAccountState();
        // A fresh VIP request is made each time the view is created, and the labels keep their old
        // values until showVipInfo runs.
        viewModel.loadVipInfo2();
        addViewInflateFinishReport(rootView, "200");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("account", "onDestroyView");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Handles a jump request at most once: after the simulated click the arguments are
        // cleared, so a later resume does not repeat the jump.
        if (getArguments() != null) {
            String jump = getArguments().getString("jump");
            if (JUMP_BIND_PHONE.equals(jump)) {
                rlBindPhone.callOnClick();
            } else if (JUMP_DELETE_ACCOUNT.equals(jump)) {
                rlAccountDelete.callOnClick();
            }
            getArguments().clear();
        }
    }
}
