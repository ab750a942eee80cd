/*
 * Shows an app update prompt; its tip, download address, update type and download type come from
 * the fragment arguments. On resume it measures the download size on a background thread while a
 * loading indicator is shown, and the handler created in initView hides the indicator when the
 * thread ends. Confirming either opens the address in a browser or, after checking free storage
 * against the measured size, starts the download service. With update type "3" the close button is
 * hidden and the browser path leaves the dialog open.
 */
package com.eltator.ui;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.service.TwDownLoadService;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.MobileInfoUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDialogFragment extends BaseDialogFragment {
    public static final String KEY_UPDATE_TIP = "UpdateTip";
    public static final String KEY_DOWNLOAD_PATH = "downloadPath";
    public static final String KEY_VERSION_NAME = "versionName";
    public static final String KEY_UPDATE_TYPE = "UpdateType";
    public static String KEY_DOWNLOAD_TYPE = "downloadType";
    private TextView versionTextView;
    private TextView confirmView;
    private ImageView closeView;
    /**
     * Download size in bytes. 0 means not yet measured, and every resume then measures again; -1
     * from an unknown content length stops further checks.
     */
    private long fileSize = 0L;
    private Handler handler;

    private void checkApkSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL(getArguments().getString(KEY_DOWNLOAD_PATH));
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    // Requesting the identity encoding keeps the server from compressing the body,
                    // so the content length is the real file size.
                    httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
                    httpURLConnection.setConnectTimeout(5000);
                    int statusCode = httpURLConnection.getResponseCode();
                    if (statusCode == 200) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // The content length is -1 when the server does not send it.
                            // getContentLengthLong exists only from API 24, so older versions read
                            // an int.
                            fileSize = httpURLConnection.getContentLengthLong();
                        } else {
                            fileSize = httpURLConnection.getContentLength();
                        }
                    }
                    httpURLConnection.disconnect();
                    Log.e("eltator", "更新文件大小 = mFileSize:" + fileSize);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("eltator", "checkDownloadAPKSize:" + e.getMessage());
                } finally {
                    // Posted in finally, so the loading indicator is hidden whether the request
                    // succeeds, fails or times out.
                    Message.obtain(handler, 1).sendToTarget();
                }
            }
        }).start();
    }

    private void openDownloadInBrowser() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(getArguments().getString(KEY_DOWNLOAD_PATH));
            intent.setData(uri);
            getActivity().startActivity(intent);
            BaseDialogFragment downloadTipsDialog = new DownloadTipsDialog();
            // If no app can handle the view intent, startActivity throws and the catch swallows
            // it, so the tips dialog is not shown.
            if (!downloadTipsDialog.isAdded() && !downloadTipsDialog.isVisible() && !downloadTipsDialog.isRemoving()) {
                getFragmentManager().beginTransaction().add(downloadTipsDialog, "tipsDialog").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startDownloadService() {
        String updateType = getArguments().getString(KEY_UPDATE_TYPE);
        // Only update types "2" and "3" show a DownloadUpdateDialog carrying the tip text; the
        // service starts for every type.
        if (updateType != null && (updateType.equals("2") || updateType.equals("3"))) {
            DownloadUpdateDialog downloadDialog = new DownloadUpdateDialog();
            downloadDialog.setHintText(getArguments().getString(KEY_UPDATE_TIP));
            if (!downloadDialog.isAdded() && !downloadDialog.isVisible() && !downloadDialog.isRemoving()) {
                getFragmentManager().beginTransaction().add(downloadDialog, "downLoadDialog").commitAllowingStateLoss();
            }
        }
        // The download path and the update type are passed as extras; mContext is inherited.
        Intent intent = new Intent(mContext, TwDownLoadService.class);
        intent.putExtra("downloadTaskId", getArguments().getString(KEY_DOWNLOAD_PATH));
        intent.putExtra("downloadTaskType", getArguments().getString(KEY_UPDATE_TYPE));
        mContext.startService(intent);
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_version_update";
    }

    @Override
    public void initView(View v) {
        setCancelable(false);
        versionTextView = v.findViewById(TwUtils.addRInfo("id", "eltator_tv_version_upgrade"));
        versionTextView.setText(getArguments().getString(KEY_UPDATE_TIP));
        confirmView = v.findViewById(TwUtils.addRInfo("id", "eltator_tv_confirm"));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject object = new JSONObject();
                try {
                    // An unset oaid is sent as an empty string rather than left out.
                    object.put("oaid", TextUtils.isEmpty(TwBaseInfo.gOAId) ? "" : TwBaseInfo.gOAId);
                    object.put("uuid", Util.getDeviceParams(v.getContext()));
                    // A missing download type or update type throws here or below. The outer catch
                    // swallows it, and the click then has no further effect.
                    if (getArguments().getString(KEY_DOWNLOAD_TYPE).equals("1")) {
                        openDownloadInBrowser();
                        object.put(KEY_DOWNLOAD_TYPE, "browser");
                        // Update type "3" skips both the report and the dismissal, so the prompt
                        // stays up after the browser opens.
                        if (!getArguments().getString(KEY_UPDATE_TYPE).equals("3")) {
                            LogReportUtils.getDefault().onIntervalReport("710", object);
                            dismissAllowingStateLoss();
                        }
                    } else {
                        // fileSize / 1024 gives KiB, which is compared with the parsed available
                        // storage figure. Example: 104857600 bytes is 102400 KiB; a figure below
                        // that shows a toast quoting 100 MB and returns, leaving the dialog open.
                        // An unmeasured size of 0 or -1 divides to 0, so the check passes.
                        if (Integer.parseInt(MobileInfoUtil.getRomAvailableMemory()) < fileSize / 1024) {
                            ToastUtils.toastShow(getActivity(), "下载预计需要" + ((int) ((fileSize / 1024) / 1024)) + "MB，当前手机内存不足，无法下载");
                            return;
                        }
                        object.put(KEY_DOWNLOAD_TYPE, "app");
                        startDownloadService();
                        LogReportUtils.getDefault().onIntervalReport("710", object);
                        dismissAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        closeView = v.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing dismisses first and then reports, so a JSON failure only loses the
                // report.
                dismissAllowingStateLoss();
                JSONObject object = new JSONObject();
                try {
                    object.put("oaid", TextUtils.isEmpty(TwBaseInfo.gOAId) ? "" : TwBaseInfo.gOAId);
                    object.put("uuid", Util.getDeviceParams(v.getContext()));
                    LogReportUtils.getDefault().onIntervalReport("720", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //类型3时隐藏关闭按钮
        if (getArguments().getString(KEY_UPDATE_TYPE).equals("3")) {
            // Together with setCancelable(false), this leaves confirm as the only way out.
            closeView.setVisibility(View.GONE);
        }
        addViewInflateFinishReport(v, new String[]{"700"});
        // Created without a Looper argument, so it binds to the thread that runs initView;
        // hideLoading runs there, not on the measuring thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    LoadingUtils.hideLoading();
                }
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //得到apk大小
        if (fileSize == 0L) {
            // Only an unmeasured size starts a new check, so after a successful measurement,
            // returning to the dialog shows no loading indicator.
            LoadingUtils.showLoading(getActivity());
            checkApkSize();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        try {
            // A missing dimension resource throws, and the method falls through to the
            // screen-based size below.
            float width = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_version_update_dialog_width"));
            float height = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_version_update_dialog_height"));
            // A positive width takes priority; a height that is not positive then makes the height
            // wrap its content.
            if (width > 0) {
                if (height > 0) {
                    getDialog().getWindow().setLayout((int) width, (int) height);
                } else {
                    getDialog().getWindow().setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);
                }
                return;
            }
        } catch (Exception e) {
        }
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // The fallback is a square at 85% of the shorter screen side. A 1080x2340 portrait screen
        // gives 918x918.
        if (metrics.widthPixels > metrics.heightPixels) {
            getDialog().getWindow().setLayout((int) (metrics.heightPixels * 0.85f), (int) (metrics.heightPixels * 0.85f));
        } else {
            getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.85f), (int) (metrics.widthPixels * 0.85f));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        JSONObject object = new JSONObject();
        try {
            object.put("oaid", TextUtils.isEmpty(TwBaseInfo.gOAId) ? "" : TwBaseInfo.gOAId);
            object.put("uuid", Util.getDeviceParams(TwBaseInfo.gContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The report is sent after super.show even if building the JSON failed.
        LogReportUtils.getDefault().onIntervalReport("700", object);
        LogUtil.e(getClass().getSimpleName(), "show:" + object);
    }
}
