/*
 * Shows a draggable floating button in a small window added through the activity's WindowManager,
 * and routes all its UI actions through one Handler. Touches drag the window. On release it snaps
 * to the left or right edge, unless it was dropped on a launcher strip shown near the bottom while
 * dragging, in which case the float is removed. A tap opens a FloatFragment dialog and removes the
 * float. After each snap or show, a 5 s TimeCount runs; when it finishes, a rotate, fade and slide
 * animation tucks the button toward its edge, and any new touch clears it. The touch coordinate
 * fields are shared by positioning, the launcher hit test and the choice of animation side.
 */
package com.norralia.gamesdk.floats;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.manager.YXFSDKManager;
import com.norralia.gamesdk.util.DimensionUtil;
import com.norralia.gamesdk.util.LogUtil;
import com.norralia.gamesdk.util.MResource;

/**
 * 统一处理浮标相关事件
 */
public class FloatManager {
    private static final String TAG = "-----FloatManager-----";
    /**
     * Cached instance, rebuilt whenever getInstance is called with a different activity, so it
     * only ever tracks the most recent activity.
     */
    private static FloatManager instance;
    private Activity mActivity;
    /**
     * Created without a looper argument, so it binds to the looper of the thread that builds the
     * manager, and touch and timer events are handled there in order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The dialog is shown in the activity and the float window is taken out, so the
                // button is not drawn over the dialog.
                case VISIBLE_GONE:
                    LogUtil.getInstance(TAG).d("-----点击浮标,进入用户中心-----");
                    FragmentManager fm = mActivity.getFragmentManager();
                    FloatFragment fragment = new FloatFragment();
                    fragment.show(fm, "floatDialog");
                    removeFloatView();
                    break;

                // Queued by TimeCount.onFinish after 5 s without a reset; nothing animates unless
                // mView is still attached to a window.
                case MOBILE_QUERY:
                    LogUtil.getInstance(TAG).d("Handler-----MOBILE_QUERY");
                    if (mView.getParent() != null) {
                        floatAnimation = new AnimationSet(true);
                        contentAnimation = new AnimationSet(true);
                        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.4f);
                        AlphaAnimation cAlpha = new AlphaAnimation(1.0f, 0.6f);
                        // Side test uses the float's left edge, xInScreen - xInView, against half
                        // the screen width, the same rule as the snap on ACTION_UP. For example,
                        // on a 1080 px screen a left edge of 0 is <= 540, so the left branch runs.
                        if (xInScreen - xInView <=
                                DimensionUtil.getWidth(mActivity) / 2) {
                            // Left side: spin 540 degrees about the centre, fade to 40% and slide
                            // 30 dp left, so the button ends partly past the left edge; the
                            // content reuses the same slide.
                            RotateAnimation ra = new RotateAnimation(0, 540,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            TranslateAnimation ta = new TranslateAnimation(DimensionUtil.dip2px(mActivity, 0),
                                    DimensionUtil.dip2px(mActivity, -30), DimensionUtil.dip2px(mActivity, 0),
                                    DimensionUtil.dip2px(mActivity, 0));
                            floatAnimation.addAnimation(ra);
                            floatAnimation.addAnimation(alpha);
                            floatAnimation.addAnimation(ta);
                            floatAnimation.setDuration(800);
                            // Fill-after keeps the final rotated, faded, shifted state after the
                            // 800 ms run until clearAnimation is called.
                            floatAnimation.setFillAfter(true);

                            contentAnimation.addAnimation(cAlpha);
                            contentAnimation.addAnimation(ta);
                            contentAnimation.setDuration(800);
                            contentAnimation.setFillAfter(true);
                        } else if (xInScreen - xInView >
                                DimensionUtil.getWidth(mActivity) / 2) {
                            // Right side: spin -360 degrees and slide 30 dp right, while the
                            // content slides only 3 dp.
                            RotateAnimation ra = new RotateAnimation(0, -360,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            TranslateAnimation ta = new TranslateAnimation(DimensionUtil.dip2px(mActivity, 0),
                                    DimensionUtil.dip2px(mActivity, 30), DimensionUtil.dip2px(mActivity, 0),
                                    DimensionUtil.dip2px(mActivity, 0));
                            TranslateAnimation cta = new TranslateAnimation(DimensionUtil.dip2px(mActivity, 0),
                                    DimensionUtil.dip2px(mActivity, 3), DimensionUtil.dip2px(mActivity, 0),
                                    DimensionUtil.dip2px(mActivity, 0));
                            floatAnimation.addAnimation(ra);
                            floatAnimation.addAnimation(alpha);
                            floatAnimation.addAnimation(ta);
                            floatAnimation.setDuration(800);
                            floatAnimation.setFillAfter(true);

                            contentAnimation.addAnimation(cAlpha);
                            contentAnimation.addAnimation(cta);
                            contentAnimation.setDuration(800);
                            contentAnimation.setFillAfter(true);
                        }
                        mFloatView.startAnimation(floatAnimation);
                        // The content part animates only when there are red notices and infor_ll
                        // is set.
                        if (YXFSDKManager.redNoticesCount > 0 && infor_ll != null) {
                            infor_ll.startAnimation(contentAnimation);
                        }
                    }
                    break;

                // Sent on every DOWN and MOVE. The pending countdown is cancelled first so the
                // tuck cannot start mid-touch, and clearAnimation drops the fill-after offset.
                case CLEAR_ANIMATION:
                    LogUtil.getInstance(TAG).d("Handler-----CLEAR_ANIMATION");
                    LogUtil.getInstance(TAG).d("isStart = " + count.isStart);
                    if (count.isStart){
                        count.cancel();
                    }
                    mFloatView.clearAnimation();
                    if (YXFSDKManager.redNoticesCount > 0 && infor_ll != null) {
                        infor_ll.clearAnimation();
                    }
                    break;

                // Restarts the 5 s countdown from full. A running timer is cancelled first so its
                // earlier onFinish does not fire; both branches end in start().
                case RESET_ANIMATION:
                    LogUtil.getInstance(TAG).d("Handler-----RESET_ANIMATION");
                    LogUtil.getInstance(TAG).d("isStart = " + count.isStart);
                    if (count.isStart){
                        count.cancel();
                        count.start();
                    }else {
                        count.start();
                    }
                    break;

                default:
                    break;
            }
        }

    };


    /**
     * The visible_float config value that makes the button invisible; the string "1" makes it
     * visible.
     */
    public static final String GONE = "0";

