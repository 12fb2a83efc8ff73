/*
 * Hands out one logger per tag string and forwards each level call to MyLog with that stored tag.
 * getLogger keeps only weak references in a shared static map, so a logger is reused while some
 * caller still holds it and is rebuilt once it has been collected.
 */
package com.velralio.infrastructure.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MyLogger
{

    public static synchronized MyLogger getLogger(final String tag)
    {

        MyLogger ret = null;

        // A missing entry and a cleared reference are handled the same way: a new logger is
        // created and replaces the map entry. Entries are never removed, so each tag string ever
        // requested stays as a key.
        WeakReference<MyLogger> r = loggerMap.get(tag);

        if (r == null) {
            ret = new MyLogger(tag);
            loggerMap.put(tag, new WeakReference<MyLogger>(ret));
        } else {
            ret = r.get();

            if (ret == null) {
                ret = new MyLogger(tag);
                loggerMap.put(tag, new WeakReference<MyLogger>(ret));
            }
        }

        return ret;
    }

    public static synchronized MyLogger getLogger(final Class<?> c)
    {
        // Only the simple name is used, so two classes with the same simple name in different
        // packages share one logger.
        return getLogger(c.getSimpleName());
    }

    private final String tag;

    private static HashMap<String, WeakReference<MyLogger>> loggerMap = new HashMap<String, WeakReference<MyLogger>>();

    private MyLogger(String tag)
    {
        this.tag = tag;
    }

    private MyLogger(final Class<?> c)
    {
        this.tag = c.getSimpleName();
    }

    public int v(String msg, Object... params)
    {
        return MyLog.v(tag, msg, params);
    }

    public int d(String msg, Object... params)
    {
        return MyLog.d(tag, msg, params);
    }

    public int i(String msg, Object... params)
    {
        return MyLog.i(tag, msg, params);
    }

    public int w(String msg, Object... params)
    {
        return MyLog.w(tag, msg, params);
    }

    public int e(String msg)
    {
        return MyLog.e(tag, msg);
    }

    public int e(String msg, Throwable tr)
    {
        return MyLog.e(tag, msg, tr);
    }

    /**
     * Logs the calling position (file, line, method) followed by the message.
     */
    public int printLogPos(String message)
    {
        // The index is fixed, so wrapping this call in another helper method makes it report the
        // helper's position instead of the real caller's.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[3];

        // Logged at debug level as, for example, "Foo.java:42::onCreate" followed by a newline and
        // the message.
        return d(ste.getFileName() + ":" + ste.getLineNumber() + "::"
                + ste.getMethodName() + "\n" + message);
    }

    @SuppressWarnings("deprecation")
    public int printStackTrace(Throwable tr)
    {
        return MyLog.w(tag, tr);
    }

}
