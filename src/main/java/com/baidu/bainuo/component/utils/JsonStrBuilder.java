/*
 * Builds JSON object text by appending key-value pairs to a StringBuilder that starts with '{',
 * and end() adds the closing brace. Keys and string values are escaped with JSONObject.quote,
 * numbers and booleans are written with String.valueOf, and putString inserts text verbatim.
 * Duplicate keys are not checked, so putting the same key twice writes it twice.
 */
package com.baidu.bainuo.component.utils;

import org.json.JSONObject;

/**
 * 直接拼接字符串生成JSON对象。
 */
public class JsonStrBuilder {

    public static ObjBuilder object() {
        return new ObjBuilder();
    }

    public static class ObjBuilder {
        private final StringBuilder sb;
        /**
         * Controls the comma: there is none before the first pair and one before each later pair.
         */
        private boolean first = true;

        public ObjBuilder() {
            this(16);
        }

        public ObjBuilder(int capacity) {
            sb = new StringBuilder(capacity);
            sb.append('{');
        }

        private ObjBuilder raw(String key, String value) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            sb.append(JSONObject.quote(key)).append(':').append(value);
            return this;
        }

        public ObjBuilder put(String key, String value) {
            return raw(key, value == null ? "null" : JSONObject.quote(value));
        }

        public ObjBuilder put(String key, int value) {
            return raw(key, String.valueOf(value));
        }

        public ObjBuilder put(String key, long value) {
            return raw(key, String.valueOf(value));
        }

        public ObjBuilder put(String key, double value) {
            return raw(key, String.valueOf(value));
        }

        public ObjBuilder put(String key, boolean value) {
            return raw(key, String.valueOf(value));
        }

        /**
         * Null, Number and Boolean values are written unquoted, as in null, 3 or true. Any other
         * object is written as the quoted form of its toString.
         */
        public ObjBuilder put(String key, Object value) {
            if (value == null || value instanceof Number || value instanceof Boolean) {
                return raw(key, String.valueOf(value));
            }
            return put(key, value.toString());
        }

        /**
         * 加入一段原样的JSON文本（不加引号）。
         */
        public ObjBuilder putString(String key, String rawJson) {
            // Null or empty text becomes JSON null. Any other text is inserted as is, so it must
            // already be valid JSON.
            return raw(key, rawJson == null || rawJson.length() == 0 ? "null" : rawJson);
        }

        public String end() {
            // Does not change the builder: calling it again returns the same text, and later puts
            // still append after the last pair.
            return sb.toString() + '}';
        }

        /**
         * For example, toJsonStr("acCode", "a\"b") gives {"acCode":"a\"b"}.
         */
        public static String toJsonStr(String key, String value) {
            return new ObjBuilder().put(key, value).end();
        }
    }
}
