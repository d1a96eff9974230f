/*
 * Deep-copies an object by writing it with Java serialization into a byte array and reading it
 * back. Every non-transient object it references must also be Serializable.
 */
package com.hf.FollowTheInternetFly.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 通过序列化进行深拷贝
 */
public class CloneUtils {

    public static Object clone(Serializable object) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(object);
        oos.close();
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
        // The result is a new object graph typed as Object; callers cast it back to the source
        // type.
        return ois.readObject();
    }
}
