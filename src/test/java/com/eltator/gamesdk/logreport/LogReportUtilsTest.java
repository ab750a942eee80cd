package com.eltator.gamesdk.logreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.TwAPI;
import com.eltator.ljzcflbzbmb.MainActivity;
import com.landebex.boom.Boom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;
import standin.FreshStart;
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

    @Test
    public void anEventTheLogHeldBackIsSavedWhenTheGameEndsAndSentOnTheNextStart() throws Exception {
        Backend.start();
        ReportBackend.rule.put("login", false); // the check's rule: login events are not uploaded
        try {
            FreshStart.reset();
            ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
            // the start's requests answered (the flag and the data before init) before the player closes the game
            assertTrue(Wait.until(() -> !Boom.create("login").toJson().optString("flag").isEmpty()
                    && TwConnectSDK.getInstance().getInitBeforeBean() != null));
            LogReportUtils.getDefault().onLoginErrorReport(1, 1004, "held back", "", "");
            game.pause().stop().destroy();
        } finally {
            ReportBackend.rule.remove("login");
        }
        File[] saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "boom").listFiles();
        assertEquals(1, saved.length);
        assertTrue(Files.readString(saved[0].toPath()).contains("1004,held back"));

        FreshStart.reset(); // the next start: its check allows login events
        assertTrue(Wait.until(() -> ReportBackend.events.stream().anyMatch(e -> e.optString("boom_message").equals("1004,held back"))));
    }

    @Test
    public void theReporterPluginsLoadedByNameGetTheLogout() throws Exception {
        Backend.start();
        FreshStart.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the start's requests answered, so that none lands in the next test
        assertTrue(Wait.until(() -> TwConnectSDK.getInstance().getInitBeforeBean() != null));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            TwAPI.getInstance().logout(activity);
            assertTrue(Wait.until(() -> out.toString().contains("[report] MediaChannel onLogoutResult")
                    && out.toString().contains("[report] BusReporter onLogoutResult")));
        } finally {
            System.setOut(console);
        }
    }
}
