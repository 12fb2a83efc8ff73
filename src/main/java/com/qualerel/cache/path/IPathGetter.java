/*
 * Supplies the root directory for cache files, derived from a Context.
 */
package com.qualerel.cache.path;

import android.content.Context;

import java.io.File;

public interface IPathGetter {
	File rootFile(Context context);
}
