/*
 * Shows a full-screen view inflated from a layout resource over an activity by adding it straight
 * to that activity's WindowManager, and removes it again. show records the activity, reuses the
 * view unless it was built for another context, and adds it only when it has no parent, so
 * repeated calls don't stack views. hide posts the removal to the UI thread of the last activity
 * given to show.
 */
package cn.uc.gamesdk.loading;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.uc.gamesdk.R;

/**
 * the loading overlay
 */
public class LoadingOverlay {

    private Activity activity;
    private View view;

    /**
     * show overlay on parent activity
     *
     * @param activity the parent activity
     */
    public boolean show(Activity activity) {
        if (activity == null)
            return false;
        this.activity = activity;
        final WindowManager windowManager = getWindowManager();
        try {
            // A view built with an earlier activity's context is replaced, because it belongs to
            // that activity's window.
            if (view == null || view.getContext() != this.activity) {
                view = new LoadingView(this.activity);
            }

            // An already attached view is left alone, so a second show on the same activity keeps
            // a single overlay and still returns true.
            if (view.getParent() == null) {
                windowManager.addView(view, createLayoutParams());
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * hide overlay
     */
    public void hide() {
        if (view == null) {
            return;
        }

        final Activity activity = this.activity;
        if (activity != null) {
            final WindowManager windowManager = getWindowManager();
            // Removal runs on the activity's UI thread, so hide can be called from any thread; the
            // view and its parent are checked again inside because they may change before the task
            // runs.
            activity.runOnUiThread(new Runnable() {

                public void run() {
                    if (view != null && windowManager != null && view.getParent() != null)
                        windowManager.removeView(view);
                }
            });
        }
    }

    private WindowManager getWindowManager() {
        return activity != null ? (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE) : null;
    }

    private static WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable keeps key input with the activity underneath, and not touch modal lets
        // touches outside the window pass to windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        //set screen orientation to lock portrait
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        return params;
    }

    private static class LoadingView extends RelativeLayout {
        public LoadingView(Context context) {
            super(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.loading_view, this, true);
        }
    }
}
