/*
 * Parses an MApi JSON response into a Gson JsonElement tree but may stop early: once the root
 * object has produced timestamp, serverlogid, errno and msg, its remaining fields are left unread.
 * The reader subclass holds the per-parse state, a nesting level and a bit set of root names seen,
 * which the shared adapter's recursive fastRead updates while building primitives, arrays and
 * objects. parse() wraps the input in that reader, forces lenient mode for the call and maps
 * failures to Gson exceptions. A root field named data stops the name tracking.
 */
package com.baidu.tuan.core.dataservice.mapi;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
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

/**
 * 只解析时间戳/ServerLogID/错误码/错误消息等顶层字段，这些字段读全后不再解析响应的其余部分
 * 
 */
public class MApiSkipDataParser {

    /**
     * Holds no fields; all parse state lives on the reader, so this single instance can serve
     * every parse.
     */
    public static final MApiRespTypeAdapter MAPI_RESP_ELEMENT = new MApiRespTypeAdapter();

    /**
     * 提供部分解析能力的JsonReader
     * 
     */
    public static class MApiSkipDataJsonReader extends JsonReader {

        /**
         * Bit 0 is unused: FLAG_REQUIRED is 2|4|8|16 = 30, and FLAG_DATA (32) is kept out of it
         * because it ends tracking rather than completing it.
         */
        public static final int FLAG_TIMESTAMP = 1 << 1;
        public static final int FLAG_SERVER_LOG_ID = 1 << 2;
        public static final int FLAG_ERRNO = 1 << 3;
        public static final int FLAG_MSG = 1 << 4;
        public static final int FLAG_DATA = 1 << 5;
        public static final int FLAG_REQUIRED = (FLAG_TIMESTAMP | FLAG_SERVER_LOG_ID | FLAG_ERRNO | FLAG_MSG);

        /**
         * Nesting depth, raised on entering each array or object; the root object's fields are
         * read at level 1.
         */
        public int level = 0;
        /**
         * Bits for root names seen so far; only ever set, never cleared, so a reader serves a
         * single document.
         */
        public int flag;

        public MApiSkipDataJsonReader(Reader jsonReader) {
            super(jsonReader);
        }

    }

    /**
     * 解析接口
     * 
     * @param json a JSON string.
     * @return 解析后的数据
     * @throws JsonSyntaxException 格式已损坏
     */
    public JsonElement parse(String json) throws JsonSyntaxException {
        return parse(new StringReader(json));
    }