    private WindowManager mWindowManager;
    private LinearLayout mView;
    private ImageView mFloatView;
    private TextView infor_count;
    private RelativeLayout infor_ll;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * xInView and yInView hold the touch point inside the button at ACTION_DOWN. xInScreen and
     * yInScreen hold the current finger position on screen, below the status bar.
     */
    private float yInView;
    private float yInScreen;
    private float xInView;
    private float xInScreen;
    /**
     * Down position, kept so ACTION_UP can compare the drag distance with the touch slop.
     */
    private float yDownInScreen;
    private float xDownInScreen;
    private RocketLauncher mRocketLauncher;
    private WindowManager.LayoutParams mRocketLayoutParams;
    /**
     * True between DOWN and UP; updateViewStatus shows the launcher only while this is set.
     */
    private boolean isPressed;
    private AnimationSet floatAnimation;
    private AnimationSet contentAnimation;
    private TimeCount count;
    UserManager userManager;
    /**
     * Message codes handled by mHandler.
     */
    public static final int VISIBLE_GONE = 0;
    public static final int MOBILE_QUERY = 1;
    public static final int CLEAR_ANIMATION = 2;
    public static final int RESET_ANIMATION = 3;

    public static final int VISIBLE = 1;

    public FloatManager(Activity activity) {
        init(activity);
    }

