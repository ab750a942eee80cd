package org.renreria.crash.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.internal.MD5;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;
import standin.ReportBackend;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class XXReportTaskTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ReportBackend.crashDown = false;
    }

    @Test
    public void signIsTheMd5OfTheSortedNonEmptyFieldsAndTheSalt() {
        Map<String, String> params = new IdentityHashMap<>();
        params.put("uuid", "u-1");
        params.put("appid", "1001");
        params.put("action_txt", "");
        params.put("oaid", null);
        String sign = XXReportTask.getSign(params);
        assertEquals(MD5.getMD5String("appid=1001&uuid=u-1SIGN_SALT_PLACEHOLDER"), sign);
        assertEquals("appid:1001|uuid:u-1", params.get("api_params_string"));
    }

    @Test
    public void crashFileOfThePreviousRunIsUploadedAndRemoved() throws Exception {
        File tombstone = leaveTombstone("java.lang.IllegalStateException: left over");
        TWSDK.getInstance().onAppCreate(app);
        assertTrue(Wait.until(() -> !tombstone.exists()));
        JSONObject report = ReportBackend.crashes.stream()
                .filter(r -> r.optString("exceptionname").equals("java.lang.IllegalStateException: left over"))
                .findFirst().get();
        assertEquals("1", report.optString("exceptiontype"));
        assertEquals("1001", report.optString("appid"));
        assertEquals("main", report.optString("thread"));
        assertTrue(report.optString("content").contains("at com.evnelix.egretapp.GameMgr.sendToJS"));
    }

    @Test
    public void crashFileIsKeptWhenTheUploadFails() throws Exception {
        ReportBackend.crashDown = true;
        File tombstone = leaveTombstone("java.lang.IllegalStateException: not sent");
        TWSDK.getInstance().onAppCreate(app);
        // the first try and the one retry both fail
        assertTrue(Wait.until(() -> ReportBackend.crashUploads.stream()
                .filter(r -> r.optString("exceptionname").endsWith("not sent")).count() >= 2));
        assertTrue(tombstone.exists());
        assertFalse(ReportBackend.crashes.stream().anyMatch(r -> r.optString("exceptionname").endsWith("not sent")));
    }

    /** A java crash tombstone as xCrash writes it. */
    private File leaveTombstone(String exception) throws Exception {
        File dir = new File(app.getFilesDir(), "tombstones");
        dir.mkdirs();
        File file = new File(dir, "tombstone_00001700000000000000_1.0.22__com.eltator.ljzcflbzbmb.java.xcrash");
        String text = "*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***\n"
                + "Tombstone maker: 'xCrash 3.0.0'\n"
                + "Crash type: 'java'\n"
                + "Start time: '2024-05-01T10:00:00.000+0800'\n"
                + "Crash time: '2024-05-01T10:05:00.000+0800'\n"
                + "App ID: 'com.eltator.ljzcflbzbmb'\n"
                + "App version: '1.0.22'\n"
                + "pid: 4321, tid: 4321, name: main  >>> com.eltator.ljzcflbzbmb <<<\n"
                + "\n"
                + "java stacktrace:\n"
                + exception + "\n"
                + "\tat com.evnelix.egretapp.GameMgr.sendToJS(GameMgr.java:120)\n"
                + "\tat android.os.Handler.dispatchMessage(Handler.java:106)\n"
                + "\n";
        // whole at once: a scan of an earlier start may still be looking at the folder
        File part = new File(dir, "part");
        Files.write(part.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Files.move(part.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
        return file;
    }
}
