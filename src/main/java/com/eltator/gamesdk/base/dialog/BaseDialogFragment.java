package com.eltator.gamesdk.base.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.TwUtils;

import org.json.JSONObject;

/**
 * SDK 弹窗基类: 按 getLayoutId() 的名字加载布局, 再交给 initView
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Activity mContext;

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    public void show(Activity activity, String tag) {
        show(activity.getFragmentManager(), tag);
    }

    /**
     * 页面显示出来后上报打点
     */
    public void addViewInflateFinishReport(View view, final String... actionIds) {
        view.post(new Runnable() {
            @Override
            public void run() {
                for (String id : actionIds) {
                    LogReportUtils.getDefault().onIntervalReport(id);
                }
            }
        });
    }

    /**
     * namedAction 为 true 时按事件名上报 (onReport), 否则按打点 id
     */
    public void addViewInflateFinishReport(View view, final boolean namedAction, final String action, final JSONObject params) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (namedAction) {
                    LogReportUtils.getDefault().onReport(action, params);
                } else {
                    LogReportUtils.getDefault().onIntervalReport(action, params);
                }
            }
        });
    }
}