    /**
     * 解析接口
     * 
     * @param json a JSON reader.
     * @return 解析后的数据
     * @throws JsonIOException 操作IO异常
     * @throws JsonSyntaxException 格式已损坏
     */
    public JsonElement parse(Reader json) throws JsonIOException, JsonSyntaxException {
        try {
            MApiSkipDataJsonReader jsonReader = new MApiSkipDataJsonReader(json);
            return parse(jsonReader);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * 解析 接口
     * 
     * @param json a JSON reader.
     * @return 解析后的数据.
     * @throws JsonIOException if there was a problem reading from the JSON
     *             data.
     * @throws JsonSyntaxException if json is not a valid representation for an
     *             object type.
     */
    public JsonElement parse(MApiSkipDataJsonReader json) throws JsonIOException, JsonSyntaxException {
        // The caller's lenient setting is saved so the finally block can restore it even when
        // parsing throws.
        boolean lenient = json.isLenient();
        // parse in lenient mode, the previous mode is restored afterwards
        json.setLenient(true);
        try {
            return fastParse(json);
        } catch (StackOverflowError stackOverflow) {
            throw new JsonParseException("Failed parsing JSON source: " + json + " to Json", stackOverflow);
        } catch (OutOfMemoryError outOfMemory) {
            throw new JsonParseException("Failed parsing JSON source: " + json + " to Json", outOfMemory);
        } finally {
            json.setLenient(lenient);
        }

    }

    public static JsonElement fastParse(MApiSkipDataJsonReader json) throws JsonParseException {
        // Stays true only if the first peek hits end of input, which tells an empty document apart
        // from one cut off mid-value.
        boolean isEmpty = true;
        try {
            json.peek();
            isEmpty = false;
            return MAPI_RESP_ELEMENT.fastRead(json);
        } catch (EOFException e) {
            /*
             * An empty document gives a JsonNull instead of throwing.
             */
            if (isEmpty) {
                return JsonNull.INSTANCE;
            }
            // EOF after the first token means truncated input, reported as a syntax error.
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    private static class MApiRespTypeAdapter extends TypeAdapter<JsonElement> {

        private MApiRespTypeAdapter() {
        }

        @Override
        public JsonElement read(JsonReader in) throws IOException {
            /** Not implemented */
            return null;
        }

        /**
         * Serializes a tree back recursively: null or JsonNull as null, primitives as number,
         * boolean or string, then arrays and objects element by element; any other JsonElement
         * kind throws.
         */
        @Override
        public void write(JsonWriter out, JsonElement value) throws IOException {
            if (value == null || value.isJsonNull()) {
                out.nullValue();
            } else if (value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                if (primitive.isNumber()) {
                    out.value(primitive.getAsNumber());
                } else if (primitive.isBoolean()) {
                    out.value(primitive.getAsBoolean());
                } else {
                    out.value(primitive.getAsString());
                }
            } else if (value.isJsonArray()) {
                out.beginArray();
                for (JsonElement e : value.getAsJsonArray()) {
                    write(out, e);
                }
                out.endArray();
            } else if (value.isJsonObject()) {
                out.beginObject();
                for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                    out.name(e.getKey());
                    write(out, e.getValue());
                }
                out.endObject();
            } else {
                throw new IllegalArgumentException("Couldn't write " + value.getClass());
            }
        }

        /**
         * 读取Json；顶层的timestamp/serverlogid/errno/msg都读到后，不再继续解析对象剩余的字段
         * 
         * @param json
         * @return 解析后的数据
         * @throws IOException
         */
        public JsonElement fastRead(MApiSkipDataJsonReader json) throws IOException {
            // Dispatches on the next token; names and end tokens are not values here and fall
            // through to the IllegalArgumentException below.
            switch (json.peek()) {
                case STRING:
                    String value = json.nextString();
                    return new JsonPrimitive(value);
                case NUMBER:
                    // Numbers keep their source text in LazilyParsedNumber, so no precision is
                    // lost until a caller converts them.
                    String number = json.nextString();
                    return new JsonPrimitive(new LazilyParsedNumber(number));
                case BOOLEAN:
                    Boolean booleanValue = json.nextBoolean();
                    return new JsonPrimitive(booleanValue);
                case NULL:
                    json.nextNull();
                    return JsonNull.INSTANCE;
                case BEGIN_ARRAY:
                    JsonArray array = new JsonArray();
                    json.beginArray();
                    // Arrays raise level too, so objects inside a root array are at level 2 and
                    // are never tracked.
                    json.level++;
                    while (json.hasNext()) {
                        JsonElement element = fastRead(json);
                        array.add(element);
                    }
                    json.endArray();
                    json.level--;
                    return array;

                case BEGIN_OBJECT:
                    JsonObject object = new JsonObject();
                    json.beginObject();
                    json.level++;
                    while (json.hasNext()) {
                        // Checked before each field in every object. Example: root keys errno,
                        // msg, timestamp, serverlogid, data raise flag to 8, 24, 26, 30 (=
                        // FLAG_REQUIRED), so the loop breaks before data and the result holds four
                        // fields.
                        if ((json.flag & MApiSkipDataJsonReader.FLAG_REQUIRED) == MApiSkipDataJsonReader.FLAG_REQUIRED) {
                            break;
                        }
                        // Only root fields read before any data key are matched; if data comes
                        // first, FLAG_DATA turns tracking off and the whole document is read.
                        if (json.level <= 1 && (json.flag & MApiSkipDataJsonReader.FLAG_DATA) == 0) {
                            String name = json.nextName();
                            if ("timestamp".equals(name)) {
                                json.flag |= MApiSkipDataJsonReader.FLAG_TIMESTAMP;
                            } else if ("serverlogid".equals(name)) {
                                json.flag |= MApiSkipDataJsonReader.FLAG_SERVER_LOG_ID;
                            } else if ("errno".equals(name)) {
                                json.flag |= MApiSkipDataJsonReader.FLAG_ERRNO;
                            } else if ("msg".equals(name)) {
                                json.flag |= MApiSkipDataJsonReader.FLAG_MSG;
                            } else if ("data".equals(name)) {
                                json.flag |= MApiSkipDataJsonReader.FLAG_DATA;
                            }
                            object.add(name, fastRead(json));
                        } else {
                            String name = json.nextName();
                            JsonElement element = fastRead(json);
                            object.add(name, element);
                        }
                    }
                    // After an early break the reader still sits before unread names, so endObject
                    // would fail; only the level is restored.
                    if ((json.flag & MApiSkipDataJsonReader.FLAG_REQUIRED) == MApiSkipDataJsonReader.FLAG_REQUIRED) {
                        json.level--;
                    } else {
                        json.endObject();
                        json.level--;
                    }
                    return object;
            }
            throw new IllegalArgumentException();
        }
    }
}
