/*
 * Uploads each finished log file on the shared network executor, and deletes it after a successful
 * upload when constructed with true. Any throwable from the upload is caught and printed, so it
 * does not escape the executor thread.
 */
package cn.uc.paysdk.log.appender;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogFileListener;
import cn.uc.paysdk.log.util.LogFileUtil;

/**
 * A special appender write content to server side.
 */
public class UploadWriter implements LogFileListener {

    /**
     * Whether delete the log file after upload successfully.
     */
    private final boolean deleteAfterUpload;

    public UploadWriter(boolean deleteAfterUpload) {
        this.deleteAfterUpload = deleteAfterUpload;
    }

    @Override
    public void write(final String path) {
        LogContext.NETWORK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogFileUtil.uploadFile(path, deleteAfterUpload);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
