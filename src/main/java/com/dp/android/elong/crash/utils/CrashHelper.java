/*
 * Turns a throwable plus a fallback page name into report strings: the full stack text, a one-line
 * description, the page (an Activity class) where the crash most likely happened, and the frame
 * that points at the cause. The private constructor, reached through newCrashHelper, runs analyse
 * once, so every getter just reads fields filled in at construction. analyse scans the printed
 * trace line by line, and a "Caused by:" line lets the next frame from the app's own packages
 * override the earlier pick. A failure during analysis is logged, not thrown, and leaves any field
 * not yet set as null.
 */
package com.dp.android.elong.crash.utils;

import android.text.TextUtils;

import com.dp.android.elong.crash.LogWriter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 根据异常以及报错页面解析返回可能的报错页面和报错细节
 */
public class CrashHelper {

	private static final String EXCEPTION_PAGENAME = "#异常界面:";
	private static final String EXCEPTION_DESC = "#异常描述:";
	private static final String EXCEPTION_CAUSE = "异常定位:";
	private static final String TAG = "CrashHelper";

	public static CrashHelper newCrashHelper(String pageName, Throwable cause) {

		return new CrashHelper(pageName, cause);
	}

	private String pageName;
	private Throwable cause;
	private String analyseActivity;
	private String crashDesc;
	private String stackTrace;
	private String crashCasue;

	private CrashHelper(String pageName, Throwable throwable) {
		this.pageName = pageName;
		cause = throwable;
		analyse();
	}

	public String getCallStack() {
		return stackTrace;
	}

	public String getCrashDetail() {
		StringBuffer crashInfo = new StringBuffer();
		crashInfo.append(EXCEPTION_PAGENAME).append(getPageName()).append("\n");
		// crashDesc stays null if analysis failed early, and StringBuffer then appends the text
		// null.
		crashInfo.append(EXCEPTION_DESC).append(getCrashDesc());
		return crashInfo.toString();
	}

	public String getCauseCode() {
		StringBuffer causeCode = new StringBuffer();
		causeCode.append(EXCEPTION_CAUSE).append(getCrashCause());
		return causeCode.toString();
	}

	public String getPageName() {
		if (TextUtils.isEmpty(analyseActivity)) {
			// Used only when analysis found no usable Activity; a null page name becomes UNKNOWN.
			return this.pageName == null ? "UNKNOWN" : this.pageName;
		} else {
			return analyseActivity;
		}
	}

	private String getCrashDesc() {
		return crashDesc;
	}

	private String getCrashCause() {

		return crashCasue;
	}

	private void analyse() {
		try {
			stackTrace = getStackTrace(this.cause);
			String[] throwables = stackTrace.split("\n");
			if (throwables == null || throwables.length == 0)
				return;
			// The first line is the exception's own toString; identity hashes are masked, e.g.
			// Foo@1a2b becomes Foo[???], so the text carries no per-instance hex.
			crashDesc = throwables[0].replaceAll("(@[0-9a-fA-F]+)", "[???]");
			boolean isCausedBy = false;
			for (String throwable : throwables) {
				if (throwable.contains("Caused by:")) {
					isCausedBy = true;
				}

				// 定位异常细节
				if (throwable.contains("com.velralio")
						|| throwable.contains("com.dp.android")
						|| throwable.contains("com.dp.elong")) {

					// Without a "Caused by:" line, the first matching frame wins; after one, the
					// next app frame overrides both picks. The flag is cleared only when the cause
					// is set, on that same frame.
					if (TextUtils.isEmpty(analyseActivity) || isCausedBy) {
						String regex = ".*com\\.(dp\\.android|elong)\\..+?\\.\\w*(Activity).*";
						if (throwable.matches(regex)) {
							// The Activity is taken only from frames under com.dp.android or
							// com.elong; an empty result for base classes keeps the search going
							// to a later frame.
							analyseActivity = getPackageName(throwable);
						}
					}
					if (TextUtils.isEmpty(crashCasue) || isCausedBy) {
						// Example: "\tat
						// com.dp.android.ui.MainActivity.onResume(MainActivity.java:10)" becomes
						// "com.dp.android.ui.MainActivity.onResume(MainActivity.java:10)".
						crashCasue = getExceptionKey(throwable);
						isCausedBy = false;
					}
				}
			}
			if (TextUtils.isEmpty(analyseActivity)) {
				analyseActivity = pageName;
			}
		} catch (Exception e) {
			LogWriter.logException(TAG, 0, new CrashAnalyseException(e));
		}
	}

	private String getStackTrace(Throwable throwable) {
		StringWriter info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		Throwable t = throwable;
		while (t != null) {
			// Each throwable in the cause chain is printed in turn into the same buffer, giving
			// one string.
			t.printStackTrace(printWriter);
			t = t.getCause();
		}
		String result = info.toString();
		printWriter.close();
		return result;
	}

	private String getPackageName(String throwable) {
		if (!TextUtils.isEmpty(throwable)) {
			Pattern pattern = Pattern
					.compile("com\\.(dp\\.android|elong)\\.(\\w*\\.)+?\\w*(Activity)");
			Matcher matcher = pattern.matcher(throwable);
			if (matcher.find()) {
				// For the frame above, the match is "com.dp.android.ui.MainActivity": the lazy
				// package group stops at the first class name ending in Activity.
				String packageName = matcher.group();
				if (!TextUtils.isEmpty(packageName)) {
					// Names containing base or Base are rejected and returned as empty.
					if (packageName.contains("base")
							|| packageName.contains("Base")) {
						return "";
					}
					return packageName;
				}

			}
		}
		return "";
	}

	private String getExceptionKey(String throwable) {
		if (!TextUtils.isEmpty(throwable)) {
			String key = throwable.replace("at", "");
			return key.trim();
		} else
			return "";
	}

	@Override
	public String toString() {
		return "Crash[" + getCrashDetail() + "\n" + getCauseCode() + "]";
	}
}
