/*
 * Converts component configuration JSON into Component objects and works out which component and
 * page an Intent targets. Both list parsers pass each element to parseToComponent, which builds a
 * PresetComponent when a non-empty files field is present and a plain Component otherwise.
 * resolveComponent reads the IDs from the Intent's URI or extras, falls back to a Bundle, and
 * looks the component up through ServiceRegistry's component manager.
 */
package com.baidu.bainuo.component.compmanager.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.repository.PresetComponent;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.bainuo.component.utils.JsonFieldUtils;
import com.baidu.bainuo.component.utils.NoProguard;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonParseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompUtils implements NoProguard {
    public CompUtils() {
    }

    public static List parseToComponentList(String json) throws JSONException {
        // Null for an empty input string or when no comps array is found. Otherwise the result is
        // a list, which may be empty.
        Object result = null;
        if(!TextUtils.isEmpty(json)) {
            JSONArray array;
            try {
                // Example: {"data":{"comps":[...]}} and {"comps":[...]} both reach the array. If
                // data exists but has no comps, the array is null. Text that is not a JSON object
                // throws here and is retried as a bare array.
                JSONObject object = new JSONObject(json);
                JSONObject data = object.optJSONObject("data");
                if(data != null) {
                    array = data.optJSONArray("comps");
                } else {
                    array = object.optJSONArray("comps");
                }
            } catch (JSONException e) {
                // If the text is not a JSON array either, this JSONException propagates to the
                // caller.
                array = new JSONArray(json);
            }

            if(array != null) {
                ArrayList list = new ArrayList();

                for(int i = 0; i < array.length(); ++i) {
                    // getJSONObject throws when an element is not an object, which aborts the
                    // whole list.
                    JSONObject item = array.getJSONObject(i);
                    Component component = parseToComponent(item, (String)null);
                    if(component != null) {
                        list.add(component);
                    }
                }

                result = list;
            }
        }

        return (List)result;
    }

    public static List parseToComponentList(JsonArray jsonArray) throws JsonParseException {
        Object result = null;
        if(jsonArray != null) {
            ArrayList list = new ArrayList();
            int size = jsonArray.size();

            for(int i = 0; i < size; ++i) {
                // getAsJsonObject throws for an element that is not an object, which aborts the
                // whole list.
                Component component = parseToComponent(jsonArray.get(i).getAsJsonObject(), (String)null);
                if(component != null) {
                    list.add(component);
                }
            }

            result = list;
        }

        return (List)result;
    }

    public static Component parseToComponent(JSONObject object, String extra) throws JSONException {
        // optString gives an empty string when files is absent, so only a non-empty files value
        // selects PresetComponent.
        String files = object.optString("files");
        Component component = null;
        if(!TextUtils.isEmpty(files)) {
            component = new PresetComponent(object, extra);
        } else {
            component = new Component(object, extra);
        }

        return component;
    }

    public static Component parseToComponent(JsonObject jsonObject, String extra) throws JsonParseException {
        String files = JsonFieldUtils.getString(jsonObject, "files", "");
        Component component = null;
        if(!TextUtils.isEmpty(files)) {
            component = new PresetComponent(jsonObject, extra);
        } else {
            component = new Component(jsonObject, extra);
        }

        return component;
    }

    public static Pair resolveComponent(Intent intent, Bundle bundle) {
        Pair pair = null;
        if(intent != null) {
            Uri data = intent.getData();
            if(data != null) {
                try {
                    String compId = null;
                    String compPage = null;
                    String scheme = data.getScheme();
                    // A URI without a scheme makes this call throw NullPointerException. The catch
                    // below turns that into a null result.
                    boolean isHttp = scheme.equals("http");
                    // For http URIs, the component ID comes from the _fromComp extra and no page
                    // is read. Other schemes carry the values as query parameters; for example,
                    // ?compid=a&comppage=b gives component a and page b.
                    if(isHttp) {
                        compId = intent.getStringExtra("_fromComp");
                    } else {
                        compId = data.getQueryParameter("compid");
                        compPage = data.getQueryParameter("comppage");
                    }

                    // fall back to the bundle when the uri does not name the component, or a non-http uri does not name the page
                    if((TextUtils.isEmpty(compId) || (!isHttp && TextUtils.isEmpty(compPage))) && bundle != null) {
                        // Both values are replaced from the bundle together, even when only one of
                        // them was missing.
                        compId = bundle.getString("compid");
                        compPage = bundle.getString("comppage");
                    }

                    Component component = ServiceRegistry.getInstance().getCompManager().getComponent(compId);
                    // The page is looked up only when a component was found. The pair is still
                    // built with null entries otherwise, so a non-null pair does not prove a
                    // match.
                    CompPage page = component != null ? component.getPage(compPage) : null;

                    pair = new Pair(component, page);
                } catch (Exception e) {
                    // Any failure leaves pair null.
                    e.printStackTrace();
                }
            }
        }

        return pair;
    }
}
