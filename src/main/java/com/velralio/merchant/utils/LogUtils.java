package com.velralio.merchant.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

/**
 * The Class LogUtils.
 */
public class LogUtils {

	/**
	 * tag and msg.
	 */
	private final static String TAG = "mofun-->";

	/**
	 * Starts true, so logs are written before init runs; init replaces it with the app's
	 * debuggable flag.
	 */
	public static boolean debug = true;
	private static final int PRETTY_LOGGER = 0;
	private static final int SIMPLE_LOGGER = 1;
	/**
	 * Anything other than PRETTY_LOGGER or SIMPLE_LOGGER makes every log method do nothing.
	 */
	private static int loggerType;

	/**
	 * Must run before logging: it sets both the output style and the debug switch from the
	 * manifest flag.
	 */
	public static void init(Context context,int switchtype) {
		loggerType = switchtype;
		// Debuggable builds are the only ones that keep logging on after init.
		debug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		if (debug) {
			Logger.init().methodCount(3);
		} else {
			// In release builds the pretty logger is also silenced, in addition to the debug
			// checks in each method.
			Logger.init().methodCount(0).logLevel(LogLevel.NONE);
		}
	}

	/***************************************** Error ***************************************************/
	public static void e(String msg) {
		// An empty tag leaves just the shared prefix as the tag.
		e("", msg);
	}

	/**
	 * Error.
	 * 
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 */
	public static void e(String tag, String msg) {
		if (!debug) {
			return;
		}
		if (loggerType == PRETTY_LOGGER) {
			// The final tag is the prefix joined with the caller's tag, e.g. "mofun-->" + "Net"
			// gives "mofun-->Net".
			Logger.t(TAG + tag).e(msg);
		} else if (loggerType == SIMPLE_LOGGER) {
			Log.e(TAG + tag, msg, null);
		}
	}

	/**
	 * Error.
	 *
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 * @param tr
	 *            the tr
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (!debug) {
			return;
		}
		if (loggerType == PRETTY_LOGGER) {
			Logger.t(TAG + tag).e(tr, msg);
		} else if (loggerType == SIMPLE_LOGGER) {
			Log.e(TAG + tag, msg, tr);
		}
	}

	/***************************************** Information ***************************************************/
	public static void i(String msg) {
		i("", msg);
	}

	/**
	 * Information.
	 * 
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 */
	public static void i(String tag, String msg) {
		if (!debug) {
			return;
		}
		if (loggerType == PRETTY_LOGGER) {
			Logger.t(TAG + tag).i(msg);
		} else if (loggerType == SIMPLE_LOGGER) {
			Log.i(TAG + tag, msg, null);
		}
	}

	/**
	 * Information.
	 * 
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 * @param tr
	 *            the tr
	 */
	public static void i(String tag, String msg, Throwable tr) {
		if (!debug) {
			return;
		}
		if (loggerType == PRETTY_LOGGER) {
			// Versions with a throwable use Logger.log directly rather than a tagged printer.
			Logger.log(Log.INFO, TAG + tag, msg, tr);
		} else if (loggerType == SIMPLE_LOGGER) {
			Log.i(TAG + tag, msg, tr);
		}
	}

	/***************************************** Verbose ***************************************************/
	public static void v(String msg) {
		v("", msg);
	}

	/**
	 * Verbose.
	 * 
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 */
	public static void v(String tag, String msg) {
		if (!debug) {
			return;
		}
		if (loggerType == PRETTY_LOGGER) {
			Logger.t(TAG + tag).v(msg);
		} else if (loggerType == SIMPLE_LOGGER) {
			Log.v(TAG + tag, msg, null);
		}
	}

	/**
	 * Verbose.
	 *
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 * @param tr
	 *            the tr
	 */
	public static void v(String tag, String msg, Throwable tr) {
		if (!debug) {
			return;
		}
		if (loggerType == PRETTY_LOGGER) {
			Logger.log(Log.VERBOSE, TAG + tag, msg, tr);
		} else if (loggerType == SIMPLE_LOGGER) {
			Log.v(TAG + tag, msg, tr);
		}
	}

	/***************************************** Debug ***************************************************/
	public static void d(String msg) {
		d("", msg);
	}

	/**
	 * Debug.
	 * 
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 */
	public static void d(String tag, String msg) {
		if (!debug) {
			return;
		}

		if (loggerType == PRETTY_LOGGER) {
			Logger.t(TAG + tag).d(msg);
		} else if (loggerType == SIMPLE_LOGGER) {
			Log.d(TAG + tag, msg);
		}
	}

