/*
 * Decides whether two request descriptions, each a JSON object, describe the same request. match
 * reads an exclude-key set from the first object's "prehttpExclude" array. It then checks url,
 * cacheType, headers, params, body, respType and sidFlag in that order, stopping at the first
 * mismatch. matchQuery compares "&"-separated strings pair by pair, matchObject walks JSON objects
 * recursively, and matchBody chooses between the two from the Content-Type header. The same
 * exclude set is passed to every helper, so a listed key is ignored in the URL query, headers,
 * params and body alike.
 */
package com.baidu.bainuo.component.provider.prehttp.match;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Strict request matcher  check based on URL check, cacheType check,
 * headers check, params check, body check, respType check and sidFlag check.
 */

public class StrictRequestMatcher implements RequestMatcher {
    /**
     * The comparison is not symmetric: exclude keys come only from params1, and the body's
     * Content-Type only from params2's headers, so swapping the arguments can change the result.
     */
    @Override
    public boolean match(final JSONObject params1, final JSONObject params2) {
        boolean match = true;
        if (params1 == null || params2 == null) {
            match = false;
        } else {
            try {
                // Any "prehttpExclude" array in params2 is never read.
                JSONArray excludeKeysArray = params1.optJSONArray("prehttpExclude");
                Map<String, Object> mEkeysMap = null;
                if (excludeKeysArray != null && excludeKeysArray.length() > 0) {
                    int count = excludeKeysArray.length();
                    // The map serves as a set: only containsKey is ever used, so the placeholder
                    // values carry no meaning and duplicate names collapse.
                    mEkeysMap = new HashMap<String, Object>(count);
                    for (int i = 0; i < count; i++) {
                        mEkeysMap.put(excludeKeysArray.getString(i), new Object());
                    }
                }

                // getString throws when "url" is missing, and the catch below turns that into a
                // mismatch.
                String id1 = params1.getString("url");
                String id2 = params2.getString("url");
                boolean flag = false;
                if (mEkeysMap != null && !mEkeysMap.isEmpty()) {
                    Uri uri1 = Uri.parse(id1);
                    Uri uri2 = Uri.parse(id2);
                    String host1 = uri1.getHost();
                    String host2 = uri2.getHost();
                    // If either host is null or empty, flag stays false, so host-less URLs never
                    // match while exclude keys exist.
                    if (!TextUtils.isEmpty(host1) && !TextUtils.isEmpty(host2) && host1.equals(host2)) {
                        flag = matchQuery(uri1.getQuery(), uri2.getQuery(), mEkeysMap);
                    }

                } else {
                    flag = id1.equals(id2);
                }
                // Missing fields compare as their defaults, so an absent cacheType equals
                // "disable", an absent respType equals "json" and an absent sidFlag equals false.
                match = flag && params1.optString("cacheType", "disable").equals(params2.optString("cacheType", "disable"))
                        && matchObject(params1.optJSONObject("headers"), params2.optJSONObject("headers"), mEkeysMap)
                        && matchObject(params1.optJSONObject("params"), params2.optJSONObject("params"), mEkeysMap)
                        && matchBody(params1, params2, mEkeysMap)
                        && params1.optString("respType", "json").equals(params2.optString("respType", "json"))
                        && params1.optBoolean("sidFlag", false) == params2.optBoolean("sidFlag", false);
            } catch (Exception e) {
                // Any failure, such as a missing url or a non-string exclude entry, counts as no
                // match rather than propagating.
                e.printStackTrace();
                match = false;
            }
        }

        return match;
    }

    /**
     * Two empty queries match and exactly one empty query never does. Without exclude keys the
     * strings must be identical. Otherwise pairs are compared by position, so the names must
     * appear in the same order. "a=1&t=5" matches "a=1&t=9" with "t" excluded, but "t=9&a=1" does
     * not.
     */
    private static boolean matchQuery(final String query1, final String query2, final Map<String, Object> eKeysMap) {
        boolean match = false;
        if (TextUtils.isEmpty(query1) && TextUtils.isEmpty(query2)) {
            match = true;
        } else if (!TextUtils.isEmpty(query1) && !TextUtils.isEmpty(query2)) {
            if (eKeysMap == null || eKeysMap.isEmpty()) {
                match = query1.equals(query2);
            } else {
                String[] params1 = query1.split("&");
                String[] params2 = query2.split("&");
                // When the pair counts differ, match keeps its initial false.
                if (params1.length == params2.length) {
                    match = true;
                    for (int i = 0; i < params1.length; i++) {
                        String p1 = params1[i];
                        String p2 = params2[i];
                        String[] kv1 = p1.split("=");
                        String[] kv2 = p2.split("=");
                        // A pair passes when the names are equal and one of three holds: both
                        // sides lack a value, the name is excluded, or both split into the same
                        // number of parts with equal second parts. "a=" splits to one part,
                        // because split drops trailing empty strings.
                        if (kv1.length > 0 && kv2.length > 0 && kv1[0].equals(kv2[0])
                                && ((kv1.length == 1 && kv2.length == 1) || eKeysMap.containsKey(kv1[0])
                                || (kv1.length == kv2.length && kv1[1].equals(kv2[1])))) {
                            match = true;
                        } else {
                            match = false;
                            break;
                        }
                    }
                }
            }

        }
        return match;
    }

