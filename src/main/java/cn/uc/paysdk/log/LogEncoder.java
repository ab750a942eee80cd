package cn.uc.paysdk.log;

/**
 * 日志内容编码器
 */
public interface LogEncoder {

    String encode(String text);

    String decode(String text);

    /** 解码旧格式的记录 */
    String decodeLegacy(String text);
}
