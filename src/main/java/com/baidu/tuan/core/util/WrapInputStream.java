/*
 * Forwards single and bulk reads, available, mark, reset and close to the stream it holds, so a
 * subclass overrides only the calls it changes. skip is not overridden, so InputStream's own skip
 * reads through the forwarded read.
 */
package com.baidu.tuan.core.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * 包装另一个输入流的输入流，通常是编码后请求体上的ByteArrayInputStream，available()给出全部长度。
 */
public class WrapInputStream extends InputStream {

    /**
     * Protected, so subclasses can reach the stream they delegate to.
     */
    protected InputStream wrapped;

    public WrapInputStream(InputStream wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public int read() throws IOException {
        return wrapped.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return wrapped.read(buffer, offset, count);
    }

    @Override
    public int available() throws IOException {
        return wrapped.available();
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public synchronized void mark(int limit) {
        wrapped.mark(limit);
    }

    @Override
    public synchronized void reset() throws IOException {
        wrapped.reset();
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }
}
