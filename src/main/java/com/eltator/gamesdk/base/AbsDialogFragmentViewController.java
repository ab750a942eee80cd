package com.eltator.gamesdk.base;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.ui.LoadingUtils;

/**
 * 带 ViewModel 的弹窗: provide() 创建 ViewModel, 销毁后 isDestroyed() 为 true
 */
public abstract class AbsDialogFragmentViewController<VM extends AbsViewModel> extends BaseDialogFragment {
    protected VM viewModel;
    protected DisplayMetrics mDisplayMetrics;
    private boolean destroyed;

    public abstract VM provide();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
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
}
