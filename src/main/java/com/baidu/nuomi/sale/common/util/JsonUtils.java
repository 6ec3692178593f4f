/*
 * Thin Gson wrappers, each building a new Gson with default settings, so none register the type
 * adapters in this package. parsePicItemList unwraps a response envelope: it parses a String as a
 * JSON object and deserializes its "data" field into a List<PicItem> only when "code" is 0.
 */
package com.baidu.nuomi.sale.common.util;

import com.baidu.nuomi.sale.detail.PicItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class JsonUtils {
	public static <T> T fromJsonWithType(String json, Type jsonType) {
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(json, jsonType);
	}

	public static <T> T fromJsonWithToken(String json, TypeToken<T> typeToken) {
		Type jsonType = typeToken.getType();
		return fromJsonWithType(json, jsonType);
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		return new Gson().fromJson(json, classOfT);
	}

	public static String toJson(Object obj) {
		return new Gson().toJson(obj);
	}
	
	public static List<PicItem> parsePicItemList(Object object) {
        if (object instanceof String) {
            try {
                JSONObject resp = new JSONObject(object.toString());
                // A missing "code" falls back to a nonzero value, so the response counts as a
                // failure.
                int errno = resp.optInt("code", -0xffeedd);
                // optString also returns a JSON array or object value in string form, which Gson
                // then parses. A missing field gives null.
                String json = resp.optString("data", null);
                if (errno == 0 && json != null) {
                    return new Gson().fromJson(json, new PicItemListTypeToken().getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Non-String input, a nonzero code, missing data or any parse error all return null.
        return null;
    }
}
