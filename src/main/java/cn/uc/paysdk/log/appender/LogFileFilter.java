package cn.uc.paysdk.log.appender;

/**
 * 判断日志文件是否已满足上传条件
 */
public interface LogFileFilter {

    boolean accept(String fileName);
}
