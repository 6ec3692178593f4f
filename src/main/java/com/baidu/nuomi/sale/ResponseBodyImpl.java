/*
 * Exposes an OkHttp response body as a StreamSource; openStream hands out the body's byte stream,
 * which OkHttp allows to be read once.
 */
package com.baidu.nuomi.sale;

import com.baidu.nuomi.sale.http.body.StreamSource;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

final class ResponseBodyImpl implements StreamSource {
    final ResponseBody body;

    ResponseBodyImpl(ResponseBody body) {
        this.body = body;
    }

    @Override
    public InputStream openStream() throws IOException {
        return body.byteStream();
    }
}
