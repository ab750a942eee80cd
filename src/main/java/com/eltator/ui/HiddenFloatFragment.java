/*
 * Settings screen that toggles hiding the floating button by sensor, with an animated GIF demo.
 * The on/off state is stored through SPUtils under SUPPORTSENSOR. It is read when the view is
 * built, to label the button, and on each click, to flip it. Turning on calls
 * FloatButtonWindow.setupSensor(true); turning off unregisters through TurnHideSensorUtils.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TurnHideSensorUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class HiddenFloatFragment extends AbsFragmentController implements View.OnClickListener {
    private ImageView backImage;
    private ImageView gifImage;
    private Button hideButton;

    @Override
    public void onClick(View v) {
        // Back pops this fragment off the fragment back stack.
        if (v == backImage) {
            getFragmentManager().popBackStack();
        } else if (v == hideButton) {
            // On a device without the sensor the stored flag stays as it was and only a toast is
            // shown.
            if (TurnHideSensorUtils.getInstance().isSupportSensor(getActivity())) {
                // Flag and button text are kept in step: the text always offers the opposite of
                // the state just stored.
                if((boolean) SPUtils.get(getActivity(), SPUtils.SUPPORTSENSOR, false)){
                    SPUtils.put(getActivity(), SPUtils.SUPPORTSENSOR, false);
                    TurnHideSensorUtils.getInstance().unRegisterSensor();
                    ToastUtils.toastShow(getActivity(),"关闭隐藏悬浮球功能");
                    hideButton.setText("开启隐藏");
                }else{
                    SPUtils.put(getActivity(), SPUtils.SUPPORTSENSOR, true);
                    FloatButtonWindow.getInstance().setupSensor(true);
                    ToastUtils.toastShow(getActivity(),"开启隐藏悬浮球功能");
                    hideButton.setText("取消隐藏");
                }
            }else {
                ToastUtils.toastShow(getActivity(),"设备尚不支持该功能");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_hidden_float"), container, false);
        backImage = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        gifImage = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_gif"));
        hideButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_start_hide"));

        backImage.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        // The resource id is boxed to Integer so Glide loads it as a resource; asGif animates it
        // and SOURCE keeps the source data in the disk cache.
        Glide.with(getActivity())
                .load(Integer.valueOf(TwUtils.addRInfo(getActivity(),"drawable","eltator_gif_hide_float")))
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(gifImage);
        // Defaults to false, so on first open the button offers to turn hiding on.
        if((boolean) SPUtils.get(getActivity(), SPUtils.SUPPORTSENSOR, false)){
            hideButton.setText("取消隐藏");
        }else{
            hideButton.setText("开启隐藏");
        }

        return view;
    }

    @Override
    public AbsViewModel provide() {
        return null;
    }
}
