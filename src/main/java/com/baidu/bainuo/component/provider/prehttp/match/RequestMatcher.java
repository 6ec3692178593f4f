/*
 * Implementations return true when both parameter objects count as the same request.
 */
package com.baidu.bainuo.component.provider.prehttp.match;

import org.json.JSONObject;

/**
 * 判断页面的请求是否就是预先发出的那个请求。
 */
public interface RequestMatcher {

    boolean match(JSONObject prefetchedParams, JSONObject pageParams);
}
