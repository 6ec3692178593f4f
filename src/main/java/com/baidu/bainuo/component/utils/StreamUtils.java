/*
 * Stream helpers: read a whole stream as UTF-8 text, copy one stream into another with a caller's
 * buffer, and close without throwing. ExposedByteArrayOutputStream lets callers read its backing
 * array without a copy.
 */
package com.baidu.bainuo.component.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public static String readToString(InputStream input) throws IOException {
        // available() only sizes the initial buffers. Reading continues until -1, so an estimate
        // of 0 still reads everything, in 8 KB chunks.
        int available = input.available();
        ExposedByteArrayOutputStream bout = new ExposedByteArrayOutputStream(
                Math.max(0, available));
        byte[] buffer = new byte[available <= 0 ? 8 * 1024 : available];
        int readBytes = 0;
        while ((readBytes = input.read(buffer)) != -1) {
            bout.write(buffer, 0, readBytes);
        }

        // Decodes straight from the backing array, limited to size(), so no copy is made.
        return new String(bout.getBuffer(), 0, bout.size(), "UTF-8");
    }

    public static void copyStream(InputStream input, OutputStream out,
            byte[] buf) throws IOException {
        int n;
        // buf must not be empty: a zero-length buffer reads 0 bytes each time and never reaches
        // -1.
        while ((n = input.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    public static final class ExposedByteArrayOutputStream extends
            ByteArrayOutputStream {
        public ExposedByteArrayOutputStream(int size) {
            super(size);
        }

        /**
         * When the array is exactly full, the array itself is returned instead of a copy, and the
         * caller then shares it with the stream.
         */
        public synchronized byte[] toByteArray() {
            if (count == buf.length) {
                return buf;
            }

            return super.toByteArray();
        }

        /**
         * The capacity may exceed size(); only the first size() bytes hold written data.
         */
        public byte[] getBuffer() {
            return buf;
        }
    }
}
