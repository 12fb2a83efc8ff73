/*
 * Contract for reading the cached data named by a command as text, bytes or a typed object.
 */
package com.qualerel.cache.op;

import java.lang.reflect.Type;

public interface IReader {
    String readString(String command);

    byte[] readBytes(String command);

    <T> T readObject(String command, Type type);
}
