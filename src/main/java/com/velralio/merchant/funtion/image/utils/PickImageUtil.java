/*
 * Builds storage paths and URIs for photos: getImageUriForStore picks a package-named directory on
 * external storage, creates it if needed, and names the file after the current hotel plus a
 * second-precision timestamp. It returns a file URI up to Android M and a FileProvider URI after
 * that. The other helpers report the mounted state, ask the media scanner to index a file, and
 * rewrite paths containing external_storage_root.
 */
package com.velralio.merchant.funtion.image.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PickImageUtil {

	/**
	 * Returns null when external storage is not mounted, otherwise a folder named after the
	 * package on external storage.
	 */
	public static String getPath(Context context) {
		String path = null;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			path = isHaveSDCard() ? Environment.getExternalStorageDirectory()
					.toString() + File.separator + context.getPackageName()
					: context.getApplicationContext().getFilesDir()
							.getAbsolutePath();
		}
		return path;
	}

    public static Uri getImageUriForStore(Context context) {
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// Callers get null instead of a URI when storage is not mounted.
			return null;
		}
		String path = isHaveSDCard() ? Environment.getExternalStorageDirectory()
				.toString() + File.separator + context.getPackageName()
				: context.getApplicationContext().getFilesDir()
						.getAbsolutePath();
		File file = new File(path);
		if (!file.exists()) {
			// mkdirs also creates any missing parent folders.
			file.mkdirs();
		}
		// getPhotoName already returns the full path inside the directory
		String fileName = getPhotoName(path);
		File imageFile = new File(fileName);
		// File URIs are returned only up to API 23; later versions get a content URI whose
		// authority comes from getFileProviderName and must match the provider declared in the
		// manifest.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
			return Uri.fromFile(imageFile);
		} else {
			return FileProvider.getUriForFile(context, getFileProviderName(context), imageFile);
		}
	}

	private static String getPhotoName(String filePath) {
	    Date date = getCalendarInstance().getTime();
		// Names carry second precision, so two photos taken in the same second get the same file
		// name.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String str = format.format(date);
		String fileName = filePath + File.separator + BMSUtils.getCurrentHotelName() + "_photo_" + str + ".jpg";
		return fileName;
	}

    /**
     * Returns a calendar for the current instant in the fixed UTC+8 zone.
     */
    public static Calendar getCalendarInstance()
    {
        TimeZone gmt = TimeZone.getTimeZone("GMT+08:00");

        Calendar rightNow = Calendar.getInstance(gmt);

        return rightNow;
    }
	// 检测是否有存储卡
	public static boolean isHaveSDCard() {
		String sdState = Environment.getExternalStorageState();
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public static void scanFileAsync(Context ctx, String filePath) {
		// Broadcasts a media-scan request so the file shows up in gallery apps; it returns without
		// waiting for the scan.
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(new File(filePath)));
		ctx.sendBroadcast(scanIntent);
	}

	public static String getFileProviderName(Context context) {
	    return context.getPackageName() + ".fileProvider";
    }

    /**
     * Replaces the "external_storage_root" segment of a path with the standard one,
     * e.g. storage/external_storage_root/Pictures/MyPhotos/AppName_photo_20180131155759.jpg
     * becomes storage/emulated/0/Pictures/MyPhotos/AppName_photo_20180131155759.jpg
     * @param path
     * @return
     */
    public static String transPath(String path)
    {
        String BADPATTERN = "external_storage_root";
        // Null or empty paths and paths without the pattern come back unchanged; the first replace
        // handles the storage-prefixed form and the second catches any remaining occurrence.
        if (!StringUtils.isEmpty(path) && path.contains(BADPATTERN ))
        {
            return path.replace("storage/" + BADPATTERN, "storage/emulated/0").replace(BADPATTERN, "storage/emulated/0");
        }
        return path;
    }
}
