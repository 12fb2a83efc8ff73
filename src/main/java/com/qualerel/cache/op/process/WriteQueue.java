/*
 * Turns writes into tasks on one static single-thread executor shared by every instance, so all
 * queued writes reach their wrapped writers one at a time in submission order.
 */
package com.qualerel.cache.op.process;

import com.qualerel.cache.op.IWriter;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WriteQueue implements IWriter {
	private final IWriter mWriter;

	private static final ExecutorService sWriteThreadPool = Executors.newFixedThreadPool(1);

	public WriteQueue(IWriter writer) {
		mWriter = writer;
	}

	@Override
	public boolean writeString(final String key, final String object) {
		if (mWriter == null) {
			return false;
		}
		// True means only that the task was queued; the wrapped writer's result is discarded.
		sWriteThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				mWriter.writeString(key, object);
			}
		});
		return true;
	}

	@Override
	public boolean writeBytes(final String key, final byte[] object) {
		if (mWriter == null) {
			return false;
		}
		// The task holds the caller's array reference, so changes made to it before the task runs
		// are what gets written.
		sWriteThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				mWriter.writeBytes(key, object);
			}
		});
		return true;
	}


	@Override
	public boolean writeObject(final String key, final Object object, final Type type) {
		if (mWriter == null) {
			return false;
		}
		sWriteThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				mWriter.writeObject(key, object, type);
			}
		});
		return true;
	}
}
