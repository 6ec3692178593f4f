/*
 * Maps get, getN, post and postN to classes of the same simple names. Because nothing is imported,
 * these resolve to this prehttp package, not to the http package.
 */
package com.baidu.bainuo.component.provider.prehttp;

import com.baidu.bainuo.component.provider.ActionProvider;

/**
 * 可预先发出请求的"prehttpv2"服务，动作名与"http"服务相同。
 */
public class PreHttpProviderV2 extends ActionProvider {

    public PreHttpProviderV2() {
        addAction("get", GetAction.class);
        addAction("getN", GetNAction.class);
        addAction("post", PostAction.class);
        addAction("postN", PostNAction.class);
    }
}
