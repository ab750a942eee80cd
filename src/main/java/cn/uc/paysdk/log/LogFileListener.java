package cn.uc.paysdk.log;

/**
 * 日志文件满足上传条件后交给它处理
 */
public interface LogFileListener {

    void write(String path);
}
