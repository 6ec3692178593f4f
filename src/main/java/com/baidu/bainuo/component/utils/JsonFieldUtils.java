/*
 * Reads typed fields from Gson JsonObjects with fallbacks. getInt and getString return 0 or the
 * default when the object, the key or a convertible value is missing. getRequiredString throws
 * JsonParseException in those cases instead, except for a null object, which yields "".
 */
package com.baidu.bainuo.component.utils;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class JsonFieldUtils {

    public static int getInt(JsonObject object, String key) {
        if (object == null) return 0;

        JsonElement v = object.get(key);
        int ret = 0;
        if (v != null) {
            try {
                // A value that does not convert, such as "abc" or a nested object, leaves 0.
                ret = v.getAsInt();
            } catch (Exception e) {
            }
        }

        return ret;
    }

    public static String getString(JsonObject object, String key, String defaultstr) {
        if (object == null) return defaultstr;

        String ret = defaultstr;

        JsonElement v = object.get(key);
        if (v != null) {
            try {
                String s = v.getAsString();
                // An empty string also falls back to the default, so {"k":""} returns defaultstr.
                if (!TextUtils.isEmpty(s)) ret = s;
            } catch (Exception e) {
            }
        }

        return ret;
    }

    public static String getRequiredString(JsonObject object, String key)
            throws JsonParseException {
        if (object == null) return "";
        JsonElement v = object.get(key);

        if (v == null) {
            throw new JsonParseException(object + " don't have string field "
                    + key);
        }

        String ret = null;
        try {
            // A value that cannot be read as a string fails here and is reported the same way as a
            // missing field.
            ret = v.getAsString();
        } catch (Exception e) {
            throw new JsonParseException(object + " don't have string field "
                    + key);
        }

        if (ret == null) {
            throw new JsonParseException(object + " don't have string field "
                    + key);
        }

        return ret;
    }
}
