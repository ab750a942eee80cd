// Stand-in for the UC game SDK (cn.gundam.sdk, vendor code that cannot be had here): a parameter object whose @Key fields
// make its JSON form.
package cn.gundam.sdk.shell.param;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class Params {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Key {
        String value();
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        for (Class<?> c = getClass(); c != Params.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Key key = field.getAnnotation(Key.class);
                if (key == null) continue;
                try {
                    field.setAccessible(true);
                    json.put(key.value(), field.get(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }
}
