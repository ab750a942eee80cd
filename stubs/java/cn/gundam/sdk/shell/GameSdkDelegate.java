// Stand-in for the UC game SDK's implementation (cn.gundam.sdk.shell.GameSdkDelegate, which the real SDK ships inside
// assets/ucgamesdk/lib/ucsdk.apk; here it is on the app's class path, where the shell's class loader finds it). There is
// no UC account service here: login answers "not signed in" unless a test's own call sets signedInSid. A payment brings
// the UC pay shell (cn.uc.paysdk) up and opens its SDKActivity with the order; the pay plug-in's answer ends it.
// Events go to the registered receivers' @Subscribe(event = n) methods on the main thread.
package cn.gundam.sdk.shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.GameParams;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.paysdk.SDKActivity;
import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.face.listener.CallbackListener;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.plugin.PayDispatcher;
import cn.uc.paysdk.shell.NativeLoader;
import cn.uc.paysdk.upgrade.SdkUpgradeController;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameSdkDelegate implements InvocationHandler {
    /** The UC session a user signs in with (set by a test); null: nobody signs in. */
    public static volatile String signedInSid;

    private final ILogRecorder recorder;
    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<SDKEventReceiver>();
    private boolean inited;
    private String sid;
    private int orderCount;

    public GameSdkDelegate(Object target, Context context, ILogRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (name.equals("registerSDKEventReceiver")) {
            receivers.add((SDKEventReceiver) args[0]);
            return null;
        }
        if (name.equals("unregisterSDKEventReceiver")) {
            receivers.remove(args[0]);
            return null;
        }
        if (args == null || !(args[0] instanceof Activity)) {
            throw new AliLackActivityException();
        }
        SDKParams params = (SDKParams) args[1];
        recorder.d("GameSdkDelegate", name, String.valueOf(params));
        if (name.equals("initSdk")) {
            ParamInfo info = (ParamInfo) params.get("gameParams");
            GameParams.INSTANCE.setDebug(Boolean.TRUE.equals(params.get("debugMode")));
            inited = info != null && info.getGameId() > 0;
            if (inited) {
                post(1);
            } else {
                post(2, "gameId invalid");
            }
            return null;
        }
        if (!inited) {
            throw new AliNotInitException();
        }
        if (name.equals("login")) {
            sid = signedInSid;
            if (sid != null) {
                post(4, sid);
            } else {
                post(5, "not signed in");
            }
        } else if (name.equals("logout")) {
            if (sid != null) {
                sid = null;
                post(13);
            } else {
                post(14);
            }
        } else if (name.equals("exit")) {
            post(15);
        } else if (name.equals("pay")) {
            pay((Activity) args[0], params);
        }
        return null;
    }

    private void pay(Activity activity, final SDKParams params) {
        final String amount = String.valueOf(params.get("amount"));
        final OrderInfo order = new OrderInfo("UC" + System.currentTimeMillis() + (++orderCount), parse(amount), 0, "");
        post(7, order);
        startPayShell(activity);
        PayDispatcher.register(new CallbackListener<Boolean, Bundle>() {
            @Override
            public Boolean callback(int code, Bundle data) {
                if (code != Activity.RESULT_OK || sid == null) {
                    post(8, order);
                    return true;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        notifyGameServer(params, order);
                        post(8, order);
                    }
                }).start();
                return true;
            }
        });
        Bundle data = new Bundle();
        data.putString("from", PayDispatcher.FROM);
        data.putString("cp_order_id", String.valueOf(params.get("cpOrderId")));
        data.putString("order_amount", amount);
        data.putString("user_id", String.valueOf(params.get("accountId")));
        data.putString("notify_url", String.valueOf(params.get("notifyUrl")));
        data.putString("attach_info", String.valueOf(params.get("callbackInfo")));
        activity.startActivity(new Intent(activity, SDKActivity.class).putExtra("data", data));
    }

    /** The UC pay shell's start: its vars, its log, the upgrade check and the native library. */
    private static void startPayShell(Activity activity) {
        CommonVars.context = activity.getApplicationContext();
        CommonVars.activity = new WeakReference<Activity>(activity);
        Logger.init(LogContext.SHELL_LOGS_FOLDER_NAME);
        new SdkUpgradeController(activity).checkUpgrade();
        NativeLoader.init(CommonVars.context, new Bundle());
    }

    /** What the UC pay server does after a payment: tell the game's server (notifyUrl) that the order is paid. */
    private void notifyGameServer(SDKParams params, OrderInfo order) {
        try {
            String form = "orderId=" + enc(order.getOrderId()) + "&cpOrderId=" + enc(params.get("cpOrderId"))
                    + "&amount=" + enc(params.get("amount")) + "&accountId=" + enc(params.get("accountId"))
                    + "&callbackInfo=" + enc(params.get("callbackInfo")) + "&orderStatus=S";
            HttpURLConnection conn = (HttpURLConnection) new URL(String.valueOf(params.get("notifyUrl"))).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            recorder.i("GameSdkDelegate", "notify", "notify " + conn.getResponseCode());
            conn.disconnect();
        } catch (Exception e) {
            recorder.w("GameSdkDelegate", "notify", "notify failed", e);
        }
    }

    private static String enc(Object value) throws Exception {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    private static float parse(String amount) {
        try {
            return Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void post(final int event, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    for (Method m : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = m.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) continue;
                        try {
                            m.setAccessible(true);
                            m.invoke(receiver, args);
                        } catch (Exception e) {
                            recorder.w("GameSdkDelegate", "post", "event " + event, e);
                        }
                    }
                }
            }
        });
    }
}
