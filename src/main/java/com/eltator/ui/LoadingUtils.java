package com.eltator.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * 全局唯一的加载中弹窗
 */
public class LoadingUtils {
    private static Dialog loadingDialog;

    public static void showLoading(Activity activity) {
        showLoading(activity, "", true);
    }

    public static void showLoading(Context context, String msg, boolean cancelable) {
        showDialog(context, msg, cancelable);
    }

    public static Dialog showDialog(Context context, String msg, boolean cancelable) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        hideLoading();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, TwUtils.addRInfo(context, "layout", "eltator_dialog_loading"), null);
        TextView text = view.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_loading_msg"));
        text.setText(msg);
        text.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        loadingDialog = dialog;
        return dialog;
    }

    public static void hideLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception ignored) {
            }
            loadingDialog = null;
        }
    }

    public static void dismissLoading() {
        hideLoading();
    }

    public static void show(Activity activity) {
        showLoading(activity);
    }

    public static void dismiss() {
        hideLoading();
    }
}
