/*
 * Parses a JSON response into a Gson tree with a reader that can stop early. Inside the top-level
 * object it watches for the four envelope keys timestamp, serverlogid, errno and errmsg, and it
 * returns as soon as all four have been read, unless data came first. parse wraps the input in a
 * fresh MapiJsonReader, parseLenient switches on lenient mode and maps fatal errors, and
 * parseDocument handles empty input and maps exceptions. readElement walks the tokens recursively
 * and keeps the depth and key flags on the reader. The adapter can also write a tree back out.
 */
package com.baidu.bainuo.component.service;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

public final class MapiJsonParser {
    /**
     * Shared adapter instance; it holds no fields, and all parse state lives on the reader passed
     * in.
     */
    public static final JsonElementAdapter adapter = new JsonElementAdapter();

    /**
     * A new reader is needed for each call because its key flags are never reset; number format
     * errors that escape the tree build become syntax errors.
     */
    public static JsonElement parse(Reader reader) throws JsonIOException, JsonSyntaxException {
        try {
            return parseLenient(new MapiJsonReader(reader));
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    private static JsonElement parseLenient(MapiJsonReader reader) throws JsonIOException, JsonSyntaxException {
        boolean lenient = reader.isLenient();
        // Leniency is forced on for the parse, and the caller's setting is restored in finally
        // even when parsing fails.
        reader.setLenient(true);
        try {
            return parseDocument(reader);
        } catch (StackOverflowError e) {
            throw new JsonParseException(new StringBuilder().append("Failed parsing JSON source: ")
                    .append(reader).append(" to Json").toString(), e);
        } catch (OutOfMemoryError e2) {
            throw new JsonParseException(new StringBuilder().append("Failed parsing JSON source: ")
                    .append(reader).append(" to Json").toString(), e2);
        } finally {
            reader.setLenient(lenient);
        }
    }

    private static JsonElement parseDocument(MapiJsonReader reader) throws JsonParseException {
        boolean isEmpty = true;
        try {
            // peek is the first read, so an EOFException before it returns means the input is
            // empty, while one after it means the document is truncated.
            reader.peek();
            isEmpty = false;
            return adapter.readElement(reader);
        } catch (EOFException e) {
            // an empty document reads as JSON null
            if (isEmpty) {
                return JsonNull.INSTANCE;
            }
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e2) {
            throw new JsonSyntaxException(e2);
        } catch (IOException e3) {
            throw new JsonIOException(e3);
        } catch (NumberFormatException e4) {
            throw new JsonSyntaxException(e4);
        }
    }

    /**
     * Reader carrying the per-document state that every recursive readElement call shares.
     */
    public static final class MapiJsonReader extends JsonReader {
        /** Bits of the top-level keys seen so far. */
        public int flags;
        /** Current nesting depth of arrays and objects. */
        public int depth = 0;

        public MapiJsonReader(Reader reader) {
            super(reader);
        }
    }

    private static final class JsonElementAdapter extends TypeAdapter {
        private JsonElementAdapter() {
        }

        @Override
        public final Object read(JsonReader in) throws IOException {
            return null;
        }

        @Override
        public final void write(JsonWriter out, Object value) throws IOException {
            writeElement(out, (JsonElement) value);
        }

        /**
         * Builds one value from the current token and recurses for arrays and objects; a token
         * that cannot start a value reaches the default case and throws.
         */
        public final JsonElement readElement(MapiJsonReader reader) throws IOException {
            JsonElement element;
            switch (reader.peek()) {
                case STRING:
                    element = new JsonPrimitive(reader.nextString());
                    break;
                case NUMBER: {
                    // Numbers keep their source text inside a lazily parsed number, so no
                    // precision is lost until a caller converts them.
                    String number = reader.nextString();
                    element = new JsonPrimitive(new LazilyParsedNumber(number));
                    break;
                }
                case BOOLEAN:
                    element = new JsonPrimitive(Boolean.valueOf(reader.nextBoolean()));
                    break;
                case NULL:
                    reader.nextNull();
                    element = JsonNull.INSTANCE;
                    break;
                case BEGIN_ARRAY: {
                    JsonArray array = new JsonArray();
                    element = array;
                    reader.beginArray();
                    // depth counts open containers, so in a top-level array any object sits at
                    // depth 2 and its keys are never tracked.
                    reader.depth++;
                    while (reader.hasNext()) {
                        array.add(readElement(reader));
                    }
                    reader.endArray();
                    reader.depth--;
                    break;
                }
                case BEGIN_OBJECT: {
                    JsonObject object = new JsonObject();
                    element = object;
                    reader.beginObject();
                    reader.depth++;
                    // Top-level keys are tracked until "data" is seen; once timestamp, serverlogid,
                    // errno and errmsg have all been read, reading stops without closing the object.
                    while (reader.hasNext() && (reader.flags & 0x1e) != 30) {
                        // Tracking applies only at depth 1, the top-level object, and only until
                        // data sets bit 0x20. For example, errno, errmsg, timestamp and
                        // serverlogid in that order raise the flags to 30 and end the loop with
                        // data unread, whereas data arriving first turns tracking off and the
                        // whole object is read.
                        if (reader.depth <= 1 && (reader.flags & 0x20) == 0) {
                            String name = reader.nextName();
                            if ("timestamp".equals(name)) {
                                reader.flags |= 2;
                            } else if ("serverlogid".equals(name)) {
                                reader.flags |= 4;
                            } else if ("errno".equals(name)) {
                                reader.flags |= 8;
                            } else if ("errmsg".equals(name)) {
                                reader.flags |= 0x10;
                            } else if ("data".equals(name)) {
                                reader.flags |= 0x20;
                            }
                            // Tracked keys still have their values read and stored like any other
                            // key.
                            object.add(name, readElement(reader));
                            continue;
                        }
                        // Keys of nested objects, and top-level keys after data, are read without
                        // tracking.
                        object.add(reader.nextName(), readElement(reader));
                    }
                    // When all four keys are in, depth is still unwound but the object is left
                    // open, so the rest of the input, including any trailing content, is never
                    // read or checked.
                    if ((reader.flags & 0x1e) == 30) {
                        reader.depth--;
                        break;
                    }
                    reader.endObject();
                    reader.depth--;
                    break;
                }
                default:
                    throw new IllegalArgumentException();
            }
            return element;
        }

        /**
         * Writes the tree recursively; a Java null and JsonNull both become a JSON null, and an
         * element of any other kind throws.
         */
        private void writeElement(JsonWriter out, JsonElement element) throws IOException {
            if (element != null && !element.isJsonNull()) {
                if (element.isJsonPrimitive()) {
                    JsonPrimitive primitive = element.getAsJsonPrimitive();
                    if (primitive.isNumber()) {
                        out.value(primitive.getAsNumber());
                    } else if (primitive.isBoolean()) {
                        out.value(primitive.getAsBoolean());
                    } else {
                        out.value(primitive.getAsString());
                    }
                } else if (element.isJsonArray()) {
                    out.beginArray();
                    for (JsonElement child : element.getAsJsonArray()) {
                        writeElement(out, child);
                    }
                    out.endArray();
                } else {
                    if (!element.isJsonObject()) {
                        throw new IllegalArgumentException("Couldn't write " + String.valueOf(element.getClass()));
                    }
                    out.beginObject();
                    for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                        out.name(entry.getKey());
                        writeElement(out, entry.getValue());
                    }
                    out.endObject();
                }
            } else {
                out.nullValue();
            }
        }
    }
}
