package com.qualerel.cache.path;

import android.content.Context;

import com.qualerel.cache.Cache;

import java.io.File;

public class SdCardPathGetter implements IPathGetter {
	@Override
	public File rootFile(Context context) {
		// Roots the cache in the app-specific external files directory; if getExternalFilesDir
		// returns null, File treats the root name as a relative path.
		return new File(context.getExternalFilesDir(null),
				Cache.with(context).getRootDir());// /sdcard/Android/data/packageName/files/rootDir/
	}
}
