/*
 * Lenient Gson adapter for integer fields. A JSON null reads as null and an empty string reads as
 * 0. Any other value is read with nextString, which also accepts numeric tokens, and is then
 * parsed with Integer.parseInt. Decimals such as "1.5" or out-of-range values raise
 * JsonSyntaxException. Writing passes the number through unchanged.
 */
package com.baidu.nuomi.sale.common.util;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntegerTypeAdapter extends TypeAdapter<Number> {

    @Override
    public Number read(JsonReader reader) throws IOException {
        return readInteger(reader);
    }

    @Override
    public void write(JsonWriter writer, Number value) throws IOException {
        writeNumber(writer, value);
    }

    public void writeNumber(JsonWriter writer, Number value) throws IOException {
        writer.value(value);
    }

    public Number readInteger(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            String v = in.nextString();
            return "".equals(v) ? Integer.valueOf(Integer.parseInt("0")) : Integer.valueOf(Integer
                    .parseInt(v));
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
