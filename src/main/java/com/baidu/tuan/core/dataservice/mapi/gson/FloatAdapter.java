/*
 * Gson adapter that reads a float from a JSON number or string, maps an empty string to zero and
 * JSON null to null, and writes numbers straight through.
 */
package com.baidu.tuan.core.dataservice.mapi.gson;

import java.io.IOException;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class FloatAdapter extends TypeAdapter<Number> {

    @Override
    public void write(JsonWriter writer, Number value) throws IOException {
        writer.value(value);
    }

    @Override
    public Number read(JsonReader reader) throws IOException {
        Float floatValue = null;
        // The null token is consumed so the reader moves past it, and null is returned.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
        } else {
            try {
                String str = reader.nextString();
                // add support to "" string
                if ("".equals(str)) {
                    // Example: "" becomes "0" and parses to 0.0f instead of failing.
                    str = "0";
                }

                floatValue = Float.parseFloat(str);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        return floatValue;
    }
}
