/*
 * Contract for writing text, bytes or a typed object under a command, reporting success as a
 * boolean.
 */
package com.qualerel.cache.op;

import java.lang.reflect.Type;

public interface IWriter {
    boolean writeString(String command, String data);

    boolean writeBytes(String command, byte[] data);

    boolean writeObject(String command, Object data, Type type);
}
