package com.eltator.gamesdk.net.http;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.net.model.RegisterBean;
import com.eltator.gamesdk.status.TwBaseInfo;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Backend;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyPostTest {
    private final AtomicReference<Object> result = new AtomicReference<>();

    private Object await() throws InterruptedException {
        Wait.until(() -> result.get() != null);
        return result.getAndSet(null);
    }

    private Object setFcm(String uname, String session, String idcard) throws InterruptedException {
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("setFcm")
                .addParams("uname", uname)
                .addParams("phpsessid", session)
                .addParams("idcard", idcard)
                .addParams("truename", "张三")
                .build()
                .execute(new Callback<AuthenticationBean>(AuthenticationBean.class) {
                    @Override
                    protected void onNext(AuthenticationBean bean) {
                        result.set(bean);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        result.set(code + " " + msg);
                    }
                });
        return await();
    }

    @Test
    public void realNameGoesOverTheLegacyFormPost() throws Exception {
        Backend.start();
        TwBaseInfo.init(RuntimeEnvironment.getApplication());
        String uname = "legacy" + System.nanoTime() % 1000000;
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
        String session = ((RegisterBean) await()).getSessionId();

        AuthenticationBean bean = (AuthenticationBean) setFcm(uname, session, "11010519491231002X");
        assertTrue(bean.getAge() >= 18);
        assertNull(bean.getPlayero());
    }
}
