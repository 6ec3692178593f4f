/*
 * Base callback for string requests answering with a JSON object holding a code and a data array.
 * onSuccess parses the string; when code is 0 and data exists, the raw array text goes to
 * onJsonArray, then, if a subclass supplies a type token, the parsed result goes to onDataLoaded.
 * onError, onCancel and onFinish do nothing unless overridden.
 */
package com.baidu.nuomi.sale.waithandle;

import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.task.StringRequest;

/**
 * 普通的json类型的response
 * <p/>
 * 1. 需要重写onJsonArray，自行处理返回的jsonArray
 * 2. 需要按照T重写createTypeToken，同时重写onDataLoaded处理解析之后的data
 */
public abstract class JsonResponseHandler<T> implements StringRequest.ResultCallback {
    /**
     * The default null disables typed parsing, so onDataLoaded is never called.
     */
    public TypeToken<T> createTypeToken() {
        return null;
    }

    /**
     * 在非UI线程回调处理
     *
     * @param jsonArrays json数组
     */
    public void onJsonArray(String jsonArrays) {

    }

    /**
     * 整理之后的数据
     *
     * @param data 前面解析好的数据
     */
    public void onDataLoaded(T data) {

    }

    @Override
    public void onSuccess(Object result) {
        // The cast means the request must deliver its body as a String.
        final String response = (String) result;
        handleResponse(response);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(Throwable error) {

    }

    public final void handleResponse(String response) {
        try {
            final JSONObject responseObject = new JSONObject(response);
            // optInt gives 0 for a missing code, so a response with only data is accepted; a
            // non-zero code or absent data is dropped without any callback.
            if (responseObject.optInt("code") == 0 && responseObject.has("data")) {
                // getJSONArray throws when data is not an array, landing in the catch below.
                JSONArray jsonArrays = responseObject.getJSONArray("data");
                onJsonArray(jsonArrays.toString());
                if (createTypeToken() != null) {
                    onDataLoaded(JsonUtils.fromJsonWithToken(jsonArrays.toString(), createTypeToken()));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed; onError is not called from here.
            e.printStackTrace();
        }
    }
}
