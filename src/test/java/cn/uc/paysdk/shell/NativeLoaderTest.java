package cn.uc.paysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.NativeApi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeLoaderTest {

    @Test
    public void replacesABadCopyAndLoadsTheLibrary() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CommonVars.context = context;
        File target = new File(NativeApi.getSoFullPath(context));
        Files.write(target.toPath(), "junk".getBytes(StandardCharsets.UTF_8));

        assertEquals(NativeLoader.RESULT_SUCCESS, NativeLoader.init(context, new Bundle()));
        // the junk fails the MD5 check; the asset is copied in its place unless this JVM loaded the library already
        assertTrue(!target.exists() || target.length() > 1000);

        assertEquals(-3, NativeLoader.init(context, null));
    }
}
