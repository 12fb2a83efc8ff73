/*
 * Wraps another IReader and returns null for an expired key, otherwise delegating the read. Expiry
 * is judged first from the key's entry in the shared static IMemoryCache.sCacheMap, if present,
 * then from the age of the file the key names.
 */
package com.qualerel.cache.op.process;

import com.qualerel.cache.CacheLog;
import com.qualerel.cache.op.IReader;
import com.qualerel.cache.op.memory.IMemoryCache;
import com.qualerel.cache.op.memory.MemoryObject;

import java.io.File;
import java.lang.reflect.Type;

public class TimeoutReader implements IMemoryCache, IReader {

	private final IReader mReader;
	private final long mValidTime;

	public TimeoutReader(IReader reader, long validTime) {
		mReader = reader;
		mValidTime = validTime;
	}

	@Override
	public String readString(String key) {
		if (key == null)
			return null;
		if (isTimeout(key)) {
			CacheLog.printf("TimeoutReader", String.format("READ TIMEOUT  %s", key));
			return null;
		}
		return mReader.readString(key);
	}

	@Override
	public byte[] readBytes(String key) {
		if (key == null)
			return null;
		if (isTimeout(key)) {
			CacheLog.printf("TimeoutReader", String.format("READ TIMEOUT  %s", key));
			return null;
		}
		return mReader.readBytes(key);
	}


	@Override
	public <T> T readObject(String key, Type type) {
		if (key == null)
			return null;

		if (isTimeout(key)) {
			CacheLog.printf("TimeoutReader", String.format("READ TIMEOUT  %s", key));
			return null;
		}
		return mReader.readObject(key, type);
	}

	private boolean isTimeout(String key) {
		MemoryObject memoryObject = IMemoryCache.sCacheMap.get(key);
		if (memoryObject != null) {
			if (memoryObject.isTimeOut(mValidTime))
				return true;
		}
		// With a positive valid time in milliseconds, e.g. 60000, a file modified 90000 ms ago is
		// expired; a missing file has lastModified 0 and so always expires. The loop returns on
		// its first pass, acting as an if.
		if (mValidTime> 0) {
			long fixedTime = mValidTime;
			while (fixedTime < System.currentTimeMillis() - new File(key).lastModified())
				return true;
		}
		return false;
	}
}
