/*
 * Resolves `${name}` placeholders inside a JSON array of prehttp entries and returns the entries
 * that pass validation. The entries are changed in place. `parse` builds one params map shared by
 * all entries. It fills that map from the intent's URI query and its `_params` JSON extra, plus a
 * timestamp. It then hands each entry to `parseEntry`, which walks it recursively through
 * `parseValue`. A symbol is looked up in the params map first. If absent, it is resolved from a
 * path inside the entry, from the preset resolver, from a bnjsapi service call, or from a domain
 * filler, and the resolved text is written back into the map. The builder pool and the filler
 * registry are static and shared by every call.
 */
package com.baidu.bainuo.component.provider.prehttp.parse;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.prehttp.param.AccountParams;
import com.baidu.bainuo.component.provider.prehttp.param.BnjsApiParams;
import com.baidu.bainuo.component.provider.prehttp.param.DeviceParams;
import com.baidu.bainuo.component.provider.prehttp.param.EnvParams;
import com.baidu.bainuo.component.provider.prehttp.param.LocationParams;
import com.baidu.bainuo.component.provider.prehttp.param.ParamFiller;
import com.baidu.bainuo.component.provider.prehttp.param.PresetParams;
import com.baidu.bainuo.component.provider.prehttp.param.WifiParams;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.SignTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreHttpParser implements NoProguard {

    /**
     * Non-greedy, so "a${x}b${y}" yields the groups "x" and "y" rather than one group spanning
     * both; `.+` needs at least one character, so "${}" is left as literal text.
     */
    private static final Pattern symbolPattern = Pattern.compile("\\$\\{(.+?)\\}");
    /**
     * Reusable builders: `parseValue` takes one from the end of the list and `recycleBuilder`
     * clears it and puts it back.
     */
    private static final List<StringBuilder> builderPool = new ArrayList<>(8);
    /**
     * Keyed by a symbol's domain, the text before its first dot; the filler is expected to put
     * that domain's values into params under full symbol names.
     */
    private static final Map<String, ParamFiller> paramSources = new HashMap<>();
    /**
     * Handles symbols of the form bnjsapi.<service>.<action>.<rest>.
     */
    private static final BnjsApiParams apiCaller = new BnjsApiParams();

    static {
        paramSources.put("location", new LocationParams());
        paramSources.put("account", new AccountParams());
        paramSources.put("env", new EnvParams());
        paramSources.put("device", new DeviceParams());
        paramSources.put("wifi", new WifiParams());
    }

    /**
     * Query pairs must contain exactly one '=', so "flag" and "a=b=c" are skipped; keys and values
     * are URL-decoded. `_params` keys are added afterwards, so they override query keys with the
     * same name. A null intent adds nothing.
     */
    private static void collectParams(Map<String, Object> target, Intent intent) throws JSONException {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String query = uri.getEncodedQuery();
                if (query != null) {
                    String[] pairs = query.split("&");
                    for (String kp : pairs) {
                        String[] kv = kp.split("=");
                        if (kv.length == 2) {
                            target.put(Uri.decode(kv[0]), Uri.decode(kv[1]));
                        }
                    }
                }
            }

            String _params = intent.getStringExtra("_params");
            if (!TextUtils.isEmpty(_params)) {
                // Malformed `_params` JSON throws `JSONException`, which `parse` wraps as
                // `PreHttpParseException`.
                JSONObject params = new JSONObject(_params);
                Iterator<String> keys = params.keys();
                String key;
                while (keys.hasNext()) {
                    key = keys.next();
                    target.put(key, params.opt(key));
                }
            }
        }
    }

    /**
     * Parse all params and symbols, return a list of parsed prehttp data.
     *
     * @param prehttp prehttp entries to parse
     * @param intent  its data query and "_params" extra are used as params
     */
    public static List parse(final Component comp, final CompPage page, JSONArray prehttp, Intent intent) throws PreHttpParseException {
        // Null or empty input gives null, not an empty list.
        if (prehttp == null || prehttp.length() <= 0) {
            return null;
        }
        long begin = System.currentTimeMillis();

        List parsed = null;
        try {
            // A single map serves every entry, so values resolved or filled while parsing one
            // entry are already present for later entries.
            Map<String, Object> extraParams = new HashMap<>(32);
            collectParams(extraParams, intent);
            // Put after the intent params, so it overrides any `preset.timestamp` given in the
            // intent.
            extraParams.put("preset.timestamp", System.currentTimeMillis());
            int count = prehttp.length();
            JSONObject entry;
            for (int i = 0; i < count; ++i) {
                // `parseEntry` returns null when comp or page is null, in which case every entry
                // is skipped and the result is null.
                entry = parseEntry(comp, page, prehttp.getJSONObject(i), extraParams);
                if (entry != null) {
                    // Created lazily, so the result stays null when no entry was kept.
                    if (parsed == null) {
                        parsed = new ArrayList(1);
                    }
                    parsed.add(entry);
                }
            }
            long end = System.currentTimeMillis();
            if (Log.isLoggable(3)) {
                Log.d("PreHttpParser", "parse prehttp cost " + (end - begin) + "ms");
            }
        } catch (Exception e) {
            // Parse exceptions pass through unchanged; anything else, such as `JSONException` or
            // `ClassCastException`, is wrapped so callers only see `PreHttpParseException`.
            if ((e instanceof PreHttpParseException)) {
                throw ((PreHttpParseException) e);
            }
            throw new PreHttpParseException(e);
        }

        return parsed;
    }

    /**
     * If both url & action exist, this is a valid prehttp data, and all symbols in it are parsed.
     *
     * @throws PreHttpParseException if url or action is empty.
     */
    private static JSONObject parseEntry(Component comp, CompPage page, JSONObject entry, Map<String, Object> extraParams) throws PreHttpParseException {
        if (comp == null || page == null || entry == null) {
            return null;
        }
        try {
            // `getString` throws when the key is absent, so a missing url or action fails the same
            // way as an empty one, after wrapping.
            Object action = entry.getString("action");
            Object url = entry.getString("url");
            if (!(TextUtils.isEmpty((String) url))
                    && !(TextUtils.isEmpty((String) action))) {
                // Starting the path with "prehttp" means a string under key "url" is recorded in
                // params as "prehttp.url", the same form that `${prehttp.url}` symbols use.
                List<String> nameStack = new ArrayList<>(6);
                nameStack.add("prehttp");
                // The return value is not needed: for a `JSONObject` `parseValue` rewrites its
                // fields in place and returns the same object.
                parseValue(comp, page, entry, entry, nameStack, extraParams);
            } else {
                throw new PreHttpParseException("url & action should NOT be empty!");
            }
        } catch (Exception e) {
            if (e instanceof PreHttpParseException) {
                throw ((PreHttpParseException) e);
            }
            throw new PreHttpParseException(e);
        }
        return entry;
    }

    /**
     * Go through jsonobject to get all symbols created. and parse them via givin params
     * Logic here:
     * <ol>
     * <li>If current is String, replace all symbols matched via regex, and put the result into params with the name full path. <br>like: prehttp.postparams.orderInfo</li>
     * <li>If current is JSONObject, use the filed name as the stack item, then put(name, parsedvalue)</li>
     * <li>If current is JSONArray, parse each item, then put(index, parsedvalue)</li>
     * </ol>
     *
     * @param root      root json for path.
     * @param current   start to parse value
     * @param nameStack record the name stack as we traversing deep, used for make symbol full path.
     * @param params    params passed in when retrieve symbol
     */
    private static Object parseValue(Component comp, CompPage page, JSONObject root, Object current, List<String> nameStack, Map<String, Object> params) throws PreHttpParseException {
        // Strings: each symbol is resolved in order of appearance and spliced into the text.
        // Objects and arrays: children are resolved and written back. Any other value is returned
        // as is.
        if (root == null) {
            throw new PreHttpParseException("null root is NOT allowed!");
        }
        if (current == null) {
            return null;
        }
        try {
            if (current instanceof String) {
                final Object origin = current;
                String strValue = (String) origin;
                Matcher m = symbolPattern.matcher(strValue);
                StringBuilder symbolBuilder = null;
                if (!builderPool.isEmpty()) {
                    symbolBuilder = builderPool.remove(builderPool.size() - 1);
                }
                if (symbolBuilder == null) {
                    //init size to 1024
                    symbolBuilder = new StringBuilder(1024);
                }
                // `tail` is the end index of the previous match; `firstStart` is the length of the
                // literal text before the first symbol, used below to detect a string that is
                // exactly one symbol.
                int matched = 0;
                Object symbolValue = null;
                int tail = 0;
                int firstStart = 0;
                while (m.find()) {
                    ++matched;
                    //parse group(1) to symbolValue
                    String symbolName = m.group(1);
                    // An empty name or null params resolves the symbol to "".
                    if (!TextUtils.isEmpty(symbolName) && params != null) {
                        // A hit here wins over every other source, including values stored by
                        // earlier resolutions and values put in by fillers for a previous symbol.
                        symbolValue = params.get(symbolName);
                        if (symbolValue == null) {
                            if (symbolName.startsWith("prehttp.")) {
                                //look up value from json
                                String[] nameStacks = symbolName.split("\\.");
                                symbolValue = lookupPath(root, nameStacks);
                                if (symbolValue == null) {
                                    throw new PreHttpParseException("can NOT parse symbol " + symbolName);
                                } else {
                                    List<String> _nameStack = new ArrayList<>(nameStacks.length);
                                    Collections.addAll(_nameStack, nameStacks);
                                    // The referenced value is resolved with its own path as the
                                    // name stack, so symbols nested inside it are also resolved,
                                    // and it is rewritten inside root.
                                    symbolValue = parseValue(comp, page, root, symbolValue, _nameStack, params);
                                    if (symbolValue == null) {
                                        throw new PreHttpParseException("can NOT parse symbol " + symbolName);
                                    }
                                    //specified processing for prehttp symbols
                                    if (symbolName.equals("prehttp.prehttpSign")) {
                                        // The resolved value must be a `JSONObject`, otherwise the
                                        // cast fails and is wrapped. Its "source" string and
                                        // "customerId" int go to `SignTool.sign`, and the signed
                                        // string replaces the symbol.
                                        JSONObject signRequest = (JSONObject) symbolValue;
                                        String signTarget = signRequest.optString("source");
                                        int orientation = signRequest.optInt("customerId");
                                        String signedStr = SignTool.sign(signTarget, orientation);
                                        symbolValue = signedStr;
                                    } else if (symbolName.startsWith("prehttp.prehttpMaps.")) {
                                        //parse mappings
                                        JSONObject mappings = (JSONObject) symbolValue;
                                        // `isNull` is true both for an absent key and for a JSON
                                        // null.
                                        Object key = mappings.isNull("key") ? null : mappings.optString("key");
                                        if (key == null) {
                                            throw new PreHttpParseException("illegal mapping, key is required!");
                                        }
                                        JSONObject map = mappings.optJSONObject("map");
                                        if (map == null) {
                                            throw new PreHttpParseException("illegal mapping, map is required!");
                                        }
                                        symbolValue = map.opt((String) key);
                                        if (symbolValue == null) {
                                            symbolValue = map.opt("");
                                        }
                                        if (symbolValue == null) {
                                            throw new PreHttpParseException("can not find mapped value for " + key + " in " + symbolName);
                                        }
                                    }
                                }
                            } else if (symbolName.startsWith("preset.")) {
                                //just preset params, parse it.
                                symbolValue = PresetParams.resolvePreset(symbolName, params);
                            } else {
                                //delegate to proper param captor to fetch the param.
                                int domainIdx = symbolName.indexOf('.');
                                if (domainIdx != -1) {
                                    String domain = symbolName.substring(0, domainIdx);
                                    if ("bnjsapi".equals(domain)) {
                                        String service = null;
                                        String action = null;
                                        // Trace for "bnjsapi.user.info.name": `domainIdx` is 7,
                                        // the next dot is at 12, so service is "user", and the dot
                                        // at 17 gives action "info". "bnjsapi.user.info" has no
                                        // dot after the action, so action stays null and the
                                        // symbol is rejected.
                                        int idx = symbolName.indexOf('.', Math.min(domainIdx + 1, symbolName.length()));
                                        if (idx != -1) {
                                            //we get another . for service
                                            service = symbolName.substring(domainIdx + 1, idx);
                                            int actionEnd = symbolName.indexOf('.', Math.min(idx + 1, symbolName.length()));
                                            if (actionEnd != -1) {
                                                action = symbolName.substring(idx + 1, actionEnd);
                                            }
                                        }
                                        if (!TextUtils.isEmpty(service) && !TextUtils.isEmpty(action)) {
                                            // The call is expected to store its results in params
                                            // under full symbol names; a missing value becomes "".
                                            apiCaller.fillParams(comp, page, service, action, params);
                                            symbolValue = params.get(symbolName);
                                            if (symbolValue == null) {
                                                symbolValue = "";
                                            }
                                        } else {
                                            throw new PreHttpParseException("can NOT parse api symbol to service & action " + symbolName);
                                        }
                                    } else {
                                        // An unknown domain is an error. A known filler populates
                                        // params, and a key it did not provide becomes "".
                                        ParamFiller filler = paramSources.get(domain);
                                        if (filler != null) {
                                            filler.fill(comp, page, params);
                                            symbolValue = params.get(symbolName);
                                            if (symbolValue == null) {
                                                //ignore the symbol
                                                symbolValue = "";
                                            }
                                        } else {
                                            throw new PreHttpParseException("can NOT parse symbol " + symbolName);
                                        }
                                    }
                                } else {
                                    // A name with no dot that is not in params is only logged and
                                    // replaced by "".
                                    if (Log.isLoggable(5)) {
                                        Log.w("PreHttpParser", "symbol " + symbolName + " is not found, return empty string instead");
                                    }
                                    //ignore the symbol
                                    symbolValue = "";
                                }
                            }
                        }
                    } else {
                        //ignore this symbol
                        symbolValue = "";
                    }
                    // The literal text between the previous match and this one.
                    String segment = strValue.substring(tail, m.start());
                    if (matched == 1) {
                        firstStart = segment.length();
                    }
                    symbolBuilder.append(segment);
                    // A null from a resolver, such as `resolvePreset`, fails the whole parse.
                    if (symbolValue == null) {
                        throw new PreHttpParseException("can NOT parse symbol " + symbolName);
                    }
                    // `append(Object)` uses `String.valueOf`, so numbers and JSON values are
                    // inserted as their text.
                    symbolBuilder.append(symbolValue);
                    tail = m.end();
                }
                if (matched == 0) {
                    // With no symbols `current` is unchanged, so the caller sees the same object
                    // and does not write it back.
                    recycleBuilder(symbolBuilder);
                } else {
                    //a string made of one symbol only takes the symbol's value as is
                    String t = strValue.substring(tail, strValue.length());
                    // A string that is exactly one symbol, such as "${prehttp.body}", takes the
                    // resolved object itself and keeps its type (a `JSONObject`, a number). It is
                    // not recorded in params.
                    if (matched == 1 && firstStart == 0 && t.length() == 0) {
                        //just set it
                        current = symbolValue;
                    } else {
                        //append the remaining tail.
                        symbolBuilder.append(strValue.substring(tail, strValue.length()));
                        String v = symbolBuilder.toString();
                        current = v;
                        //append this to params
                        if (nameStack != null) {
                            //join stackname
                            symbolBuilder.setLength(0);
                            int depth = nameStack.size();
                            for (int i = 0; i < depth; ++i) {
                                symbolBuilder.append(nameStack.get(i));
                                if (i < depth - 1) {
                                    symbolBuilder.append('.');
                                }
                            }
                            //set to params
                            String symbolName = symbolBuilder.toString();
                            params.put(symbolName, v);
                        }
                        recycleBuilder(symbolBuilder);
                    }
                }
            } else if (current instanceof JSONObject) {
                JSONObject jsonValue = (JSONObject) current;
                current = jsonValue;
                Iterator<String> keys = jsonValue.keys();
                if (keys != null) {
                    String key = null;
                    Object value = null;
                    Object parsed = null;
                    while (keys.hasNext()) {
                        key = keys.next();
                        // The key is pushed before recursing and popped after, so the stack always
                        // mirrors the current depth.
                        nameStack.add(key);
                        value = jsonValue.get(key);
                        parsed = parseValue(comp, page, root, value, nameStack, params);
                        // Identity check: a field is only written back when the child produced a
                        // new value.
                        if (parsed != value) {
                            jsonValue.put(key, parsed);
                        }
                        nameStack.remove(nameStack.size() - 1);
                    }
                }
            } else if (current instanceof JSONArray) {
                JSONArray array = (JSONArray) current;
                current = array;
                int count = array.length();
                for (int i = 0; i < count; ++i) {
                    // Indices are not pushed onto the stack, so strings inside an array are
                    // recorded under the array's own path, and each later element overwrites the
                    // earlier one in params.
                    array.put(i, parseValue(comp, page, root, array.get(i), nameStack, params));
                }
            }
        } catch (Exception e) {
            if ((e instanceof PreHttpParseException)) {
                throw ((PreHttpParseException) e);
            }
            throw new PreHttpParseException(e);
        }
        return current;
    }

    /**
     * Get the object from jsonObject via given nameStacks
     *
     * @param root         json object root
     * @param nameStacks   full paths of from root to lookup
     * @return the object at the path, or null if it can not be found
     */
    private static Object lookupPath(JSONObject root, String[] nameStacks) {
        // Walks from root, skipping `nameStacks[0]`, so ["prehttp","a","b"] returns root.a.b.
        // Every step but the last must be a `JSONObject`. A missing key makes `get` throw, which
        // is caught and gives null. A single-element path also gives null.
        try {
            //first level is root object, skip it.
            if (root != null && nameStacks != null && nameStacks.length > 1) {
                JSONObject current = root;
                Object lookup = null;
                for (int i = 1; i < nameStacks.length; ++i) {
                    lookup = current.get(nameStacks[i]);
                    //return the last one
                    if (i == nameStacks.length - 1) {
                        return lookup;
                    } else {
                        if (lookup instanceof JSONObject) {
                            current = (JSONObject) lookup;
                        } else {
                            //not an object in the middle of the path
                            return null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void recycleBuilder(StringBuilder builder) {
        if (builder != null) {
            // Cleared before pooling, so the next borrower starts empty.
            builder.setLength(0);
            builderPool.add(builder);
        }
    }

}
