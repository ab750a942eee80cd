// Stand-in for the UC game SDK (cn.gundam.sdk, vendor code that cannot be had here): the base of the shell's loader: reads the
// shell's config asset and copies the SDK's files out of the assets.
package cn.gundam.sdk.shell.loader;

import android.app.Application;
import android.content.res.AssetManager;

import cn.gundam.sdk.shell.ILogRecorder;
import cn.gundam.sdk.shell.ISdk;
import cn.gundam.sdk.shell.util.IOUtil;
import cn.gundam.sdk.shell.util.NetworkUtil;
import cn.gundam.sdk.shell.util.PhoneInfoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public abstract class SdkLoader {
    /** The folder under the app's data folder that holds the SDK's files. */
    protected static String dirName = "ucgamesdk";

    public abstract ISdk getSdk(Application application);

    protected void loadConfig(Application application, String path, ILogRecorder recorder) {
        PhoneInfoUtil.init(application);
        NetworkUtil.init(application);
        InputStream in = null;
        try {
            in = application.getAssets().open(path);
            Properties config = new Properties();
            config.load(in);
            dirName = config.getProperty("dirName", dirName);
            recorder.i("SdkLoader", "loadConfig", "config " + config);
        } catch (IOException e) {
            recorder.w("SdkLoader", "loadConfig", "no config " + path, e);
        } finally {
            IOUtil.closeQuietly(in);
        }
    }

    /** Copies assets/srcDir/name to dstDir unless it is there already; false when it cannot be had. */
    protected boolean copyAsset(AssetManager assets, String srcDir, String dstDir, String name, boolean overwrite) {
        File dst = new File(dstDir, name);
        if (dst.exists() && !overwrite) {
            return true;
        }
        dst.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assets.open(srcDir + "/" + name);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            dst.delete();
            return false;
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(out);
        }
    }
}
