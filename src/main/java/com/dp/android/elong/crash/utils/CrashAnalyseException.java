/*
 * Checked exception that CrashHelper wraps around any failure inside its own analysis before
 * logging it; the constructors only forward message and cause.
 */
package com.dp.android.elong.crash.utils;

/**
 * 异常解析：CrashHelper解析异常时出现的异常
 */
public class CrashAnalyseException extends Exception {
	private static final long serialVersionUID = 1L;

	public CrashAnalyseException() {
		super();
	}

	public CrashAnalyseException(String message, Throwable cause) {
		super(message, cause);
	}

	public CrashAnalyseException(String message) {
		super(message);
	}

	public CrashAnalyseException(Throwable cause) {
		super(cause);
	}
}
