package com.eltator.gamesdk.data.source.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.RegisterBean;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.status.TwBaseInfo;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccessRepositoryTest {

    static Object await(AtomicReference<Object> result) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; result.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.getAndSet(null);
    }

    static Contract.LoginCallback login(final AtomicReference<Object> result) {
        return new Contract.LoginCallback() {
            @Override
            public void onLoginFail(int errorCode, String erroMsg, String requestId, String token, String openId) {
                result.set(errorCode + " " + erroMsg);
            }

            @Override
            public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                result.set(loginInfoBean);
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        TwBaseInfo.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registerThenLoginRefusesAWrongPassword() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        String uname = "player" + System.nanoTime() % 1000000;
        AccessRepository.provide().register(uname, "secret1", new Contract.RegisterCallback() {
            @Override
            public void onRegistered(RegisterBean registerBean) {
                result.set(registerBean);
            }

            @Override
            public void onDataNotAvailable(int statusCode, String message, String requestId) {
                result.set(statusCode + " " + message);
            }
        });
        RegisterBean registered = (RegisterBean) await(result);
        assertEquals(uname, registered.getData().getUname());
        assertFalse(TextUtils.isEmpty(registered.getSessionId()));

        AccessRepository.provide().loginByAccount(uname, "secret2", login(result));
        assertEquals("30050001 账号或密码错误", await(result));

        AccessRepository.provide().loginByAccount(uname, "secret1", login(result));
        LoginInfoBean loggedIn = (LoginInfoBean) await(result);
        assertEquals(uname, loggedIn.getData().getUname());
        assertFalse(TextUtils.isEmpty(loggedIn.getSessionId()));
    }

    @Test
    public void aRequestSignedWithAnotherKeyIsRefused() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        TwBaseInfo.gAppKey = "another-app-key0";
        AccessRepository.provide().loadRandomAccount(new Contract.GetAccessCallback() {
            @Override
            public void onRandomAccessLoaded(FastRegisterBean bean) {
                result.set(bean);
            }

            @Override
            public void onDataNotAvailable(int statusCode, String message, String requestId) {
                result.set(statusCode);
            }
        });
        assertEquals(10001, await(result));
    }
}
