package cn.uc.paysdk.log;

import cn.uc.paysdk.log.appender.UploadWriter;
import cn.uc.paysdk.log.util.LogFileUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志文件的整理：删除过期文件、把待上传文件交给上传者
 */
public class LogFacade {
    private static UploadWriter uploadWriter;

    public static void setUploadWriter(UploadWriter writer) {
        uploadWriter = writer;
    }

    /**
     * 删除 expired 选出的文件，stale 选出的其余文件（上次运行留下的）改为上传名后上传
     */
    public static void cleanLogFiles(LogContext context, FileFilter expired, FileFilter stale) {
        deleteLogFiles(context, expired);
        for (File file : listLogFiles(context, stale)) {
            String path = file.getPath();
            if (!file.getName().contains(LogFileUtil.UPLOAD_SUFFIX)) {
                path = LogFileUtil.buildUploadName(path);
                if (!file.renameTo(new File(path))) {
                    continue;
                }
            }
            upload(path);
        }
    }

    public static void deleteLogFiles(LogContext context, FileFilter filter) {
        for (File file : listLogFiles(context, filter)) {
            file.delete();
        }
    }

    /**
     * 上传前先重发之前上传失败留下的文件
     */
    public static void prepareUpload(LogContext context) {
        for (File file : listLogFiles(context, null)) {
            if (file.getName().contains(LogFileUtil.UPLOAD_SUFFIX)) {
                upload(file.getPath());
            }
        }
    }

    private static void upload(String path) {
        if (uploadWriter != null) {
            uploadWriter.write(path);
        }
    }

    private static List<File> listLogFiles(LogContext context, FileFilter filter) {
        List<File> result = new ArrayList<File>();
        for (String dir : new String[]{context.getInternalLogPath(), context.getExternalLogPath()}) {
            File[] files = dir == null ? null : new File(dir).listFiles(filter);
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        result.add(file);
                    }
                }
            }
        }
        return result;
    }
}
