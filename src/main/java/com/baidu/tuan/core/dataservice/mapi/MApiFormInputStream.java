/*
 * Builds a UTF-8 form body for FormInputStream from a pair list, from varargs strings passed
 * through toPairList, or from a map.
 */
package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.http.FormInputStream;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 表单请求参数
 * 
 */
public class MApiFormInputStream extends FormInputStream {
    public static final String DEFAULT_CHARSET = "UTF-8";
    public static final String UTF_8 = "UTF-8";

    public MApiFormInputStream(List<NameValuePair> params) {
        super(params, UTF_8);
    }

    public MApiFormInputStream(String... nameValuePairs) {
        super(toPairList(nameValuePairs), UTF_8);
    }

    public MApiFormInputStream(Map<String, ?> params) {
        super(toNameValuePairs(params), UTF_8);

    }

    protected static List<NameValuePair> toNameValuePairs(Map<String, ?> params) {
        List<NameValuePair> outValue = new ArrayList<NameValuePair>();
        // Each value goes through String.valueOf, so a null value becomes the text "null"; pair
        // order follows the map's key iteration, and a null map throws NullPointerException.
        for (String key : params.keySet()) {
            outValue.add(new BasicNameValuePair(key, String.valueOf(params.get(key))));
        }
        return outValue;
    }
}
