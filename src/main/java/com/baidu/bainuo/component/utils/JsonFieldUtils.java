package com.baidu.bainuo.component.utils;

import android.text.TextUtils;

import org.google.gson.JsonParseException;
import org.google.gson.v;
import org.google.gson.x;

public final class JsonFieldUtils {

    /**
     * Returns 0 for a null object, an absent key, or when reading the value throws. No exception
     * reaches the caller.
     */
    public static int getInt(x object, String key) {
        if (object == null) return 0;

        v v = object.b(key);
        int ret = 0;
        if (v != null) {
            try {
                ret = v.f();
            } catch (Exception e) {
            }
        }

        return ret;
    }

    public static String getString(x object, String key, String defaultstr) {
        if (object == null) return defaultstr;

        String ret = defaultstr;

        v v = object.b(key);
        if (v != null) {
            try {
                String s = v.c();
                // Empty text also falls back to defaultstr, not only an absent key or a failure.
                if (!TextUtils.isEmpty(s)) ret = s;
            } catch (Exception e) {
            }
        }

        return ret;
    }

    /**
     * Unlike the other failures, a null object yields "" instead of throwing.
     */
    public static String getRequiredString(x object, String key)
            throws JsonParseException {
        if (object == null) return "";
        v v = object.b(key);

        if (v == null) {
            throw new JsonParseException(object + " don't have string field "
                    + key);
        }

        String ret = null;
        try {
            ret = v.c();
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
