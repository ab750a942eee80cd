/*
 * Tip screen for a forgotten password, with a single button that opens the customer-service page.
 * The page URL is read once, at construction, from the init JSON cached under "INITLOGINDATA", and
 * taken from data.customer.onkf of the parsed InitBean. A button press reports interval event
 * "126". It then opens TwCommonWebActivity with the URL in the "url" extra, or shows a toast when
 * no URL was found.
 */
package com.eltator.gamesdk.internal.user.view.password;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 *	忘记密码服务提示页面
 */
public class ForgetPasswordServiceTipsView extends FrameLayout implements View.OnClickListener {

    private Button serviceButton;
    /**
     * Stays null when the cache is empty or cannot be parsed, and the click handler treats that as
     * no link configured.
     */
    private String serviceUrl;

    public ForgetPasswordServiceTipsView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context){
        FrameLayout.inflate(context, TwUtils.addRInfo(context,"layout", "eltator_view_forget_password_sevice_tip"), this);
        serviceButton = findViewById(TwUtils.addRInfo(context,"id", "eltator_btn_service"));
        serviceButton.setOnClickListener(this);
        // Any exception from parsing or from the getData/getCustomer chain is caught and printed,
        // leaving serviceUrl unset, so construction still finishes.
        try {
            String initJson = (String) SPUtils.get(context, "INITLOGINDATA", "");
            LogUtil.e("init json = " + initJson);
            InitBean initBean = (InitBean) JsonUtils.fromJson(initJson, InitBean.class);
            if (initBean != null)
                serviceUrl = initBean.getData().getCustomer().getOnkf();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == serviceButton){
            LogReportUtils.getDefault().onIntervalReport("126");
            // Both null and empty URLs lead to the "not configured" toast instead of starting the
            // web activity.
            if (TextUtils.isEmpty(serviceUrl)){
                ToastUtils.toastShow(getContext(), "没配置客服链接");
            }else{
                Intent it = new Intent(getContext(), TwCommonWebActivity.class);
                it.putExtra("url", serviceUrl);
                getContext().startActivity(it);
            }
        }
    }
}
