/*
 * Hosts a phone-binding screen with a back arrow that pops the back stack. When binding succeeds
 * it marks the shared session as phone-bound, closes itself, and tells the plugin result listener
 * and the connect SDK. It has no view model, since provide() returns null.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.internal.usercenter.view.BindPhoneView;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class BindPhoneFragment extends AbsFragmentController implements View.OnClickListener {
    private ImageView backButton;
    private BindPhoneView bindPhoneView;

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so other views never reach this
        // method.
        if (v == backButton) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_bind_phone"), container, false);
        backButton = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        bindPhoneView = (BindPhoneView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_bind_phone_view"));
        backButton.setOnClickListener(this);
        // Passes a fixed type code to the embedded binding view before it is shown.
        bindPhoneView.setType("4");
        bindPhoneView.setOnBindPhoneSuccessListener(new BindPhoneView.OnBindPhoneSuccessListener() {
            @Override
            public void onBindPhoneSuccess() {
                // The session flag is updated first, then the screen pops, then the plugin
                // listener and the connect SDK are told, in that order, with result code 100 and a
                // success message.
                TwBaseInfo.gSessionObj.setBindPhone(1);
                getFragmentManager().popBackStack();
                SDKPlugin.getInstance().getPluginResultListener().onUpdateLoginInfo();
                TwConnectSDK.getInstance().setBindPhoneResult(100, "绑定成功");
            }
        });
        // Reports the inflated view with its own fixed tag through the base class, as the
        // announcement screen does with its tag.
        addViewInflateFinishReport(view,new String[]{"310"});
        return view;
    }

    @Override
    public AbsViewModel provide() {
        return null;
    }
}
