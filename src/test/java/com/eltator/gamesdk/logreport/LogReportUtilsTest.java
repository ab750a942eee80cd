package com.eltator.gamesdk.logreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltator.game.sdk.TWSDK;
import com.landebex.boom.Boom;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;
import standin.ReportBackend;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class LogReportUtilsTest {

    @Test
    public void loginErrorReachesTheBoomLogUnderTheFlagOfTheStartCheck() throws Exception {
        Backend.start();
        // Boom is one per process: forget the one an earlier test started, then start the SDK again
        Field boom = Boom.class.getDeclaredField("boom");
        boom.setAccessible(true);
        boom.set(null, null);
        TWSDK.getInstance().onAppCreate(RuntimeEnvironment.getApplication());

        assertTrue(Wait.until(() -> !Boom.create("login").toJson().optString("flag").isEmpty()));
        String flag = Boom.create("login").toJson().optString("flag");

        LogReportUtils.getDefault().onLoginErrorReport(1, 1003, "密码错误", "", "");
        assertTrue(Wait.until(() -> ReportBackend.events.stream().anyMatch(e -> e.optString("boom_message").equals("1003,密码错误"))));
        JSONObject event = ReportBackend.events.stream().filter(e -> e.optString("boom_message").equals("1003,密码错误")).findFirst().get();
        assertEquals("login", event.optString("boom_event"));
        assertEquals(201, event.optInt("boom_status"));
        // the backend keeps only events under a flag one of its checks gave out
        assertEquals(flag, event.optString("flag"));
    }
}