	/**
	 * Debug.
	 *
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 * @param tr
	 *            the tr
	 */
	public static void d(String tag, String msg, Throwable tr) {
		if (!debug) {
			return;
		}
		if (loggerType == PRETTY_LOGGER) {
			Logger.log(Log.DEBUG, TAG + tag, msg, tr);
		} else if (loggerType == SIMPLE_LOGGER) {
			Log.d(TAG + tag, msg, tr);
		}
	}

	/***************************************** Simple Print ***************************************************/

	/**
	 * Prints the object's string form, or "null".
	 * 
	 * @param obj
	 *            the obj
	 */
	public static void print(Object obj) {
		if (!debug) {
			return;
		}
		// A null object is logged as the text "null" instead of failing on toString.
		if (null == obj) {

			if (loggerType == PRETTY_LOGGER) {
				// Priority 3 is Log.DEBUG in the pretty logger, while the simple logger writes at
				// info level.
				Logger.log(3, TAG, "null", null);
			} else if (loggerType == SIMPLE_LOGGER) {
				Log.i(TAG, "null");
			}
		} else {
			if (loggerType == PRETTY_LOGGER) {
				Logger.log(3, TAG, obj.toString(), null);
			} else if (loggerType == SIMPLE_LOGGER) {
				Log.i(TAG, obj.toString());
			}
		}
	}

	/***************************************** Warning ***************************************************/
	public static void w(String msg) {
		w("", msg);
	}

	/**
	 * warning.
	 * 
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 */
	public static void w(String tag, String msg) {
		if (!debug) {
			return;
		}
		if (loggerType == PRETTY_LOGGER) {
			Logger.t(TAG + tag).w(msg);
		} else if (loggerType == SIMPLE_LOGGER) {
			Log.w(TAG + tag, msg, null);
		}
	}

	/**
	 * warning.
	 *
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 * @param tr
	 *            the tr
	 */
	public static void w(String tag, String msg, Throwable tr) {
		if (!debug) {
			return;
		}
		if (loggerType == PRETTY_LOGGER) {
			Logger.log(Log.WARN, TAG + tag, msg, tr);
		} else if (loggerType == SIMPLE_LOGGER) {
			Log.w(TAG + tag, msg, tr);
		}
	}

	/***************************************** assert ***************************************************/
	/**
	 * Wtf.
	 * 
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 */
	public static void wtf(String tag, String msg) {
		if (!debug) {
			return;
		}

		if (loggerType == PRETTY_LOGGER) {
			Logger.t(TAG + tag).wtf(msg);
		} else if (loggerType == SIMPLE_LOGGER) {
			Log.wtf(TAG + tag, msg);
		}
	}

	/**
	 * Wtf.
	 *
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 * @param tr
	 *            the tr
	 */
	public static void wtf(String tag, String msg, Throwable tr) {
		if (!debug) {
			return;
		}

		if (loggerType == PRETTY_LOGGER) {
			Logger.log(Log.ASSERT, TAG + tag, msg, tr);
		} else if (loggerType == SIMPLE_LOGGER) {
			Log.wtf(TAG + tag, msg, tr);
		}
	}

	/**
	 * Print JSON.
	 * 
	 * @param JSONString
	 *            the json string
	 */
	public static void json(String JSONString) {
		json("", JSONString);
	}

	public static void json(String tag, String JSONString) {
		json(tag, "", JSONString);
	}

	/**
	 * Print json.
	 * 
	 * @param tag
	 *            the tag
	 * @param message
	 *            the message
	 * @param JSONString
	 *            the json string
	 */
	public static void json(String tag, String message, String JSONString) {
		if (!debug) {
			return;
		}
		if (loggerType == PRETTY_LOGGER) {
			// The separator and the raw text go straight to Log.e, so they appear at error level
			// even for JSON output.
			Log.e(TAG + tag, "*************************************************************************************");
			Log.e(TAG + tag, message + JSONString);
			// The pretty logger formats the JSON; malformed input is handled by that library, not
			// here.
			Logger.t(TAG + tag).json(JSONString);
		} else if (loggerType == SIMPLE_LOGGER) {
			Log.d(TAG + tag, message + "\n" + JSONString);
		}
	}

	/**
	 * Print xml.
	 * 
	 * @param xmlContent
	 *            the xml string
	 */
	public static void xml(String xmlContent) {
		xml("", "", xmlContent);
	}

	public static void xml(String msg, String xmlContent) {
		xml("", msg, xmlContent);
	}

	/**
	 * Print xml.
	 * 
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the message
	 * @param xmlContent
	 *            the xml string
	 */
	public static void xml(String tag, String msg, String xmlContent) {
		if (!debug) {
			return;
		}
		if (loggerType == PRETTY_LOGGER) {
			// The msg argument is never written in either style; only the XML content is logged.
			Logger.t(TAG + tag).xml(xmlContent);
		} else if (loggerType == SIMPLE_LOGGER) {
			Log.d(TAG + tag, xmlContent);
		}
	}
}
