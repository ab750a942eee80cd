package com.eltator.gamesdk.logreport;

import static org.junit.Assert.assertEquals;

import com.eltator.game.sdk.TWSDK;
import com.landebex.boom.Boom;

import java.lang.reflect.Field;
import java.util.Optional;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;
import standin.ReportBackend;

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

        String flag = await(() -> Optional.of(Boom.create("login").toJson().optString("flag")).filter(f -> !f.isEmpty()));

        LogReportUtils.getDefault().onLoginErrorReport(1, 1003, "密码错误", "", "");
        JSONObject event = await(() -> ReportBackend.events.stream()
                .filter(e -> e.optString("boom_message").equals("1003,密码错误")).findFirst());
        assertEquals("login", event.optString("boom_event"));
        assertEquals(201, event.optInt("boom_status"));
        // the backend keeps only events under a flag one of its checks gave out
        assertEquals(flag, event.optString("flag"));
    }

    private static <T> T await(Supplier<Optional<T>> probe) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Optional<T> value = probe.get();
            if (value.isPresent()) return value.get();
            Thread.sleep(100);
        }
        return probe.get().orElseThrow(AssertionError::new);
    }
}
