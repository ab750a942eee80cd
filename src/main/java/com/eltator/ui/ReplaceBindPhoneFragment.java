package com.eltator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.internal.usercenter.view.BindPhoneView;
import com.eltator.gamesdk.internal.usercenter.view.VerifyPhoneView;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 换绑手机: 先验证原手机 (类型 3), 再绑定新手机 (类型 4)
 */
public class ReplaceBindPhoneFragment extends AbsFragmentController<ReplaceBindPhoneViewModel> {

    @Override
    public ReplaceBindPhoneViewModel provide() {
        return new ReplaceBindPhoneViewModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_replace_bind_phone"), container, false);
        final VerifyPhoneView verifyPhoneView = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_view_verify_phone"));
        final BindPhoneView bindPhoneView = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_bind_phone_view"));
        view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        verifyPhoneView.setType("3");
        verifyPhoneView.setOnVerifyCodeListener(new VerifyPhoneView.VerifyCodeListener() {
            @Override
            public void onVerify() {
                verifyPhoneView.setVisibility(View.GONE);
                bindPhoneView.setVisibility(View.VISIBLE);
            }
        });
        bindPhoneView.setType("4");
        bindPhoneView.setOnBindPhoneSuccessListener(new BindPhoneView.OnBindPhoneSuccessListener() {
            @Override
            public void onBindPhoneSuccess() {
                getFragmentManager().popBackStack();
                SDKPlugin.getInstance().getPluginResultListener().onUpdateLoginInfo();
                TwConnectSDK.getInstance().setBindPhoneResult(100, "换绑成功");
            }
        });
        return view;
    }
}
