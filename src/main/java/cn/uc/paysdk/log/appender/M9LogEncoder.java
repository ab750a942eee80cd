package cn.uc.paysdk.log.appender;

import cn.uc.paysdk.common.security.SecurityUtil;
import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.log.LogEncoder;

import java.nio.charset.StandardCharsets;

/**
 * m9 编码（libugpsdk）：密文字节按 ISO-8859-1 存为字符串；旧格式已不再写入，decodeLegacy 原样返回
 */
public class M9LogEncoder implements LogEncoder {

    @Override
    public String encode(String text) {
        try {
            return new String(SecurityUtil.encryptM9(text), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            return text;
        }
    }

    @Override
    public String decode(String text) {
        return new String(NativeApi.m9decode(text.getBytes(StandardCharsets.ISO_8859_1)), StandardCharsets.UTF_8);
    }

    @Override
    public String decodeLegacy(String text) {
        return text;
    }
}
