/*
 * Lenient Gson adapter for long fields, following the same rules as the integer adapter. A JSON
 * null reads as null and an empty string reads as 0. Other values are read as strings and parsed
 * with Long.parseLong. Unparsable or out-of-range values raise JsonSyntaxException, and writing
 * passes the number through.
 */
package com.baidu.nuomi.sale.common.util;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class LongTypeAdapter extends TypeAdapter<Number> {

    @Override
    public Number read(JsonReader reader) throws IOException {
        return readLong(reader);
    }

    @Override
    public void write(JsonWriter writer, Number value) throws IOException {
        writeNumber(writer, value);
    }

    public void writeNumber(JsonWriter writer, Number value) throws IOException {
        writer.value(value);
    }

    public Number readLong(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        try {
            String v = reader.nextString();
            return "".equals(v) ? Long.valueOf(Long.parseLong("0")) : Long.valueOf(Long
                    .parseLong(v));
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);

        }
    }
}
