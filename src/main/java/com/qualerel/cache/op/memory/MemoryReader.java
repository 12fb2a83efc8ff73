/*
 * Read-through layer: each read first checks the shared memory map by command and falls back to
 * the wrapped reader on a miss. The result of that fallback is not stored in the map here. Cached
 * entries are returned without any age check.
 */
package com.qualerel.cache.op.memory;

import com.qualerel.cache.CacheLog;
import com.qualerel.cache.op.IReader;

import java.lang.reflect.Type;

public class MemoryReader implements IMemoryCache, IReader {

    private static final String TAG = MemoryReader.class.getSimpleName();
    private final IReader mReader;

    public MemoryReader(IReader reader) {
        this.mReader = reader;
    }

    @Override
    public String readString(String command) {
        if (command == null) {
            return null;
        }

        MemoryObject obj = sCacheMap.get(command);
        if (obj != null) {
            Object data = obj.data();
            // A hit holding another type, such as bytes stored under the same command, is treated
            // as a miss and read from the wrapped reader.
            if (data != null && data instanceof String) {
                CacheLog.printf(TAG, String.format("MEMORY READ %s", command));
                return (String) data;
            }
        }

        return mReader.readString(command);
    }

    @Override
    public byte[] readBytes(String command) {
        if (command == null) {
            return null;
        }

        MemoryObject obj = sCacheMap.get(command);
        if (obj != null) {
            Object data = obj.data();
            if (data != null && data instanceof byte[]) {
                CacheLog.printf(TAG, String.format("MEMORY READ %s", command));
                return (byte[]) data;
            }
        }

        return mReader.readBytes(command);
    }

    @Override
    public <T> T readObject(String command, Type type) {
        if (command == null) {
            return null;
        }

        MemoryObject obj = sCacheMap.get(command);
        if (obj != null) {
            Object data = obj.data();
            // Any non-null cached value counts as a hit whatever type is requested; the type is
            // used only on the fallback path.
            if (data != null) {
                CacheLog.printf(TAG, String.format("MEMORY READ %s", command));
                return (T) data;
            }
        }

        return mReader.readObject(command, type);
    }
}
