/*
 * Checked exception whose four constructors forward an optional message and cause to Exception
 * without adding any state.
 */
package com.dp.android.elong.crash.utils;

/**
 * 异常上报异常
 */
public class CrashReportException extends Exception {
	private static final long serialVersionUID = 1L;

	public CrashReportException() {
		super();
	}

	public CrashReportException(String message, Throwable cause) {
		super(message, cause);
	}

	public CrashReportException(String message) {
		super(message);
	}

	public CrashReportException(Throwable cause) {
		super(cause);
	}
}
