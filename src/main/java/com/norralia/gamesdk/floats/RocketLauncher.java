/*
 * Builds the launcher strip that FloatManager places at the bottom of the screen while the float
 * is dragged. The launcher layout is inflated into this view, the image is sized to 240 x 120 dp
 * and centred horizontally, and the container background is made transparent. That image size is
 * then stored in static width and height, which FloatManager uses both to place the launcher
 * window and to hit-test the float. updateLauncherStatus swaps the image between the fire and hold
 * drawables.
 */
package com.norralia.gamesdk.floats;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norralia.gamesdk.util.DimensionUtil;
import com.norralia.gamesdk.util.LogUtil;
import com.norralia.gamesdk.util.MResource;

/**
 * 火箭发射器
 */
public class RocketLauncher extends LinearLayout {
    private static final String TAG = "-----RocketLauncher-----";
    /**
     * Static and overwritten by each new instance; updateLauncherStatus resolves drawables through
     * it.
     */
    private static Context mcContext;
    private RelativeLayout launcherLayout;
    private ImageView launcherImg;
    /**
     * Static, so both sizes come from the most recently built launcher and stay 0 until the first
     * one exists.
     */
    public static int width;
    public static int height;

    public RocketLauncher(Context context) {

        super(context);
        RocketLauncher.mcContext = context;
        LayoutInflater.from(context).inflate(MResource.getIdentifier(context, "layout", "yxf_float_rocket"), this);
        launcherLayout = (RelativeLayout) findViewById(MResource.getIdentifier(context, "id", "launcher_ll"));
        launcherImg = (ImageView) findViewById(MResource.getIdentifier(context, "id", "launcher_img"));

        LayoutParams llLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        launcherLayout.setLayoutParams(llLp);
        // Alpha 0 hides the container background, leaving only the image visible.
        launcherLayout.getBackground().setAlpha(0);

        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(mcContext, 240),
                DimensionUtil.dip2px(mcContext, 120));
        imgLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        launcherImg.setLayoutParams(imgLp);

        LogUtil.getInstance(TAG).d("width = " + launcherImg.getLayoutParams().width);
        LogUtil.getInstance(TAG).d("height = " + launcherImg.getLayoutParams().height);

        // Read back from the layout params set above, so callers get the same pixel sizes used for
        // the image.
        width = launcherImg.getLayoutParams().width;
        height = launcherImg.getLayoutParams().height;
    }

    /**
     * 当按住浮标拖动到发射器区域的时候，更换发射器的图片
     *
     * @param isReady 浮标是否处于发射器区域内
     */
    public void updateLauncherStatus(boolean isReady) {
        // Called with the result of isReadyToLaunch on every float move, so the image shows fire
        // only while the float is over the launcher.
        if (isReady) {
            launcherImg.setImageResource(MResource.getIdentifier(mcContext, "drawable", "yxf_launcher_bg_fire"));
        } else {
            launcherImg.setImageResource(MResource.getIdentifier(mcContext, "drawable", "yxf_launcher_bg_hold"));
        }
    }
}
