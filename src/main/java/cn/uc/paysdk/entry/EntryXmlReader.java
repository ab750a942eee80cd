package cn.uc.paysdk.entry;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 读取支付SDK资源描述文件 jars/entry.xml，如 {@code <entry version="7.1.0.0">…</entry>}
 */
public class EntryXmlReader {
    private String version = "";

    public void parse(String path) throws Exception {
        InputStream input = new FileInputStream(path);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "UTF-8");
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            }
            String value = type == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "version") : null;
            version = value == null ? "" : value.trim();
        } finally {
            input.close();
        }
    }

    public String getVersion() {
        return version;
    }
}
