/*
 * Write-through layer: each write goes to the wrapped writer first, and only on success is the
 * data stored in the shared memory map under the command with the current time. A failed write
 * leaves any earlier map entry untouched, so a later read can still return that earlier value.
 */
package com.qualerel.cache.op.memory;

import com.qualerel.cache.CacheLog;
import com.qualerel.cache.op.IWriter;

import java.lang.reflect.Type;

public class MemoryWriter implements IMemoryCache, IWriter {

    private static final String TAG = MemoryWriter.class.getSimpleName();
    private final IWriter mWriter;

    public MemoryWriter(IWriter writer) {
        this.mWriter = writer;
    }

    @Override
    public boolean writeString(String command, String data) {
        if (mWriter.writeString(command, data)) {
            CacheLog.printf(TAG, String.format("MEMORY WRITE %s", command));
            // put replaces an older entry for the command and may evict the least recently used
            // entry when the map is full.
            sCacheMap.put(command, new MemoryObject(System.currentTimeMillis(), data));
            return true;
        }
        return false;
    }

    @Override
    public boolean writeBytes(String command, byte[] data) {
        if (mWriter.writeBytes(command, data)) {
            CacheLog.printf(TAG, String.format("MEMORY WRITE %s", command));
            sCacheMap.put(command, new MemoryObject(System.currentTimeMillis(), data));
            return true;
        }
        return false;
    }

    @Override
    public boolean writeObject(String command, Object data, Type type) {
        if (mWriter.writeObject(command, data, type)) {
            CacheLog.printf(TAG, String.format("MEMORY WRITE %s", command));
            sCacheMap.put(command, new MemoryObject(System.currentTimeMillis(), data));
            return true;
        }
        return false;
    }
}
