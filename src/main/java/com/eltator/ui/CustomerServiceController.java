/*
 * Fragment listing up to three customer-service channels (an in-app web page, the phone dialer and
 * a group link opened by an external app), each row made visible only when the cached init JSON
 * supplies its value. onCreateView reads that JSON from SPUtils under INITLOGINDATA and stores the
 * values in fields that onClick uses later. A tap launches the matching channel and sends interval
 * report codes, with the follow-up code sent only when the system finds an activity for the
 * intent.
 */
package com.eltator.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class CustomerServiceController extends AbsFragmentController implements View.OnClickListener {

    public static final String TAG = "CustomerServiceFragment";
    /**
     * Rows are made visible in onCreateView only when their value is present.
     */
    private RelativeLayout onlineServiceLayout, phoneServiceLayout, qqGroupLayout;
    private String onlineServiceUrl, qqGroupKey, phoneNumber;

    @Override
    public AbsViewModel provide() {
        // The fragment needs no view model, so none is supplied.
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == onlineServiceLayout) {
            // Report codes 610 and 620 are sent before and after the web activity is launched.
            LogReportUtils.getDefault().onIntervalReport("610");
            Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
            intent.putExtra("url", onlineServiceUrl);
            getActivity().startActivity(intent);
            LogReportUtils.getDefault().onIntervalReport("620");
        } else if (v == phoneServiceLayout) {
            LogReportUtils.getDefault().onIntervalReport("550");
            try {
                // ACTION_DIAL only pre-fills the number in the dialer; the user still has to place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                // Queried after launching; if no dialer exists, startActivity has already thrown,
                // so the toast below is shown and code 560 is never sent.
                List<ResolveInfo> queryIntentActivities = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
                    LogReportUtils.getDefault().onIntervalReport("560");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(getActivity(), "该设备暂不支持电话功能");
            }

        } else if (v == qqGroupLayout) {
            try {
                LogReportUtils.getDefault().onIntervalReport("570");
                Intent intent = new Intent();
                // The group key is appended to a query that is already URL-encoded inside this
                // custom-scheme URI; when no app handles the scheme, startActivity throws and the
                // toast explains why.
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqGroupKey));
                getActivity().startActivity(intent);
                List<ResolveInfo> queryIntentActivities = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
                    LogReportUtils.getDefault().onIntervalReport("580");
                }
            } catch (Exception ignored) {
                ToastUtils.toastShow(getActivity(), "未安装手Q或安装的版本不支持");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_customer_service"), container, false);
        onlineServiceLayout = (RelativeLayout) root.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_online_service"));
        phoneServiceLayout = (RelativeLayout) root.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_phone_service"));
        qqGroupLayout = (RelativeLayout) root.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_qq_group"));
        onlineServiceLayout.setOnClickListener(this);
        phoneServiceLayout.setOnClickListener(this);
        qqGroupLayout.setOnClickListener(this);
        try {
            // With a missing or empty cache the fields stay null, so no row is made visible here.
            String InitJson = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
            if (!TextUtils.isEmpty(InitJson)) {
                InitBean bean = (InitBean) JsonUtils.fromJson(InitJson, InitBean.class);
                if (bean != null && bean.getData() != null) {
                    // A null customer object throws inside this try, which stops the visibility
                    // checks below, so no row is shown.
                    onlineServiceUrl = bean.getData().getCustomer().getOnkf();
                    phoneNumber = bean.getData().getCustomer().getKft();
                    qqGroupKey = bean.getData().getCustomer().getPyqn();
                }
            }
            if (!TextUtils.isEmpty(onlineServiceUrl)) {
                onlineServiceLayout.setVisibility(View.VISIBLE);
            }
            // A number of "0" is treated the same as having no number.
            if (!TextUtils.isEmpty(phoneNumber) && !"0".equals(phoneNumber)) {
                phoneServiceLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(qqGroupKey)) {
                qqGroupLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the root and report code 540 to the base class's inflate-finish report.
        addViewInflateFinishReport(root, new String[]{"540"});
        return root;
    }
}