    public static FloatManager getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            instance = new FloatManager(activity);
        }
        return instance;
    }

    private void init(Activity activity) {
        mActivity = activity;
        // 5 s countdown with 1 s ticks; onTick sets isStart, and onFinish queues MOBILE_QUERY.
        count = new TimeCount(5000, 1000);
        createFloatView();
    }

    private void createFloatView() {
        mLayoutParams = new WindowManager.LayoutParams();
        LogUtil.getInstance(TAG).d("mActivity = "+mActivity);
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        LogUtil.getInstance(TAG).d("mWindowManager = "+mWindowManager);

        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        LogUtil.getInstance(TAG).d("浮标type = "+mLayoutParams.type);
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input with the activity, and NOT_TOUCH_MODAL lets touches
        // outside the 60 dp window reach the windows behind it.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Evaluates to 0, so the float starts at the left edge, halfway down the screen.
        mLayoutParams.x = DimensionUtil.getWidth(mActivity) - DimensionUtil.getWidth(mActivity);
        mLayoutParams.y = DimensionUtil.getHeight(mActivity) / 2;
        mLayoutParams.width = DimensionUtil.dip2px(mActivity, 60);
        mLayoutParams.height = DimensionUtil.dip2px(mActivity, 60);
        mView = (LinearLayout) LayoutInflater.from(mActivity).inflate(MResource.getIdentifier(mActivity, "layout", "yxf_float_layout"), null);
        LogUtil.getInstance(TAG).d("mLayoutParams.width = "+mLayoutParams.width);
        LogUtil.getInstance(TAG).d("mLayoutParams.height = "+mLayoutParams.height);
        // If the window cannot be added, mView is set to null and no listeners are wired;
        // showFloatView and removeFloatView then do nothing, because both check mView.
        try {
            mWindowManager.addView(mView, mLayoutParams);
        } catch (RuntimeException e){
            mView = null;
            return;
        }
        init();

    }

    private void init() {
        // The button starts GONE; showFloatView sets its visibility from the visible_float config.
        mFloatView = (ImageView) mView.findViewById(MResource.getIdentifier(mActivity, "id", "iv_float"));
        mFloatView.setVisibility(View.GONE);

        LogUtil.getInstance(TAG).d("redNoticesCount = " + YXFSDKManager.redNoticesCount);
        int redNotices = YXFSDKManager.redNoticesCount;

        int cSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int mSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs lets the layout report its natural size before the
        // first layout pass.
        mView.measure(cSpec, mSpec);
        // Returns true only on an UP that follows a drag beyond the touch slop. DOWN, MOVE and a
        // short tap return false, so the click listener still receives taps.
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.getInstance(TAG).d("onTouch");
                int redNoticesCount = YXFSDKManager.redNoticesCount;
                boolean consumed = false;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.getInstance(TAG).d("onTouch-----ACTION_DOWN");
                        mHandler.sendEmptyMessage(CLEAR_ANIMATION);
                        isPressed = true;
                        //触发DOWN事件时记录的x，y是相对于view范围的坐标，是相对坐标
                        xInView = event.getX();// 相对于当前view的X
                        yInView = event.getY();// 相对于当前view的Y
                        xDownInScreen = event.getRawX();
                        // Raw Y minus the status bar height, so it matches the window y computed
                        // in updateViewPosition.
                        yDownInScreen = event.getRawY() - getStatusBarHeight();
                        xInScreen = event.getRawX();
                        yInScreen = event.getRawY() - getStatusBarHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        LogUtil.getInstance(TAG).d("onTouch-----ACTION_MOVE");
                        mHandler.sendEmptyMessage(CLEAR_ANIMATION);
                        //移动时，手指滑动的全屏的坐标
                        xInScreen = event.getRawX();// 相对于手机屏幕左上角的x
                        yInScreen = event.getRawY() - getStatusBarHeight();// 相对于手机屏幕左上角的y，减去状态栏
                        //更新当前坐标
                        updateViewStatus();
                        updateViewPosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.getInstance(TAG).d("onTouch-----ACTION_UP");
                        int count = YXFSDKManager.redNoticesCount;
                        isPressed = false;
                        int slop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
                        // Example: with a slop of 16 px, a finger that moved 10 px counts as a
                        // tap, while one that moved 40 px counts as a drag and suppresses the
                        // click.
                        consumed = Math.abs(xInScreen - xDownInScreen) > slop
                                || Math.abs(yInScreen - yDownInScreen) > slop;
                        // Dropped on the launcher, so the float and the launcher are removed
                        // instead of snapping.
                        if (isReadyToLaunch()) {
                            launchRocket();
                        } else {
                            //重新绘制当前view的状态
                            updateViewStatus();
                            // 根据位置决定靠左边还是靠右边
                            if (xInScreen - xInView <= DimensionUtil.getWidth(mActivity) / 2) {
                                xInScreen = 0;
                                xInView = 0;
                            } else {
                                xInScreen = DimensionUtil.getWidth(mActivity);
                                xInView = 0;
                            }
                            updateViewPosition();
                            // Restarts the idle countdown so the tuck animation follows a quiet
                            // period.
                            mHandler.sendEmptyMessage(RESET_ANIMATION);
                        }
                        break;
                }
                return consumed;
            }
        });

        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.getInstance(TAG).d("onClick");
                // Posted rather than run directly, so the dialog opens after the touch handling in
                // progress has finished.
                mHandler.sendEmptyMessage(VISIBLE_GONE);
            }
        });
    }

    /**
     * 火箭发射时的资源回收
     */
    private void launchRocket() {
        // Resets the stored position to the left edge at mid-height before removal, so a later
        // showFloatView reuses these params.
        xInView = xInScreen = 0;
        yInView = 0;
        yInScreen = DimensionUtil.getHeight(mActivity) / 2;
        updateViewPosition();
        removeFloatView();
        removeLauncher();
    }

    /**
     * 判断浮标是否处于发射器区域内
     *
     * @return 是否达到发射标准
     */
    private boolean isReadyToLaunch() {
        // Hit test of the float's top-left corner against the launcher rectangle, which starts at
        // mRocketLayoutParams and is RocketLauncher.width by height in size; any zero coordinate
        // gives false. Example: launcher at x 300, y 1680, size 480 x 240; a float at 400, 1700 is
        // inside, but at x 780 (300 + 480) it is not. Reads mRocketLayoutParams, which
        // createLauncher fills on the first drag.
        return (mLayoutParams.x != 0 && mRocketLayoutParams.x != 0)
                && (mLayoutParams.y != 0 && mRocketLayoutParams.y != 0)
                && (mLayoutParams.x >= mRocketLayoutParams.x
                && mLayoutParams.x < mRocketLayoutParams.x + RocketLauncher.width)
                && (mLayoutParams.y >= mRocketLayoutParams.y
                && mLayoutParams.y < mRocketLayoutParams.y + RocketLauncher.height);
    }

    /**
     * 更新按住浮标时候的显示状态
     */
    private void updateViewStatus() {
        if (isPressed) {
            createLauncher();//显示发射器
        } else {
            removeLauncher();
        }
    }

    /**
     * 移除发射器
     */
    private void removeLauncher() {
        // Removes only an attached launcher. Nulling it lets createLauncher build a fresh one on
        // the next drag; mRocketLayoutParams is kept and reused.
        if (mRocketLauncher != null && mRocketLauncher.getParent() != null) {
            mWindowManager.removeView(mRocketLauncher);
            mRocketLauncher = null;
        }
    }

    /**
     * 生成发射器
     */
    private void createLauncher() {
        Activity activity = mActivity;
        activity.getParent();
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        final int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        // Only one launcher exists at a time; repeated MOVE events do nothing while it is
        // attached.
        if (mRocketLauncher == null) {
            mRocketLauncher = new RocketLauncher(mActivity);
            if (mRocketLayoutParams == null) {
                mRocketLayoutParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT >= 19) {
                    mRocketLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    mRocketLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
                }
                // Centred on the image width and placed with its bottom at the screen bottom.
                // Example: a 1080 x 1920 screen with a 480 x 240 image gives x 300, y 1680.
                mRocketLayoutParams.x = screenWidth / 2 - RocketLauncher.width / 2;
                mRocketLayoutParams.y = screenHeight - RocketLauncher.height;
                mRocketLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
                mRocketLayoutParams.format = PixelFormat.RGBA_8888;
                mRocketLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                mRocketLayoutParams.width = DimensionUtil.getWidth(mActivity);
                mRocketLayoutParams.height = RocketLauncher.height;
            }
            mWindowManager.addView(mRocketLauncher, mRocketLayoutParams);
        }
    }

    /**
     * The window's top-left is the finger position minus the touch offset inside the button, so
     * the button does not jump under the finger. Example: finger at x 500 with xInView 20 gives x
     * 480. The launcher image is then refreshed.
     */
    private void updateViewPosition() {
        LogUtil.getInstance(TAG).d("updateViewPosition");
        mLayoutParams.x = (int) (xInScreen - xInView);
        mLayoutParams.y = (int) (yInScreen - yInView);
        mWindowManager.updateViewLayout(mView, mLayoutParams);
        updateLauncher();
    }

    /**
     * 更新发射器的状态
     */
    private void updateLauncher() {
        if (mRocketLauncher != null) {
            mRocketLauncher.updateLauncherStatus(isReadyToLaunch());
        }
    }

    /**
     * Adds the view if it is detached; otherwise only the params are reapplied. Visibility then
     * comes from the visible_float config, and the idle countdown restarts. Any other config value
     * leaves the current visibility, which starts as GONE.
     */
    public void showFloatView() {
        LogUtil.getInstance(TAG).d("显示浮标");
        LogUtil.getInstance(TAG).d("mView = "+mView);
        if (mView != null) {
            if (mView.getParent() == null) {
                LogUtil.getInstance(TAG).d("mWindowManager = "+mWindowManager);
                mWindowManager.addView(mView, mLayoutParams);
            } else {
                mWindowManager.updateViewLayout(mView, mLayoutParams);
            }

            UserManager userManager = new UserManager(mActivity,null);
            String visible_float = userManager.getConfByKey("visible_float");
            if (visible_float.equals(GONE)){
                mFloatView.setVisibility(View.INVISIBLE);
            }else if (visible_float.equals("1")){
                mFloatView.setVisibility(View.VISIBLE);
            }
            mHandler.sendEmptyMessage(RESET_ANIMATION);
        }
    }

    /**
     * Does nothing unless the view is attached. Animation clearing is queued before removal, and
     * visibility is set from the same config as showFloatView.
     */
    public void removeFloatView() {
        LogUtil.getInstance(TAG).d("移出浮标");
        if ((mView != null) && (mView.getParent() != null)) {
            mHandler.sendEmptyMessage(CLEAR_ANIMATION);
            UserManager userManager = new UserManager(mActivity,null);
            String visible_float = userManager.getConfByKey("visible_float");
            if (visible_float.equals(GONE)){
                mFloatView.setVisibility(View.INVISIBLE);
            }else if (visible_float.equals("1")){
                mFloatView.setVisibility(View.VISIBLE);
            }
            mWindowManager.removeView(mView);
        }
    }

    /**
     * 获取状态栏高度
     */
    private float getStatusBarHeight() {
        // The top of the visible display frame is used as the status bar height; this needs mView
        // to be attached to a window.
        Rect frame = new Rect();
        mView.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * isStart turns true on a tick and false on finish; the handler reads it to decide whether to
     * cancel before restarting.
     */
    private class TimeCount extends CountDownTimer {
        boolean isStart = false;
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);   //参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {      //计时完毕时触发
            mHandler.sendEmptyMessage(MOBILE_QUERY);
            isStart = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {  //计时过程显示
            LogUtil.getInstance(TAG).d("FloatWindowView--------------TimeCount-------倒计时：" + millisUntilFinished / 1000 + "秒");
            isStart = true;
        }
    }
}
