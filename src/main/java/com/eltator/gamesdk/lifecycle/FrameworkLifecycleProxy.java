/*
 * Single entry point that fans every framework and activity event out to the registered observers.
 * It holds the static list that Lifecycle adds to and removes from. Each call walks the list in
 * registration order and forwards only to observers whose onSelf returns true. onRegister also
 * filters on the intention's priority, and onInterceptInit hands initialization from one observer
 * to the next through continuations rather than a plain loop.
 */
package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.eltator.gamesdk.internal.Singleton;
import com.eltator.gamesdk.model.bo.Intention;

import java.util.ArrayList;
import java.util.List;

/**
 * 框架组件事件的分发是从这里发生的.<br>
 * 外部观察者可以注册(参考{@link Lifecycle#registerObservers(FrameworkLifecycleObserver)}
 * {@link LifecycleObserver}) 来添加多个框架主要生命周期观察者, 如: 登录....<br>
 * 信号分发的顺序: 按注册顺序依次分发给 onSelf() 返回 true 的观察者
 * @see AbsChannelLifecycleObserver
 */
public class FrameworkLifecycleProxy implements FrameworkLifecycleObserver {

    /**
     * 统一事件观察者容器
     */
    private static final List<FrameworkLifecycleObserver> observers = new ArrayList<>(2);

    /**
     * of() returns singleton.create(), and the private constructor leaves this holder as the only
     * place a proxy is built.
     */
    private static final Singleton<FrameworkLifecycleObserver> singleton = new Singleton<FrameworkLifecycleObserver>() {
        @Override public FrameworkLifecycleObserver of() {
            return new FrameworkLifecycleProxy();
        }
    };

    /**
     * 禁止外部构造, 通过 {@link #of()} 获取实例.
     */
    private FrameworkLifecycleProxy() {
    }

    /**
     * Returns the live list itself, so Lifecycle's changes affect every later dispatch. Changing
     * the list while a for-each dispatch is running throws ConcurrentModificationException.
     */
    protected static List<FrameworkLifecycleObserver> getObservers() {
        return observers;
    }

    public static FrameworkLifecycleObserver of() {
        return singleton.create();
    }

    @Override
    public void attachBaseContext(Context base) {
        // onSelf is asked again for every event, so an observer can switch itself on or off
        // between events.
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.attachBaseContext(base);
            }
        }
    }

    @Override
    public void onCheckout(Intention checkoutParam) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onCheckout(checkoutParam);
            }
        }
    }

    @Override
    public void onApp(Application application) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onApp(application);
            }
        }
    }

    @Override
    public void onInit(Activity context) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onInit(context);
            }
        }
    }

    @Override
    public void onIntent(Intention intention) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onIntent(intention);
            }
        }
    }

    @Override
    public void onInterceptInit(Activity context, Runnable runable) {
        // 没有观察者时直接继续初始化
        if (observers.size() == 0) {
            runable.run();
            return;
        }
        // Starts the chain at the first registered observer.
        interceptInit(context, 0, runable);
    }

    /**
     * 按注册顺序依次交给接收事件的观察者拦截, 全部放行后才继续初始化
     */
    private static void interceptInit(final Activity context, int index, final Runnable runable) {
        // Finds the next observer that accepts events and gives it a continuation that resumes the
        // scan after it, then returns so later observers wait. For example, with A (accepts), B
        // (declines) and C (accepts), A gets the first continuation. When A runs it, the scan
        // skips B and hands C a continuation. When C runs that one, no observer remains and the
        // original runnable runs.
        for (int i = index; i < observers.size(); i++) {
            FrameworkLifecycleObserver observer = observers.get(i);
            if (observer.onSelf()) {
                final int next = i + 1;
                observer.onInterceptInit(context, new Runnable() {
                    @Override public void run() {
                        interceptInit(context, next, runable);
                    }
                });
                return;
            }
        }
        // Reached when no accepting observer is left, including when the list is non-empty but
        // every observer declines.
        runable.run();
    }

    @Override
    public void onRequestLogin(Activity context) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onRequestLogin(context);
            }
        }
    }

    @Override
    public void onRegister(Intention intention) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                // The priority check does not depend on the observer, so an intention with
                // priority 5 reaches nobody, and one with priority 6 or more reaches every
                // accepting observer.
                if (intention.getPriority() >= 6) {
                    observer.onRegister(intention);
                }
            }
        }
    }

    @Override
    public void onGameAction(Intention gameParam) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onGameAction(gameParam);
            }
        }
    }

    @Override
    public void onLogin(Intention loginParam) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onLogin(loginParam);
            }
        }
    }

    @Override
    public void onLogout(Activity context) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onLogout(context);
            }
        }
    }

    @Override
    public void onRequestPurchase(Activity context, Intention payParam) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onRequestPurchase(context, payParam);
            }
        }
    }

    @Override
    public void onPurchase(Intention payParam) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onPurchase(payParam);
            }
        }
    }

    /**
     * 游戏退出将会调用
     */
    @Override
    public void onExit(Activity context) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onExit(context);
            }
        }
    }

    @Override
    public void onCreate() {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onCreate();
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onStart(activity);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onResume(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onPause(activity);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onConfigurationChanged(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onStop(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onDestroy(activity);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The activity result is forwarded unchanged to each accepting observer in order.
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) {
                observer.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onSelf() {
        return true;
    }
}
