/*
 * Runs the game's exit flow. The static exit stores the listener and, depending on whether an ad
 * image URL is saved in the cof preferences, either shows a plain confirm dialog or opens this
 * activity, which shows the image and two buttons. Confirming in either view calls exitOption,
 * which stops downloads, runs the normal game exit and then notifies the stored listener. The
 * other button in this activity opens the saved link in a browser.
 */
package com.norralia.gamesdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.p2y9y.downloadmanager.manager.DownloadManager;
import com.norralia.gamesdk.drawableCache.ImageLoader;
import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.interfa.IExitEventsListener;
import com.norralia.gamesdk.manager.OtherManager;
import com.norralia.gamesdk.util.LayoutUtil;
import com.norralia.gamesdk.util.ResoureUtils;
import com.norralia.gamesdk.util.ScreenSetting;
import com.norralia.gamesdk.view.ExitLayoutModel;

public class ExitActivity extends BaseActivity {
    /**
     * Static so that the static exitOption can reach the listener set by exit; each later exit
     * call replaces it.
     */
    static IExitEventsListener callback;
    Context context = this;
    private int time = 20;
    Handler handler = new Handler();

    // 借助handler将要执行的操作对象
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            // 每隔1秒递归该线程  实现倒计时
            if (time > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    RelativeLayout rl_exit;
    TextView exit_title;
    String image_url;
    String android_link;
    ImageLoader imageLoader;
    View exit_horizontal_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setupView();
    }

    private void init() {
        imageLoader = new ImageLoader(context);

        // Uses the same preferences file and image key that exit checks, so the image shown here
        // is the one that made exit open this activity.
        SharedPreferences sp = getSharedPreferences("cof", Context.MODE_PRIVATE);
        image_url = sp.getString("image", "");
        android_link = sp.getString("android_link", "");
        ScreenSetting.init(context);
    }

    private void setupView() {
        setContentView(findLayoutIdByName("ppgame_sdk_layout_exit_activity"));
        rl_exit = (RelativeLayout) findViewByName("rl_exit");

        DisplayMetrics dm = getResources().getDisplayMetrics();
        ExitLayoutModel model = new ExitLayoutModel(this, rl_exit, dm);
        exit_title = model.exit_title;
        ImageView iv_content = model.iv_content;
        exit_horizontal_line = model.exit_horizontal_line;
        Button btn_exit_to_go = model.btn_exit_to_go;
        Button btn_exit_to_confirm = model.btn_exit_to_confirm;

        LayoutUtil.resetTextByRelativeParent(exit_title,context,new Size(0, 0, 10, 0, 0, 10), 30, dm);

        imageLoader.DisplayImage(image_url, iv_content);

        // finish is requested before exitOption runs, so this screen closes as the game exits.
        btn_exit_to_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                exitOption(context);
            }
        });
        btn_exit_to_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the link is empty or missing, this button does nothing.
                if (android_link != null && !"".equals(android_link)) {
                    visitAdvertOption();
                }

            }
        });
    }

    public static void exit(Context context, IExitEventsListener listener) {
        callback = listener;
        SharedPreferences sp = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
        String image_url = sp.getString("image", "");

        // An empty image URL, which is also the default when none is saved, uses the inline dialog
        // instead of the image screen.
        if (image_url == null || "".equals(image_url)) {
            showSystemDialog(context, listener);
        } else {
            context.startActivity(new Intent(context, ExitActivity.class));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void visitAdvertOption() {
        // Opens the link with a browsable VIEW intent typed text/html; if no app matches,
        // startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(android_link);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setDataAndType(uri, "text/html");
        startActivity(intent);
    }


    /**
     * The callback parameter is not read; the ok button reaches the listener through the static
     * field that exit set just before this call.
     */
    private static void showSystemDialog(final Context mContext, IExitEventsListener callback) {

        View view = LayoutInflater.from(mContext).inflate(ResoureUtils.getLayoutFromResoure(mContext, "ppgame_sdk_layout_exit"), null, false);
        Button btn_cancel = (Button) view.findViewById(ResoureUtils.getViewIdFromResoure(mContext, "btn_cancel"));
        Button btn_ok = (Button) view.findViewById(ResoureUtils.getViewIdFromResoure(mContext, "btn_ok"));
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).setView(view).show();
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, and nothing is exited.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; the exit is handed to exitOption.
                exitOption(mContext);
            }
        });
    }


    private static void exitOption(Context context) {
        // Downloads are stopped before the game's exit runs, and the listener is told last; when
        // no listener is set, the exit still happens.
        DownloadManager.onDestory(context);
        OtherManager.exitGameNormal(context);
        if (callback != null) {
            callback.onExitEventDispatch();
        }
    }
}
