/*
 * Serves a string as a UTF-8 byte stream for request bodies, while toString returns the original
 * text for logging or comparison.
 */
package com.baidu.tuan.core.dataservice;

import com.baidu.tuan.core.util.WrapInputStream;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

/**
 * 以UTF-8编码的文本请求体。
 */
public class StringInputStream extends WrapInputStream {

    private final String text;

    public StringInputStream(String text) {
        super(new ByteArrayInputStream(text.getBytes(Charset.forName("UTF-8"))));
        this.text = text;
    }

    @Override
    public String toString() {
        // Returns the text itself rather than the encoded bytes, so logs show readable content.
        return text;
    }
}
