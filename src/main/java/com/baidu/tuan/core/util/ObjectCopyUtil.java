/*
 * Returns an independent copy of a serializable object by delegating to SerializeUtils.serialize,
 * and null otherwise.
 */
package com.baidu.tuan.core.util;

/**
 * 对象的深拷贝（序列化后再反序列化）。
 */
public class ObjectCopyUtil {

    public static Object deepCopy(Object object) {
        return SerializeUtils.serialize(object);
    }
}
