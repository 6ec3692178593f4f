/*
 * Builds a URL-encoded form body from name/value pairs and exposes it as a byte stream. The pairs
 * are kept for form(), and the encoded text is kept for toString().
 */
package com.baidu.tuan.core.dataservice.http;

import com.baidu.tuan.core.util.WrapInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * application/x-www-form-urlencoded 格式的表单请求体。
 */
public class FormInputStream extends WrapInputStream {

    private final List<NameValuePair> form;
    private final String encoded;

    public FormInputStream(List<NameValuePair> form, String charset) {
        // The superclass gets null because the encoded bytes are not ready until the pairs are
        // formatted, so the stream is set two lines later.
        super(null);
        this.form = form;
        this.encoded = URLEncodedUtils.format(form, charset);
        // Bytes use the same charset as the percent-encoding, so the server decodes them
        // consistently.
        wrapped = new ByteArrayInputStream(encoded.getBytes(Charset.forName(charset)));
    }

    public List<NameValuePair> form() {
        return form;
    }

    /**
     * 把 name1, value1, name2, value2... 转成参数列表。
     */
    protected static List<NameValuePair> toPairList(String... nameValuePairs) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Example: ("a","1","b") yields only a=1. A trailing name without a value is dropped.
        for (int i = 0; i + 1 < nameValuePairs.length; i += 2) {
            list.add(new BasicNameValuePair(nameValuePairs[i], nameValuePairs[i + 1]));
        }
        return list;
    }

    @Override
    public String toString() {
        return encoded;
    }
}
