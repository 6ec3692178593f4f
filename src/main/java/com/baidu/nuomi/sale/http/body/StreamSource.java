/*
 * Supplies an InputStream for request body data, and opening it may fail with IOException.
 */
package com.baidu.nuomi.sale.http.body;

import java.io.IOException;
import java.io.InputStream;

/**
 * 请求流的数据源。
 */
public interface StreamSource {
    InputStream openStream() throws IOException;
}
