/*
 * Supplies the shared parameters and the signature parameter name for signed requests. Only
 * create() must be implemented.
 */
package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.util.SignTool;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * 提供每个MApi或统计请求都要附加的公共参数，以及签名参数名。
 */
public interface BasicParamsCreator {

    List<NameValuePair> create();

    /**
     * The request is ignored by default, so every request gets the same parameters.
     */
    default List<NameValuePair> create(MApiRequest request) {
        return create();
    }

    /**
     * 不参与签名的参数名，null表示全部参与。
     */
    default List excludeParams() {
        // null puts every parameter in the signature.
        return null;
    }

    default String signParamKey(MApiRequest request) {
        return SignTool.DEFAULT_SIGN_PARAM_KEY;
    }
}
