/*
 * A non-cancelable dialog that shows update download progress. It subscribes to the default
 * EventBus when its view is built and redraws the bar, percent and size line from each
 * DownLoadBean. Once the download is done it swaps the progress area for a button that asks
 * DownloadManagerUtils to install the APK. It unsubscribes in onDestroy, and onStart sizes the
 * window from two dimension resources.
 */
package com.eltator.ui;

import android.app.DownloadManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.versionupdates.DownloadManagerUtils;
import com.eltator.gamesdk.widget.TwLoadingProgress;
import com.eltator.mobile.eventbus.DownLoadBean;
import de.greenrobot.event.EventBus;

public class DownloadUpdateDialog extends BaseDialogFragment implements View.OnClickListener {
    private TwLoadingProgress progressBar;
    private LinearLayout progressLayout;
    private TextView confirmButton;
    private TextView hintView;
    private TextView percentView;
    private TextView sizeView;
    /**
     * Must be set before the view is built, since initView copies it into the hint view only once.
     */
    private String hintText;

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_download_update";
    }

    @Override
    public void initView(View rootView) {
        // Registered here and unregistered in onDestroy, so progress events reach the dialog only
        // while it exists.
        EventBus.getDefault().register(this);
        progressLayout = (LinearLayout) rootView.findViewById(TwUtils.addRInfo("id", "eltator_ll_progress"));
        progressBar = (TwLoadingProgress) rootView.findViewById(TwUtils.addRInfo("id", "eltator_progress"));
        confirmButton = (TextView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_tv_confirm"));
        hintView = (TextView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_tv_hint"));
        percentView = (TextView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_tv_percent"));
        sizeView = (TextView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_zise"));
        hintView.setText(hintText);
        confirmButton.setOnClickListener(this);
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            DownloadManagerUtils.getInstance().installApk();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the method name, which lets it update
     * views directly; the progressBar check skips events that arrive before initView has run.
     */
    public void onEventMainThread(DownLoadBean event) {
        if (progressBar != null && event != null) {
            progressBar.setProgress(event.getUpdateProgress());
            percentView.setText(event.getUpdateProgress() + "%");
            // Converts bytes to megabytes with two decimals: 5,767,168 bytes gives 550 hundredths,
            // shown as 5.5.
            float downloadSize = event.getDownloadBytes() * 100 / 1024 / 1024 / 100f;
            int totalSize = (int) (event.getTotalBytes() / 1024 / 1024);
            // The total is truncated to whole megabytes, so the downloaded figure is clamped to
            // it: with 11,010,048 bytes total (10.5 MB) fully downloaded, the line reads 10.0M/10M
            // instead of 10.5M/10M.
            downloadSize = downloadSize > totalSize ? totalSize : downloadSize;
            sizeView.setText(downloadSize + "M" + "/" + totalSize + "M");
            // Either a successful status or 100 percent ends the progress display and reveals the
            // install button.
            if (event.getStatus() == DownloadManager.STATUS_SUCCESSFUL || event.getUpdateProgress() == 100) {
                progressBar.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float width = getResources().getDimension(TwUtils.addRInfo(getActivity(),"dimen", "eltator_download_dialog_width"));
            float height = getResources().getDimension(TwUtils.addRInfo(getActivity(),"dimen", "eltator_download_dialog_height"));
            // The size is applied only when both dimensions resolve to positive values; otherwise
            // the dialog keeps its default layout.
            if (width > 0 && height > 0) {
                getDialog().getWindow().setLayout((int) width, (int) height);
            }
        } catch (Exception e) {
        }
    }
}
