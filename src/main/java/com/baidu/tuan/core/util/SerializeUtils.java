/*
 * Deep-copies an object graph by writing it through Java serialization into an in-memory byte
 * array and reading it back.
 */
package com.baidu.tuan.core.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtils {

    /**
     * 序列化再反序列化，得到对象的一份独立拷贝；对象不能序列化时返回null。
     */
    public static Object serialize(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream, so toByteArray holds the whole graph before it is
            // read back.
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
