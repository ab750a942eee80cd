package cn.uc.paysdk.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.prefs.SdkPrefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkUpgradeControllerTest {

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void swapsInANewerDownloadedSdk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        CommonVars.context = activity.getApplicationContext();
        CommonVars.SDK_VERSION = "7.0.0.0";
        File files = activity.getFilesDir();
        write(new File(files, "UCPaySDK/jars/entry.xml"), "<entry version=\"7.0.1.0\"/>");
        write(new File(files, "ucpaysdk/temp/UCPaySDK/jars/entry.xml"), "<?xml version=\"1.0\"?>\n<entry version=\"7.0.10.0\"/>");
        write(new File(files, "ucpaysdk/temp/UCPaySDK/jars/pay.jar"), "new plug-in");
        SdkPrefs.setRexProj("old");

        new SdkUpgradeController(activity).checkUpgrade();

        assertEquals("7.0.10.0", SdkUpgradeController.readVersion(files + "/UCPaySDK/jars/entry.xml"));
        assertTrue(new File(files, "UCPaySDK/jars/pay.jar").exists());
        assertFalse(new File(files, "ucpaysdk/temp").exists());
        assertEquals("7.0.10.0", CommonVars.SDK_VERSION);
        assertEquals("", SdkPrefs.getRexProj());
    }
}
