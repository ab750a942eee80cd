package com.eltator.gamesdk.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.ui.CenterApp;
import com.eltator.ui.ControlCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import standin.Wait;

/** The two debug broadcasts the manifest gives LogPrintBroadcastReceiver: the debug log, and the sandbox pay plug-in. */
@RunWith(RobolectricTestRunner.class)
public class CenterDebugReceiverTest {

    @Test
    public void logBroadcastTurnsTheDebugLogOn() {
        LogUtil.DEBUG = false;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.eltator.LogPrintBroadcastReceiver"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LogUtil.DEBUG);
        LogUtil.DEBUG = false;
    }

    @Test
    public void sandboxBroadcastOverThePayDialogCopiesThePickedPlugin() throws Exception {
        CenterApp app = CenterApp.start();
        app.login("-");
        TWPayParams params = new TWPayParams();
        params.setProductName("月卡");
        params.setPrice(6);
        ControlCenter.getInstance().showPayDialog(app.activity, params);
        assertTrue(Wait.until(() -> app.shown("twPayDialog") != null));
        app.activity.sendBroadcast(new Intent("com.eltator.LogSandBoxReceiver"));
        shadowOf(Looper.getMainLooper()).idle();
        // no plug-in in the app's files yet: the file picker, then the picked file is copied in and loaded
        ShadowActivity.IntentForResult pick = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertEquals(10086, pick.requestCode);
        File picked = new File(app.activity.getCacheDir(), "picked.apk");
        Files.write(picked.toPath(), new byte[]{'P', 'K', 3, 4});
        shadowOf(app.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        File plugin = new File(app.activity.getFilesDir(), "sandbox/sandboxPay-release.apk");
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(plugin.toPath()));
        // the file holds no SandBoxPayDialog: the loader stops there
        assertNull(app.activity.getFragmentManager().findFragmentByTag("sandboxPay"));
    }
}
