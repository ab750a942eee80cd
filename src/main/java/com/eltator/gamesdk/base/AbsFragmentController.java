package com.eltator.gamesdk.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.ui.LoadingUtils;

/**
 * 带 ViewModel 的页面 (个人中心的子页面)
 */
public abstract class AbsFragmentController<VM extends AbsViewModel> extends Fragment {
    protected VM viewModel;
    private boolean destroyed;

    public abstract VM provide();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = provide();
    }

    public void setLoadingIndicator(boolean active) {
        if (active) {
            LoadingUtils.showLoading(getActivity());
        } else {
            LoadingUtils.hideLoading();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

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
}