    /**
     * Both bodies absent match and one absent fails. Otherwise the body is treated as JSON when
     * params2's Content-Type contains "json", and as plain text or form data when it does not.
     */
    private boolean matchBody(final JSONObject params1, final JSONObject params2, final Map<String, Object> eKeysMap) {
        boolean match;
        Object obj1 = params1.opt("body");
        Object obj2 = params2.opt("body");
        if (obj1 == null && obj2 == null) {
            match = true;
        } else if (obj1 == null || obj2 == null) {
            match = false;
        } else {
            boolean bodyAsJson = false;
            // The header key is looked up with exact case, so a "content-type" entry is not found
            // and the body falls to the non-JSON path.
            JSONObject headers = params2.optJSONObject("headers");
            if (headers != null) {
                String contentType = headers.optString("Content-Type");
                if (!TextUtils.isEmpty(contentType)) {
                    bodyAsJson = contentType.toLowerCase().contains("json");
                }
            }

            if (bodyAsJson) { //JSON格式
                //适配
                if (obj2 instanceof String) {
                    try {
                        obj2 = new JSONObject((String) obj2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }
                } else if (!(obj2 instanceof JSONObject)) {
                    return false;
                }

                if (obj1 instanceof String) {
                    try {
                        obj1 = new JSONObject((String) obj1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }
                } else if (!(obj1 instanceof JSONObject)) {
                    return false;
                }
                match = matchObject((JSONObject) obj1, (JSONObject) obj2, eKeysMap);

            } else { //非JSON格式
                // Without exclude keys the string forms must be identical. With them, the body is
                // compared like a query string, so excluded form fields may differ.
                if (eKeysMap == null || eKeysMap.isEmpty()) {
                    match = obj1.toString().equals(obj2.toString());
                } else {
                    match = matchQuery(obj1.toString(), obj2.toString(), eKeysMap);
                }
            }
        }

        return match;
    }

    /**
     * Values are compared only for the keys of headers2. Excluded keys and each matched key reduce both counts,
     * and the remaining counts must be equal at the end. Different sizes are tolerated up front
     * only when exclude keys exist.
     */
    private boolean matchObject(final JSONObject headers1, final JSONObject headers2, final Map<String, Object> eKeysMap) {
        boolean match;
        if (headers1 == null && headers2 == null) {
            match = true;
        } else if (headers1 == null || headers2 == null) {
            match = false;
        } else {
            int length1 = headers1.length();
            int length2 = headers2.length();
            if (length1 != length2 && (eKeysMap == null || eKeysMap.isEmpty())) {
                match = false;
            } else {
                // Only keys of headers2 are visited here. Keys present only in headers1 are
                // accounted for by the counts below.
                Iterator<String> iterator = headers2.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // An excluded key is skipped without comparing values, and each side's count
                    // drops only if that side actually holds the key.
                    if (eKeysMap != null && eKeysMap.containsKey(key)) {
                        if (headers1.opt(key) != null) {
                            length1--;
                        }
                        if (headers2.opt(key) != null) {
                            length2--;
                        }
                        continue;
                    }

                    Object o1 = headers1.opt(key);
                    Object o2 = headers2.opt(key);
                    if (o1 == null && o2 == null) {
                        match = true;
                    } else if (o1 == null || o2 == null) {
                        match = false;
                    } else {
                        // Nested objects recurse with the same exclude set, so a key is ignored at
                        // any depth. Arrays are compared by their string form, where element order
                        // matters and exclude keys do not apply.
                        if (o1 instanceof JSONObject && o2 instanceof JSONObject) {
                            JSONObject jsonObject1 = (JSONObject) o1;
                            JSONObject jsonObject2 = (JSONObject) o2;
                            match = matchObject(jsonObject1, jsonObject2, eKeysMap);
                        } else if (o1 instanceof JSONArray && o2 instanceof JSONArray) {
                            JSONArray array1 = (JSONArray) o1;
                            JSONArray array2 = (JSONArray) o2;
                            if (array1 == null && array2 == null) {
                                match = true;
                            } else if (array1 == null || array2 == null) {
                                match = false;
                            } else if (array1.length() != array2.length()) {
                                match = false;
                            } else {
                                match = array1.toString().equals(array2.toString());
                            }
                        } else {
                            // Scalars use equals, so differing numeric types are unequal even at
                            // the same value; an Integer 1 never equals a Double 1.0.
                            match = o1.equals(o2);
                        }
                    }

                    // The first mismatched key ends the comparison at once. A matched key removes
                    // one from each count.
                    if (!match) {
                        return false;
                    } else {
                        length1--;
                        length2--;
                    }
                }

                // Excluded keys found only in headers1 are removed here, since the first loop
                // never saw them. For example, with headers1 {a:1,t:2}, headers2 {a:1} and "t"
                // excluded, the counts go 2,1 then 1,0 then 0,0, which matches. An unexcluded
                // extra key in headers1 leaves length1 larger and fails.
                Iterator<String> iterator1 = headers1.keys();
                while (iterator1.hasNext()) {
                    String key = iterator1.next();
                    if (eKeysMap != null && eKeysMap.containsKey(key) && headers2.opt(key) == null) {
                        length1--;
                    }
                }

                match = length1 == length2;
            }
        }

        return match;
    }
}
