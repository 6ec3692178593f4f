/*
 * Loads the URL mapping spec from the asset file once, by reading its bytes, decoding them as
 * UTF-8 and parsing the text as JSON with Gson. The result is then cached in the loader.
 */
package com.baidu.tuan.businesslib.loader;

import android.content.Context;

import com.baidu.tuan.businesslib.loader.bean.MappingSpec;
import com.baidu.tuan.util.Logger;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MappingLoader {
    private static final String tag = MappingLoader.class.getSimpleName();
    private final Context context;
    private MappingSpec spec;

    public MappingLoader(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized, and a null result is not cached, so every later call tries reading the
     * asset again.
     */
    public MappingSpec getSpec() {
        if (spec == null) {
            spec = readSpec();
        }
        return spec;
    }

    protected MappingSpec readSpec() {
        InputStream in = null;
        ByteArrayOutputStream buffer = null;
        try {
            in = context.getResources().getAssets().open("urlmapping.txt");
            buffer = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int length;
            // Reads in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while ((length = in.read(buf)) != -1) {
                buffer.write(buf, 0, length);
            }
            byte[] data = buffer.toByteArray();
            String decoded = new String(data, "UTF-8");
            Gson gson = new Gson();
            // Gson returns null for empty text, which the caller receives just like a read
            // failure.
            MappingSpec spec = gson.fromJson(decoded, MappingSpec.class);
            return spec;
        } catch (IOException e) {
            Logger.error(tag, "read mapping failed", e);
            return null;
        } finally {
            // Both streams are closed here on success and on failure; any error while closing is
            // ignored.
            try {
                if (in != null) in.close();
                if (buffer != null) buffer.close();
            } catch (Exception ignored) {
            }
        }
    }
}
