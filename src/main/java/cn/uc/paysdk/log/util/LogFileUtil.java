/*
 * Stores log records in files and sends them to the log server. Each record is a big-endian int
 * length followed by that many UTF-8 bytes: writeLog and writeRecord append one, and readLogs and
 * countRecordsInStream walk them back. File names carry a type prefix and a date from
 * fileNameForType; buildUploadName widens the date to a datetime plus a sequence number, and
 * parseDateFromName reads either form back. uploadFile reads a file, picks a formatter from its
 * name prefix, posts the batch, and deletes the file on success or on bad JSON.
 */
package cn.uc.paysdk.log.util;

import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.common.utils.DateUtil;
import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.appender.ActionLogFormatter;
import cn.uc.paysdk.log.appender.ANRLogFormatter;
import cn.uc.paysdk.log.appender.StackLogFormatter;
import cn.uc.paysdk.log.appender.SysLogFormatter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Utilities for operate log files.
 */
public class LogFileUtil {

    public static final String UPLOAD_SUFFIX = "_upload";

    public static final String TYPE_SYS = "sys";
    public static final String TYPE_STAT = "stat";
    public static final String TYPE_MARK = "mark";
    public static final String TYPE_FATAL = "fatal";
    public static final String TYPE_ANR = "anr";

    private static final String TAG = "LogUtil";

    /**
     * The lengths are 14 and 8, and parseDateFromName tells the two name forms apart by exactly
     * these lengths.
     */
    static final String DATETIME_PATTERN = "yyyyMMddHHmmss";
    static final int DATETIME_LENGTH = DATETIME_PATTERN.length();
    static final String DATE_PATTERN = "yyyyMMdd";
    static final int DATE_LENGTH = DATE_PATTERN.length();

    static final int MAX_SEQUENCE = 1 << 30;
    private static int sequence;

