package com.eltator.gamesdk.data.source.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessRepositoryTest {
    private final AtomicReference<Object> result = new AtomicReference<>();

    private Object await() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; result.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.getAndSet(null);
    }

    private Contract.GetInitCallBack init() {
        return new Contract.GetInitCallBack() {
            @Override
            public void onInitSuccess(InitBean bean) {
                result.set(bean);
            }

            @Override
            public void onDataNotAvailable(int statusCode, String message, String requestId) {
                result.set(statusCode + " " + message);
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        TwBaseInfo.init(app);
    }

    @After
    public void tearDown() {
        BaseService.setBackupDomains(null);
    }

    @Test
    public void aFailingHostSwitchesToTheBackupDomain() throws Exception {
        BusinessRepository.provide().loadDomainData(new Contract.GetDomainDataCallBack() {
            @Override
            public void onLoadDomainDataSuccess(BackupDomainUrlBean bean) {
                result.set(bean);
            }

            @Override
            public void onDataNotAvailable(int statusCode, String message, String requestId) {
                result.set(statusCode + " " + message);
            }
        });
        BaseService.setBackupDomains(((BackupDomainUrlBean) await()).getData());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("ELTATOR_SDK_HOST", "http://127.0.0.2:" + Backend.PORT + "/tw/");
        BusinessRepository.provide().loadInitData(init());
        assertEquals("account", ((InitBean) await()).getData().getUiConfig().getDefaultLoginType());
    }
}
