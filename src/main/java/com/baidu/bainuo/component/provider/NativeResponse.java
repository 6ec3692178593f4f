/*
 * Holds the result of a native action: an error number, a message, an optional payload and a
 * return-type flag. Factory methods give errno 0 with "success" or -1 with "fail". toJson builds a
 * JSONObject under the keys error, errmsg and data. toString builds a JSON string under errno,
 * errmsg and data, can cache it, and falls back to JsonStrBuilder when org.json throws.
 */
package com.baidu.bainuo.component.provider;

import android.text.TextUtils;

import com.baidu.bainuo.component.utils.JsonStrBuilder;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeResponse implements NoProguard {
    private long errno;
    private String errmsg;
    private Object data;
    /**
     * 1 makes toString send data as its string form; the default 0 lets toString embed data as
     * JSON where it can.
     */
    private int retType;
    /**
     * Read only when toStringCacheEnabled is true and the cached text is non-empty.
     */
    private String toStringCache;
    private boolean toStringCacheEnabled = false;

    public NativeResponse(long errno, String errmsg) {
        this.errno = errno;
        this.errmsg = errmsg;
    }

    public NativeResponse(long errno, String errmsg, Object data) {
        this.errno = errno;
        this.errmsg = errmsg;
        this.data = data;
    }

    public NativeResponse(long errno, String errmsg, Object data, int retType) {
        this.errno = errno;
        this.errmsg = errmsg;
        this.data = data;
        this.retType = retType;
    }

    /**
     * Clears the cached text on every call, so toggling the flag forces the next toString to
     * rebuild.
     */
    public void enableToStringCache(boolean enabled) {
        this.toStringCacheEnabled = enabled;
        this.toStringCache = null;
    }

    public int getRetType() {
        return this.retType;
    }

    public long getErrno() {
        return this.errno;
    }

    public String getErrmsg() {
        return this.errmsg;
    }

    public Object getData() {
        return this.data;
    }

    public static NativeResponse success() {
        return new NativeResponse(0L, "success");
    }

    public static NativeResponse success(Object data) {
        return new NativeResponse(0L, "success", data);
    }

    public static NativeResponse success(Object data, int retType) {
        return new NativeResponse(0L, "success", data, retType);
    }

    public static NativeResponse fail() {
        return new NativeResponse(-1L, "fail");
    }

    public static NativeResponse fail(long errno, String errmsg) {
        return new NativeResponse(errno, errmsg);
    }

    public static NativeResponse fail(long errno, String errmsg, Object data) {
        return new NativeResponse(errno, errmsg, data);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("error", this.errno);
        json.put("errmsg", this.errmsg);
        // A null payload leaves out the data key, since JSONObject.put removes the mapping for a
        // null value.
        json.put("data", this.data);
        return json;
    }

    @Override
    public String toString() {
        try {
            if (this.toStringCacheEnabled && !TextUtils.isEmpty(this.toStringCache)) {
                return this.toStringCache;
            } else {
                JSONObject json = new JSONObject();
                json.put("errno", this.errno);
                json.put("errmsg", this.errmsg);
                // For retType 1, a JSONObject payload becomes its text: {"a":1} is sent as the
                // string "{\"a\":1}" rather than as a nested object.
                if (this.retType == 1) {
                    json.put("data", this.data == null ? "" : this.data.toString());
                } else if (this.data == null) {
                    json.put("data", "");
                } else if (!(this.data instanceof JSONObject) && !(this.data instanceof JSONArray)) {
                    // 尝试按JSON对象或数组解析，失败时按字符串输出
                    String dataString = this.data.toString();
                    Object parsed;

                    try {
                        // Any other payload's text is tried as an object, then as an array:
                        // "{\"a\":1}" nests an object, "[1,2]" an array, and "abc" stays a plain
                        // string.
                        parsed = new JSONObject(dataString);
                    } catch (Exception e) {
                        try {
                            parsed = new JSONArray(dataString);
                        } catch (Exception e1) {
                            parsed = dataString;
                        }
                    }

                    json.put("data", parsed);
                } else {
                    json.put("data", this.data);
                }

                String result = json.toString();
                if (this.toStringCacheEnabled) {
                    this.toStringCache = result;
                }

                return result;
            }
        } catch (JSONException e) {
            // Reached when an org.json call throws; the response is then assembled by hand and is
            // never cached.
            Log.e("---parseResponseError---" + e.getMessage());
            String dataString = null;
            // dataString ends up null only when data is null, and is normalised to "" below.
            if (String.class.isInstance(this.data)) {
                dataString = (String)this.data;
            } else if (!JSONObject.class.isInstance(this.data) && !JSONArray.class.isInstance(this.data)) {
                if (this.data != null) {
                    dataString = this.data.toString();
                }
            } else {
                dataString = this.data.toString();
            }

            JsonStrBuilder.ObjBuilder builder;
            if (TextUtils.isEmpty(dataString)) {
                builder = new JsonStrBuilder.ObjBuilder();
                dataString = "";
            } else {
                builder = new JsonStrBuilder.ObjBuilder(dataString.length() + 20);
            }

            builder.put("errno", this.errno);
            boolean errmsgIsJson = false;

            // errmsg is probed by parsing it as a JSON object, and the outcome picks putString or
            // put for the errmsg field.
            try {
                new JSONObject(this.errmsg);
                errmsgIsJson = true;
            } catch (Exception e1) {
                errmsgIsJson = false;
            }

            if (errmsgIsJson) {
                builder.putString("errmsg", this.errmsg);
            } else {
                builder.put("errmsg", this.errmsg);
            }

            // In this path retType 0 writes data with put and any other value with putString.
            if (this.retType == 0) {
                builder.put("data", dataString);
            } else {
                builder.putString("data", dataString);
            }

            return builder.end();
        }
    }
}
