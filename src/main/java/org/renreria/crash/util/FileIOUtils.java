/*
 * Reads, writes and deletes one file described by a FileIODriver, through a single shared
 * instance. Every operation first resolves a directory with getPath and then works on that
 * directory joined with the driver's file name. getPath prefers the driver's own parent path.
 * Otherwise it uses internal files when external storage is removable and unmounted, the package
 * folder on shared storage for older targets that hold storage permission, and the app-specific
 * external files directory in all other cases. read returns the text with line breaks dropped, and
 * write stores either a serialised object or the text bytes.
 */
package org.renreria.crash.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.ObjectOutputStream;

import org.renreria.crash.PermissionUtil;

public class FileIOUtils {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static FileIOUtils fileIOUtils = new FileIOUtils();

    public static FileIOUtils getInstance() {
        return fileIOUtils;
    }

    private String getPath(Context context, FileIODriver mParams) {
        // isEmpty treats null and "" alike; an explicit parent path wins over every storage check
        // below.
        if (!TextUtils.isEmpty(mParams.getFileParentPath())) {

            return mParams.getFileParentPath() + "/";
        }

        // The empty branch falls through to the checks below when storage is mounted or not
        // removable, so only a removable, unmounted card sends files to internal storage.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()) {
        } else {
            return context.getFilesDir().getPath() + "/";
        }

        // The shared-storage package folder is used only on devices at or below API 29 with an app
        // targeting below 29, and only when PermissionUtil.checkStoragePermissionGranted reports
        // true.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q&&context.getApplicationInfo().targetSdkVersion<Build.VERSION_CODES.Q){
            if(PermissionUtil.checkStoragePermissionGranted(context)){
                return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/";
            }
        }

        return context.getExternalFilesDir(null).getPath() + "/";
    }


    /**
     * 删除文件
     */
    public void delete(Context context, FileIODriver mParams) {

        String path = getPath(context, mParams);

        if (TextUtils.isEmpty(path)) {
            return;
        }

        File f = new File(path);
        File f2 = new File(path + mParams.getFileName());

        // Delete creates nothing: a missing directory returns at once and a missing file is
        // ignored.
        if (!f.exists()) {
            return;
        }

        if (f2.exists()) {
            f2.delete();
        }
    }


    /**
     * 读取文件
     */
    public String read(Context context, FileIODriver mParams) {

        String path = getPath(context, mParams);
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File f = new File(path);
        File f2 = new File(path + mParams.getFileName());

        // A missing directory is created for later writes and the read reports null, as it also
        // does for a missing file or a failed read.
        if (!f.exists()) {
            f.mkdirs();
            return null;
        }


        if (!f2.exists()) {
            return null;
        }

        StringBuffer sb = new StringBuffer();//定义字符串缓冲区
        // 打开文件
        try {
            BufferedReader br = new BufferedReader(new FileReader(f2));
            String readline = "";
            // readLine strips line terminators and lines are appended with no separator, so a file
            // holding "a\nb" reads back as "ab".
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }

            String content = sb.toString();
            br.close();
            return content;
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * 写入文件
     */
    public boolean write(Context mContext, FileIODriver mFileDriver) {
        boolean isSuccess =  false;
        try {
            String fileName = mFileDriver.getFileName();

            String filePath = getPath(mContext, mFileDriver);

            if (TextUtils.isEmpty(filePath)) {
                return false;
            }

            File file = new File(filePath);
            File f2 = new File(filePath + fileName);

            // Parent directories are made first so that createNewFile and the output stream can
            // open the file.
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!f2.exists()) {
                f2.createNewFile();
            }
            if (mFileDriver.getObject() != null) {
                // FileOutputStream truncates any existing file, so each write replaces the content
                // rather than appending.
                FileOutputStream fos = new FileOutputStream(f2);
                ObjectOutputStream out = new ObjectOutputStream(fos);
                // The object must be Serializable, otherwise writeObject throws, which is caught
                // and reported as false.
                out.writeObject(mFileDriver.getObject());
                fos.close();
                out.close();
            } else {
                FileOutputStream fOut = new FileOutputStream(f2);
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                fOut.write(mFileDriver.getContent().getBytes());
                fOut.close();
            }
            // Reached only when every step above finished without an exception.
            isSuccess =  true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

}
