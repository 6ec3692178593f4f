package com.baidu.nuomi.sale.http.body;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 请求体。
 */
public interface HttpRequestBody {

    /**
     * body type.
     */
    String contentType();

    /**
     * length of the body.
     */
    long contentLength();

    /**
     * write the data into outputStream.
     */
    void writeTo(OutputStream stream) throws IOException;
}
