/*
 * Extends HttpRequest with what the MApi layer reads from a request: basic params to append, a
 * default cache type and cache URL, the result class and parser, priority and session, plus
 * setters so url, method and body can be changed after the request is built.
 */
package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;

import java.io.InputStream;
import java.util.List;

/***
 * 
 * APIV3请求
 */
public interface MApiRequest extends HttpRequest {

    /***
     * 添加基础参数给服务端
     * 
     * @param basicParamsCreator
     */
    void appendBasicParams(BasicParamsCreator basicParamsCreator);

    /**
     * 接口默认的缓存类型
     */
    CacheType defaultCacheType();

    void setCacheUrl(String url);

    String cacheUrl();

    /**
     * 获取结果类型
     */
    Class<?> resultClazz();

    /**
     * 设置结果类型
     * 
     * @param clazz
     */
    void setResultClazz(Class<?> clazz);

    /**
     * 请求的参数列表
     */
    List<String> params();

    /**
     * 请求的会话
     */
    DefaultMApiService.Session session();

    /**
     * 网络优先级
     */
    Priority priority();

    /**
     * 设定优先级
     * 
     * @param priority
     */
    void setPriority(Priority priority);

    /**
     * 解析类型
     */
    MApiResultParser parser();

    /**
     * 设定解析类型
     * 
     * @param parser
     */
    void setResultParser(MApiResultParser parser);

    /**
     * Redeclared here and paired with setInput, so the body a sender reads may be replaced.
     */
    @Override
    InputStream input();

    /**
     * 设置请求的url
     * 
     * @param url
     */
    void setUrl(String url);

    void setInput(InputStream input);

    void setMethod(String method);

}
