/*
 * Adapts a string request callback to JSON replies. When onSuccess finds a zero code and a data
 * object, it gives subclasses the raw data text through onData and, if getTypeToken is overridden,
 * a typed object through onDataParsed. Every hook has an empty default, so subclasses override
 * only what they need.
 */
package com.baidu.nuomi.sale.common.network;

import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.task.StringRequest;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseCallback<T> implements StringRequest.ResultCallback<String> {

    /**
     * The default null return skips typed parsing.
     */
    public TypeToken<T> getTypeToken() {
        return null;
    }

    /**
     * When non-null, only this member of the data object is parsed; e.g. key "list" with data
     * {"list":[...]} parses just the array.
     */
    public String getDataKey() {
        return null;
    }

    /**
     * onData and onDataParsed run only when code is 0 and a data object is present; JSON errors
     * are printed and passed to onError.
     */
    @Override
    public final void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // optInt yields 0 when code is absent or not numeric, so such replies take the success
            // path. A non-zero code or missing data calls no hook, not even onError.
            int code = json.optInt("code");
            if (code == 0 && json.has("data")) {
                JSONObject dataObject = json.getJSONObject("data");
                onData(dataObject.toString());
                if (getTypeToken() != null) {
                    if (getDataKey() == null) {
                        T t = JsonUtils.fromJsonWithToken(dataObject.toString(), getTypeToken());
                        onDataParsed(t);
                    } else {
                        // A missing key makes get throw JSONException, which reaches onError after
                        // onData has already run.
                        T t = JsonUtils.fromJsonWithToken(dataObject.get(getDataKey()).toString(), getTypeToken());
                        onDataParsed(t);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(e);
        }
    }

    public void onData(String data) {
    }

    public void onDataParsed(T data) {
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {

    }
}
