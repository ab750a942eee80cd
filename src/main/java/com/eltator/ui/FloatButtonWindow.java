/*
 * Shows a draggable floating button as a PopupWindow over the activity's content, and a tap on it
 * opens either a web page or a home menu dialog. attach builds the view once, starts a 100 ms
 * timer, registers the flip sensor and loads an optional remote icon; about three seconds after
 * the last touch, the timer swaps in a smaller edge icon. onTouch drives dragging: ACTION_DOWN
 * stops the timer and restores the full icon, ACTION_MOVE moves the popup, and ACTION_UP stores
 * the resting Y, restarts the timer and snaps to the nearer edge. All state lives in one shared
 * instance, and a later attach only swaps the activity until destroy clears floatView. EventBus
 * authentication events open anti-addiction dialogs.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.bumptech.glide.Glide;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.AuthenticationEvent;
import com.eltator.gamesdk.net.model.GameEventBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.DisplayUtil;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TurnHideSensorUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class FloatButtonWindow extends PopupWindow
        implements View.OnTouchListener{
    /**
     * Created lazily by getInstance and then reused.
     */
    private static FloatButtonWindow instance;

    private Activity activity;
    private View floatView;
    private ImageButton floatButton;

    /**
     * hiddenByConfig records that manifest metadata or the cached init config switched the button
     * off; the IfAllowed methods then leave its visibility alone.
     */
    private boolean onRightSide = false, hiddenByConfig;
    /**
     * touchStart values are raw screen coordinates taken at ACTION_DOWN; dragX and dragY hold the
     * popup position computed during a drag.
     */
    private int touchStartX, touchStartY, dragX, dragY;
    /**
     * restY is the popup's resting Y and is updated on ACTION_UP. screenX is 0 on the left edge or
     * the real screen width on the right. iconHeight is measured once after layout and limits how
     * far the button can be dragged down.
     */
    private int restY = 0, screenX = 0, screenHeight, iconHeight;

    private Timer timer;
    private TimerTask timerTask;
    private View rootView; // 屏幕的根节点，用于展示PopupWindow
    private GameEventBean gameEvent;
    private boolean iconReady, eventPending; // iconReady 计时到点后置为 true；eventPending 为 true 时拦截点击
    /**
     * Counts 100 ms timer ticks since startTimer; stopTimers resets it.
     */
    private int tickCount;
    private String mixSdkUrl;
    /**
     * A value of 1 makes a tap open mixSdkUrl in a web activity instead of the home menu.
     */
    private int useMixSdk;
    /**
     * An empty value means the bundled drawables are used; otherwise it holds the remote GIF that
     * Glide loads.
     */
    private String iconUrl = "";

    public final Object lock = new Object(); // 认证弹框锁，避免多次弹出

    public static FloatButtonWindow getInstance() {
        if (instance == null) {
            instance = new FloatButtonWindow();
        }
        return instance;
    }

    /**
     * The activity reference is replaced on every call, but views are built only while floatView
     * is null, so a repeat attach before destroy keeps the existing popup.
     */
    public void attach(Activity context){
        this.activity = context;
        LogUtil.e("悬浮球创建");
        if (floatView != null) {
            return; // 已存在
        }

        // initView must run first, because both the timer task and loadIconConfig write into
        // floatButton.
        initView();
        startTimer();
        setupSensor(false);

        loadIconConfig();
    }

    private void initView() {
        // The guard keeps the shared instance from registering twice when attach runs again after
        // destroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Resources are looked up by name at runtime through TwUtils.addRInfo rather than through
        // R constants.
        floatView = LayoutInflater.from(activity).inflate(TwUtils.addRInfo(activity, "layout", "eltator_service_floatwindow"), null, false);
        floatButton = floatView.findViewById(TwUtils.addRInfo(activity, "id", "img_floatwindows"));
        floatButton.setBackgroundResource(TwUtils.addRInfo(activity, "drawable", getButtonBackground()));

        // 获取根节点，展示PopupWindow
        rootView = (ViewGroup) activity.getWindow().getDecorView();
        // The first child of the decor view becomes the anchor that showPopup passes to
        // showAtLocation.
        View childAt = ((ViewGroup) rootView).getChildAt(0);
        rootView = childAt;

        // 获取图标高度
        floatButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                iconHeight = floatButton.getHeight();
                floatButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // 悬浮球的文字随按钮显示、隐藏
        final View floatWord = floatView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_float_word"));
        // This runs before every draw, so the label follows each visibility change, whether it
        // comes from the sensor, the show and hide methods or the config.
        floatButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                floatWord.setVisibility(floatButton.getVisibility());
                return true;
            }
        });
        floatButton.setOnTouchListener(this);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogReportUtils.getDefault().onIntervalReport("150");
                // The tap is still reported, but no menu opens while eventPending is set.
                if(eventPending){
                    return;
                }
                if (useMixSdk == 1) {
                    activity.startActivity(new Intent(activity, TwCommonWebActivity.class).putExtra("url", mixSdkUrl));
                } else {
                    AbsDialogFragmentViewController controller;
                    // A class name from DialogMetaConfig can replace the default menu. It is built
                    // through its no-arg constructor, and any failure, including a class that is
                    // not a HomeMenuDialog, falls back to HomeMenuDialog.
                    String clazz = DialogMetaConfig.getInstance().getHomeMenu();
                    if (TextUtils.isEmpty(clazz)) {
                        controller = new HomeMenuDialog();
                    } else {
                        try {
                            controller = (HomeMenuDialog) Class.forName(clazz).newInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                            controller = new HomeMenuDialog();
                        }
                    }
                    controller.show(activity, "HomeMenuDialogFragment");
                }
            }
        });

        // The ELTATOR_HIDE_FLOAT_VIEW manifest flag wins. Otherwise the init JSON cached under
        // INITLOGINDATA decides visibility and mix-SDK mode, and without a cached bean the
        // layout's visibility stays and useMixSdk stays 0.
        if (TWSDK.getInstance().getMetaData() != null && TWSDK.getInstance().getMetaData().getBoolean("ELTATOR_HIDE_FLOAT_VIEW")) {
            hiddenByConfig = true;
            floatButton.setVisibility(View.GONE);
        } else {
            InitBean bean = (InitBean) JsonUtils.fromJson((String) SPUtils.get(activity, "INITLOGINDATA", ""), InitBean.class);
            if (bean != null) {
                useMixSdk = bean.getData().getUiConfig().getUseMixSdk();
                mixSdkUrl = bean.getData().getUiConfig().getMixSdkUrl();

                int show = bean.getData().getUiConfig().getShowBuoy();
                if (show == 0) {
                    hiddenByConfig = true;
                    floatButton.setVisibility(View.GONE);
                } else {
                    floatButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // Stored once here and used to clamp vertical drags.
        screenHeight = (int) TwUtils.getScreenHeight(activity);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(floatView);
        setLayoutInScreen(true);
        // From API 28 on, when the activity draws into the display cutout, clipping is turned off
        // so the popup can reach that area too.
        if(Build.VERSION.SDK_INT >= 28){
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            final int cutoutMode = lp.layoutInDisplayCutoutMode;
            if(cutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    || cutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS){
                // 适配刘海屏
                setClippingEnabled(false);
            }
        }
        showPopup();
    }

    /**
     * Runs asynchronously. On success with a non-empty icon, it loads the GIF at the full 55 dp
     * size and clears the background so the drawable does not show behind it. A failure or an
     * empty value leaves iconUrl empty, so later icon swaps use the bundled drawables.
     */
    private void loadIconConfig() {
        BusinessRepository.provide().loadPersonalCenterConfig(new Contract.GetPersonalCenterConfigCallback() {
            @Override
            public void onDataNotAvailable(int code, String msg, String msgDetail) {
                iconUrl = "";
            }

            @Override
            public void onPersonalCenterConfigSuccess(PersonalCenterConfig response) {
                if (response.getData() != null && response.getData().getHdConfig() != null && !TextUtils.isEmpty(response.getData().getHdConfig().getIcon())) {
                    iconUrl = response.getData().getHdConfig().getIcon();
                    Glide.with(activity).load(iconUrl).asGif().override(DisplayUtil.dip2px(activity, 55), DisplayUtil.dip2px(activity, 55)).fitCenter().into(floatButton);
                    floatButton.setBackground(null);
                } else {
                    iconUrl = "";
                }
            }
        });
    }

    /**
     * Restarts the countdown, and the old Timer is cancelled first so two timers never tick
     * together. The first run comes at 0 ms with tickCount 1, so tick 28 falls at 2700 ms and tick
     * 30 at 2900 ms.
     */
    private void startTimer() {
        iconReady = false;
        tickCount = 0;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (++tickCount == 28) { // 约 2.8 秒
                    // From here on, the next ACTION_DOWN restores the full-size icon.
                    iconReady = true;
                }

                if (tickCount >= 30) { // 约 3 秒后切换为贴边图标并停止计时
                    // TimerTask runs on the Timer's own thread, so the view changes are posted to
                    // the UI thread.
                    floatButton.post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(iconUrl)) {
                                floatButton.setBackgroundResource(TwUtils.addRInfo(getContentView().getContext(), "drawable", getLeftButtonBackground()));
                            } else {
                                Glide.with(activity).load(iconUrl).asGif().override(DisplayUtil.dip2px(activity, 35), DisplayUtil.dip2px(activity, 35)).fitCenter().into(floatButton);
                            }
                            // The edge icon is narrower, so on the right side the view is
                            // re-measured and moved flush to the edge. For example, a screen width
                            // of 1080 and a measured width of 90 put x at 990.
                            if (onRightSide) {
                                getContentView().measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
                                update((int) TwUtils.getRealScreenWidth(activity) - floatButton.getMeasuredWidth(), restY, -1, -1);
                            }
                        }
                    });
                    // Cancelling from inside the task makes the swap happen only once per
                    // countdown.
                    stopTimers();
                }
            }
        };
        timer.schedule(timerTask, 0, 100);
    }

    /**
     * Both objects are nulled and tickCount is reset, so the next startTimer counts from zero.
     * ACTION_DOWN calls this so the icon does not shrink during a drag.
     */
    private void stopTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        tickCount = 0;
    }

    /**
     * Acts only when the device supports the sensor and the stored SUPPORTSENSOR preference is
     * true. Turning the device face down hides the button with INVISIBLE, which keeps its layout
     * space. Turning it back shows the button only when the session has a user name. hideFloat is
     * passed to the sensor helper, and when true it also hides the button now.
     */
    public void setupSensor(boolean hideFloat) {
        if (TurnHideSensorUtils.getInstance().isSupportSensor(activity)
                && (Boolean) SPUtils.get(activity, SPUtils.SUPPORTSENSOR, Boolean.FALSE)) {
            TurnHideSensorUtils.getInstance().registerSensor(new TurnHideSensorUtils.SensorCallback() {
                @Override
                public void onReverseUp(boolean isHide) {
                    Log.e("GameSdk", "isHide:" + isHide);
                    if (isHide && floatButton != null) {
                        floatButton.setVisibility(View.INVISIBLE);
                    } else if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUname()) && floatButton != null) {
                        floatButton.setVisibility(View.VISIBLE);
                    }
                }
            });
            TurnHideSensorUtils.getInstance().setHideValue(hideFloat);
            if (hideFloat) {
                if (floatButton != null) {
                    floatButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Compares the popup's on-screen X with half the real screen width. With a width of 1080, an x
     * of 500 snaps to the left at 0, and an x of 600 snaps to 1080 minus the content width. restY
     * is kept, so the vertical position holds. Nothing happens while the activity is finishing or
     * destroyed.
     */
    public void snapToEdge() {
        if(floatView == null) {
            return;
        }

        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            int[] arrayOfInt = new int[2];
            this.getContentView().getLocationOnScreen(arrayOfInt);
            if (arrayOfInt[0] < (int) TwUtils.getRealScreenWidth(activity) >> 1) {
                screenX = 0;
                update(0, restY, -1, -1);
                onRightSide = false;
            } else {
                getContentView().measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
                screenX = (int) TwUtils.getRealScreenWidth(activity);
                update(screenX - getContentView().getWidth(), restY, -1, -1);
                onRightSide = true;
            }

            int dragY = arrayOfInt[1];
        }
    }

    /**
     * Writes PopupWindow's private mLayoutInScreen field through reflection. If the field is
     * absent, the exception is only printed and the flag stays unset.
     */
    public void setLayoutInScreen(boolean enable) {
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(enable);
            field.set(this, enable);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * A gEltatorLogo of "1" selects the _qudao drawable variant; the left variant below is the
     * smaller edge icon used after the timer runs out.
     */
    public String getButtonBackground() {
        if ("1".equals(TwBaseInfo.gEltatorLogo)) {
            return "eltator_toolbar_normalbtn_qudao";
        } else {
            return "eltator_toolbar_normalbtn";
        }
    }

    public String getLeftButtonBackground() {
        if ("1".equals(TwBaseInfo.gEltatorLogo)) {
            return "eltator_toolbar_normalbtn_left_qudao";
        } else {
            return "eltator_toolbar_normalbtn_left";
        }
    }

    /**
     * dismiss is posted to the UI thread, so destroy can be called from another thread. Clearing
     * floatView lets the next attach rebuild the view. EventBus is unregistered even when no
     * activity is attached.
     */
    public void destroy() {
        if (activity != null) {
            if (isShowing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            stopTimers();
            if(TurnHideSensorUtils.getInstance().isSupportSensor(activity)){
                TurnHideSensorUtils.getInstance().unRegisterSensor();
            }
            floatView = null;
            activity = null;
        }

        EventBus.getDefault().unregister(this);
    }

    // 辅助判断是否设置了翻转隐藏悬浮球
    private boolean isSensorSupported(){
        if(TurnHideSensorUtils.getInstance().isSupportSensor(activity)) {
            return (boolean) SPUtils.get(activity, SPUtils.SUPPORTSENSOR,false);
        }
        return false;
    }
    /**
     * 快速隐藏悬浮球
     */
    public void hideButton(){
        if(floatButton != null){
            floatButton.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Requires a session user name and does nothing while flip-hide is on. Unlike
     * showButtonIfAllowed, it ignores hiddenByConfig.
     */
    public void showButton(){
        if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUname())) {
            // 开启了翻转隐藏时，不显示悬浮球
            if(isSensorSupported()){
                return;
            }
            if(floatButton != null){
                floatButton.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 隐藏悬浮球
     */
    public void hideButtonIfAllowed(){
        // Leaves visibility alone while flip-hide is on or the config hid the button.
        if(floatButton != null){
            if(!isSensorSupported() && !hiddenByConfig){
                floatButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 展示悬浮球
     */
    public void showButtonIfAllowed(){
        if(floatButton != null){
            if(!isSensorSupported() && !hiddenByConfig){
                floatButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The FLOATVIEWSTATE metadata picks the start position by substring. "top" gives y 0, "bottom"
     * gives 4/5 of the height, and anything else gives 2/3; a height of 1920 yields 1536 or 1280.
     * "right" sets screenX to the real width. The popup is shown only when the anchor exists and
     * it is not already showing.
     */
    public void showPopup() {
        Log.i("GameSdk","showPop");
        if(rootView != null && !isShowing()){
            String floatViewState = TWHttpUtils.getStringFromMateData(activity, "FLOATVIEWSTATE");
            if(floatViewState.contains("top")){
                restY = 0;
                dragY = 0;
            }else if(floatViewState.contains("bottom")){
                restY = (int) TwUtils.getScreenHeight(activity) / 5 * 4;// 悬浮球默认位置是屏幕4/5处
                dragY = restY;
            }else {
                restY = (int) TwUtils.getScreenHeight(activity) / 3 * 2;// 悬浮球默认位置是屏幕2/3处
                dragY = restY;
            }
            if(floatViewState.contains("right")){
                screenX = (int) TwUtils.getRealScreenWidth(activity);
                onRightSide = true;
            }else {
                screenX = 0;
            }
            showAtLocation(rootView, Gravity.TOP | Gravity.LEFT, screenX, restY);
            LogUtil.e("悬浮球 showPop");
            LogUtil.e("mScreenX = " + screenX);
            LogUtil.e("mScreenY = " + restY);
            LogUtil.e("悬浮球是否展示 = " + (floatButton.getVisibility() == View.VISIBLE));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopTimers();
                touchStartX = (int) event.getRawX();
                touchStartY = (int) event.getRawY();
                // With no event address and the edge icon showing, the full icon is restored and
                // ACTION_DOWN is consumed, so the view's own press handling never sees this down
                // event.
                if (gameEvent == null || gameEvent.getData().getEventInfo() == null || TextUtils.isEmpty(gameEvent.getData().getEventInfo().getAddress())) {
                    if (iconReady) {
                        if (TextUtils.isEmpty(iconUrl)) {
                            floatButton.setBackgroundResource(TwUtils.addRInfo(getContentView().getContext(), "drawable", getButtonBackground()));
                        } else {
                            Glide.with(activity).load(iconUrl).asGif().override(DisplayUtil.dip2px(activity, 55), DisplayUtil.dip2px(activity, 55)).fitCenter().into(floatButton);
                        }
                        eventPending = false;
                        if (onRightSide) {
                            getContentView().measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
                            // The same right-edge realignment the timer does, now for the larger
                            // icon.
                            update((int) TwUtils.getRealScreenWidth(activity) - floatButton.getMeasuredWidth(), restY, -1, -1);
                        }
                        return true;
                    }
                } else {
                    eventPending = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // On the right side screenX is the screen width, so the content width is
                // subtracted to get the popup's left x. For example, screenX 1080, width 90 and a
                // finger move of -200 give 790.
                dragX = (int) event.getRawX() - touchStartX + screenX;;
                if(onRightSide){
                    dragX = dragX - getContentView().getWidth();
                }
                dragY = (int) event.getRawY() - touchStartY + restY;
                // Keeps the button between 0 and screenHeight minus iconHeight; with a height of
                // 1920 and an icon of 150, y stops at 1770.
                if (dragY < 0) {
                    dragY = 0;
                }
                if (dragY > screenHeight - iconHeight) {
                    dragY = screenHeight - iconHeight;
                }
                update(dragX, dragY, -1, -1);
                break;
            case MotionEvent.ACTION_UP:

                // dragY holds the last dragged position, or the value set by showPopup if nothing
                // moved.
                restY = dragY;
                startTimer();
                // A move under 10 px on both axes counts as a tap, and returning false lets the
                // click listener run. A larger move snaps the button and consumes the event, so no
                // click fires.
                if(Math.abs((int) event.getRawX() - touchStartX) < 10 && Math.abs((int) event.getRawY() - touchStartY) < 10){
                    return false;
                }else{
                    snapToEdge();
                    return true;
                }
        }
        return false;
    }

    // 防沉迷认证提示
    public void onEventMainThread(AuthenticationEvent event){
        synchronized (lock){
            if(activity.getFragmentManager().findFragmentByTag("authenticationDialog") != null){
                return;
            }
            AntiOauthContent antiOauth = event.getAntiOauthContent();
            if(antiOauth != null && !TextUtils.isEmpty(antiOauth.getNameFcm())){
                AuthenticationDialog.newInstance("")
                        .show(activity.getFragmentManager(),"authenticationDialog");
            }else {
                AntiOauthNoticeDialog.show2(activity,antiOauth,event.getMsg());

            }

        }

    }

}
