package com.baidu.nuomi.sale;

import com.baidu.nuomi.sale.http.body.HttpRequestBody;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.BufferedSink;

/**
 * Adapts HttpRequestBody to OkHttp by streaming the payload into the sink. Content type and length
 * come from the payload.
 */
final class RequestBodyImpl extends RequestBody {
    final MediaType contentType;
    final HttpRequestBody payload;

    RequestBodyImpl(MediaType contentType, HttpRequestBody payload) {
        this.contentType = contentType;
        this.payload = payload;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        payload.writeTo(sink.outputStream());
    }

    @Override
    public long contentLength() {
        return payload.contentLength();
    }

}