    public static String formatDateTime(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(Date date, String pattern) {
        return DateUtil.format(date, pattern);
    }

    /**
     * Read the log records from {@code input stream}.
     *
     * When reading fails, the records read so far are returned.
     */
    public static JSONArray readLogs(InputStream input) {
        DataInputStream ds = null;
        JSONArray list = new JSONArray();

        try {
            ds = new DataInputStream(input);
            // Reads until the stream reports no more bytes; any exception, such as a truncated
            // length, ends the loop and the records read so far are returned.
            while (ds.available() > 0) {
                // A record = an integer + bytes
                int length = ds.readInt();
                byte[] buffer = new byte[length];
                int bytes = ds.read(buffer);
                // A short read is only logged; the record is still decoded from the full buffer
                // and added.
                if (bytes != length) {
                    Log.w(TAG, "read log error");
                }
                String content = new String(buffer, "UTF-8");
                list.put(list.length(), content);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(ds);
        }
        return list;
    }

    /**
     * Write log content to file.
     */
    public static boolean writeLog(String path, String record) {
        try {
            boolean ready = true;
            File file = new File(path);
            // Parent directories are created only for a new file; the isDirectory check accepts a
            // directory that appeared after the exists check.
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (parent == null) {
                    Log.e(TAG, "getParentFile result in null, path:" + path);
                    ready = false;
                } else if (!parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
                    Log.e(TAG, "mkdir|createNewFile for writeLog to path:" + path + " failed!");
                    ready = false;
                }
            }
            if (ready) {
                // The file is opened in append mode so records accumulate, and writeRecord closes
                // the stream in both outcomes.
                OutputStream output = new FileOutputStream(path, true);
                return writeRecord(output, record);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean writeRecord(OutputStream output, String record) {
        DataOutputStream stream = null;
        try {
            stream = new DataOutputStream(output);
            // The length is the UTF-8 byte count, not the character count: a two-character ASCII
            // record is written as the int 2 followed by 2 bytes, six bytes in all.
            stream.writeInt(record.getBytes("UTF-8").length);
            stream.write(record.getBytes("UTF-8"));
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtil.close(stream);
        }
        return true;
    }

    /**
     * Count the records of file in the path.
     */
    public static int countRecords(String path) {
        try {
            // A missing or unreadable file counts as zero records.
            return countRecordsInStream(new FileInputStream(path));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int countRecordsInStream(InputStream is) {
        int records = 0;
        DataInputStream stream = null;
        try {
            stream = new DataInputStream(is);
            while (stream.available() > 0) {
                int size = stream.readInt();
                // Records are skipped by their length prefix without being decoded.
                stream.skipBytes(size);
                ++records;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(stream);
        }
        return records;
    }

    public static String fileNameForType(int type) {
        String prefix = "";
        // Types 1 to 5 select the prefix; any other value leaves it empty, giving a name that
        // starts with an underscore.
        switch (type) {
            case 1:
                prefix = TYPE_SYS;
                break;
            case 2:
                prefix = TYPE_STAT;
                break;
            case 3:
                prefix = TYPE_MARK;
                break;
            case 4:
                prefix = TYPE_FATAL;
                break;
            case 5:
                prefix = TYPE_ANR;
                break;
        }
        return prefix + "_" + formatDate(new Date(), DATE_PATTERN) + "_log";
    }

    public static String buildUploadName(String name) {
        int cut = name.lastIndexOf(File.separator) + 1;
        // Only the name after the last separator is edited. Every run of eight digits becomes the
        // current yyyyMMddHHmmss, then _upload and a sequence number are appended. So on the first
        // call, sys_, an eight-digit date and _log become sys_, a fourteen-digit datetime,
        // _log_upload1.
        String sfx = name.substring(0, cut) + name.substring(cut).replaceAll("[0-9]{8}", formatDate(new Date(), DATETIME_PATTERN)) + UPLOAD_SUFFIX + nextSequence();
        return sfx;
    }

    private static int nextSequence() {
        // Counts 1, 2 and so on up to MAX_SEQUENCE, then wraps to 0; the counter is static and
        // shared by all callers.
        ++sequence;
        if (sequence > MAX_SEQUENCE) {
            sequence = 0;
        }
        return sequence;
    }

    public static Date parseDateFromName(String fn) {
        if (TextUtils.isEmpty(fn)) {
            return null;
        }
        String[] parts = fn.split("_");
        if (parts == null || parts.length < 2) {
            return null;
        }

        // The date is taken from the second underscore-separated part, as in the names built
        // above; a part whose length is neither 8 nor 14 gives null.
        String datetime = parts[1];
        String pattern = null;
        int length = -1;
        if (datetime.length() == DATETIME_LENGTH) {
            pattern = DATETIME_PATTERN;
            length = DATETIME_LENGTH;
        } else if (datetime.length() == DATE_LENGTH) {
            pattern = DATE_PATTERN;
            length = DATE_LENGTH;
        }

        if (length > 0 && !TextUtils.isEmpty(pattern)) {
            try {
                return DateUtil.parse(datetime.substring(0, length), pattern);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Upload the file at path.
     *
     * This method should <b>NOT</b> be called in main thread!
     *
     * @param path The file to upload
     * @param delete Whether delete after a successful upload
     * @return false when reading or formatting the file failed, otherwise true.
     */
    public static boolean uploadFile(String path, boolean delete) {
        File file = new File(path);
        // A missing file counts as done and returns true, as does a file whose formatted content
        // is empty, which is also kept.
        if (!file.exists()) {
            return true;
        }

        String content;
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            // A JSONException from formatting skips the upload and deletes the file. A name that
            // matches no formatter prefix, such as a mark file, leaves the formatter null, and the
            // resulting exception returns false with the file kept.
            content = formatRecords(path, readLogs(input));
            if (TextUtils.isEmpty(content)) {
                return true;
            }
            String logServerHost = null;
            boolean shouldTryUseAlternateHost = false;
            // sIsUploadSuccess is shared static state, reset here so a result from an earlier
            // upload cannot trigger deletion.
            LogContext.sIsUploadSuccess = false;
            if (!TextUtils.isEmpty(CommonVars.LOG_SERVER)) {
                try {
                    LogContext.sIsUploadSuccess = LogUploadUtil.postLogToRemoteServerByBatch(
                            CommonVars.LOG_SERVER, content);
                } catch (IOException e) {
                    // Only an IOException arms the retry, and only when the configured URL yields
                    // a non-empty host; other exceptions leave the upload failed.
                    logServerHost = extractHost(CommonVars.LOG_SERVER);
                    shouldTryUseAlternateHost = true;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // retry once when the first attempt failed with an I/O error
            if (!TextUtils.isEmpty(logServerHost) && shouldTryUseAlternateHost) {
                try {
                    // The retry posts to the same CommonVars.LOG_SERVER URL as the first attempt.
                    LogContext.sIsUploadSuccess = LogUploadUtil.postLogToRemoteServerByBatch(
                            CommonVars.LOG_SERVER, content);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With delete false the file stays even after success; after a failed upload it always
            // stays.
            if (LogContext.sIsUploadSuccess && delete) {
                file.delete();
            }
            return true;
        } catch (JSONException je) {
            file.delete(); // Delete for json data error.
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "upload failed:" + e.toString());
        } finally {
            StreamUtil.close(input);
        }

        return false;
    }

    private static String formatRecords(String path, JSONArray buffer) throws JSONException {
        LogFormatter formatter = formatterFor(path);
        return formatter.formatBatch(LogContext.getInstance(), buffer);
    }

    private static LogFormatter formatterFor(String path) {
        // File.separator is used as a regex here; the last element is the bare file name whose
        // prefix picks the formatter.
        String[] parts = path.split(File.separator);
        if (parts == null || parts.length <= 0) {
            return null;
        }
        String fn = parts[parts.length -1];
        if (fn.startsWith(TYPE_SYS)) {
            return new SysLogFormatter();
        } else if (fn.startsWith(TYPE_STAT)) {
            return new ActionLogFormatter();
        } else if (fn.startsWith(TYPE_FATAL)) {
            return new StackLogFormatter();
        } else if (fn.startsWith(TYPE_ANR)) {
            return new ANRLogFormatter();
        }
        return null;
    }

    public static String extractHost(String url) {
        try {
            URL uri = new URL(url);
            return uri.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // An empty host here means uploadFile skips its retry.
        return "";
    }
}
