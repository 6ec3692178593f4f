/*
 * Immutable pair of strings, either of which may be null. Equality compares both parts and treats
 * two nulls as equal. toString prints a null part as empty, so ("a", null) prints "a: ".
 */
package com.baidu.nuomi.sale.http;

/**
 * 键值对。
 */
public final class KeyValuePair {

    private final String key;
    private final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeyValuePair that = (KeyValuePair) o;

        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash in which a null part counts as 0, so (null, null) hashes to
        // 0 and equal pairs always hash alike.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return (key != null ? key : "") + ": " + (value != null ? value : "");
    }
}
