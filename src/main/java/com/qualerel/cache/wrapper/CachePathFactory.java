/*
 * Abstract factory whose subclasses map an integer type to an IPathGetter, with a helper reporting
 * whether external storage is mounted.
 */
package com.qualerel.cache.wrapper;

import android.os.Environment;

import com.qualerel.cache.path.IPathGetter;

public abstract class CachePathFactory {
    public abstract IPathGetter get(int type);

    protected static boolean checkSDcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}
