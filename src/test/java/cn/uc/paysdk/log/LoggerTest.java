package cn.uc.paysdk.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.util.LogFileUtil;
import cn.uc.paysdk.shell.NativeLoader;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import standin.Backend;
import standin.UcPayBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        CommonVars.context = context;
        Logger.setLogExecutor(Runnable::run);
        NativeLoader.init(context, new Bundle());
        Backend.start();
        ShadowStatFs.registerStats(context.getFilesDir(), 100000, 100000, 100000);
        // the native library's load report goes out before a test counts the uploads
        Logger.init(LogContext.SHELL_LOGS_FOLDER_NAME);
        drain();
    }

    /** Waits for the file writes, then for the uploads they started. */
    private static void drain() throws Exception {
        for (Executor executor : new Executor[]{LogContext.FILE_EXECUTOR, LogContext.NETWORK_EXECUTOR}) {
            ((ExecutorService) executor).submit(() -> { }).get(20, TimeUnit.SECONDS);
        }
    }

    /** The log server keeps the uploads sealed as they came: only the UC server's key opens them. */
    private static int uploads() {
        return UcPayBackend.UPLOADS.size();
    }

    /** How many of the files are named for upload (each kept after it was sent), or -1 if another one is there. */
    private static int uploadNamed(String[] names) {
        return Arrays.stream(names).allMatch(name -> name.contains(LogFileUtil.UPLOAD_SUFFIX)) ? names.length : -1;
    }

    private File folder(String name) {
        return new File(context.getFilesDir(), name);
    }

    private static String day(int daysAgo) {
        return LogFileUtil.formatDate(new Date(System.currentTimeMillis() - daysAgo * 86400000L), "yyyyMMdd");
    }

    @Test
    public void writesAndUploadsEachLogType() throws Exception {
        int before = uploads();
        Logger.init("logs_upload");
        Logger.e("PayView", "pay", "sys boom", "g1");
        Logger.markWithExtra("PayView", "pay_click", "act click", "{}", false, "g1");
        Logger.f("PayView", "crash", "stack trace here", false, "g1");
        Logger.markTiming("PayView", 6000, "anr blocked", false, "g1");
        Logger.markFail("pay", "reason cancelled", "g1");
        drain();

        assertTrue(uploads() >= before + 5);
        // the answer is not sealed with the upload's key (the stand-in cannot read it): the shell keeps the files
        assertEquals(4, uploadNamed(folder("logs_upload").list()));
    }

    @Test
    public void batchesWhenAskedToCheckSizeUntilTheFileLimit() throws Exception {
        int before = uploads();
        Logger.init("logs_batch");
        Logger.e("PayView", "pay", -1, "batched first", true, "g1");
        drain();
        assertEquals(before, uploads());
        assertEquals(1, folder("logs_batch").list().length);

        char[] big = new char[new LogConfig(context).getFileLimit()];
        Arrays.fill(big, 'x');
        Logger.e("PayView", "pay", -1, new String(big), true, "g1");
        drain();
        assertEquals(before + 1, uploads());
        assertEquals(1, uploadNamed(folder("logs_batch").list()));
    }

    @Test
    public void removesOldFilesAndSendsLeftOversAtStartAndWritesNothingWithoutSpace() throws Exception {
        File logs = folder("logs_old");
        logs.mkdirs();
        assertTrue(new File(logs, "sys_" + day(30) + "_log").createNewFile());
        LogFileUtil.writeLog(logs + "/stat_" + day(1) + "_log",
                LogContext.M9_LOG_ENCODER.encode("{\"class\":\"Last_run\",\"msg\":\"left over\",\"code\":\"-1\"}"));

        int before = uploads();
        Logger.init("logs_old");
        drain();
        assertEquals(before + 1, uploads());
        String[] kept = logs.list();
        assertEquals(1, uploadNamed(kept));
        assertTrue(kept[0].startsWith("stat_"));

        ShadowStatFs.registerStats(context.getFilesDir(), 100000, 0, 0);
        assertTrue(new File(logs, "sys_" + day(3) + "_log").createNewFile());
        Logger.e("PayView", "pay", "no room", "g1");
        drain();
        assertArrayEquals(kept, logs.list());
    }
}
