/*
 * Identifies a request by its URL, as a string or a parsed Uri.
 */
package com.baidu.tuan.core.dataservice;

import android.net.Uri;

/**
 * 一个网络或缓存请求，由URL标识。请求按对象本身区分，而不是按URL。
 */
public interface Request {

    String url();

    Uri uri();
}
