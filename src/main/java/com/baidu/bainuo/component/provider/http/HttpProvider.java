/*
 * Maps the five http action names that page JavaScript uses to their action classes, all
 * registered in the constructor.
 */
package com.baidu.bainuo.component.provider.http;

import com.baidu.bainuo.component.provider.ActionProvider;

/**
 * "http"服务：页面的HTTP请求。带N的动作经"mapi"服务（签名），其他经"jshttp"服务（原始文本）。
 */
public class HttpProvider extends ActionProvider {

    public HttpProvider() {
        addAction("get", GetAction.class);
        addAction("getN", GetNAction.class);
        addAction("post", PostAction.class);
        addAction("postN", PostNAction.class);
        addAction("sign", SignAction.class);
    }
}
