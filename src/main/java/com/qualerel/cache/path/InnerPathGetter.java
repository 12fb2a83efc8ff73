package com.qualerel.cache.path;

import android.content.Context;

import com.qualerel.cache.Cache;

import java.io.File;

public class InnerPathGetter implements IPathGetter {
	@Override
	public File rootFile(Context context) {
		// Roots the cache under the app-private "cache" directory from Context.getDir, in the
		// subdirectory named by getRootDir.
		return new File(context.getDir("cache", Context.MODE_PRIVATE),
				Cache.with(context).getRootDir());
	}
}
