/*
 * One static entry point with two fallbacks. It resolves the Uri, branches on its scheme and asks
 * the media store for a DATA path; only when that gives no existing file does it copy the stream
 * into cache/picked. Both helpers swallow their errors and return null, so the caller sees either
 * a path or null.
 */
package com.velralio.merchant.funtion.image.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the answer of the gallery picker into a file path that the upload screen can read.
 */
public class BitmapPathUtils {

    /**
     * The path of the picked picture: a file Uri gives its path; a content Uri gives the media
     * store's file path when it has one, else the picture is copied into the app's cache and that
     * copy's path is given. Null when nothing was picked or the picture can't be read.
     */
    public static String getBitMapPath(Context context, Intent data, Uri uri) {
        // An explicit uri wins; the picker's result Intent is read only when no uri was given.
        if (uri == null && data != null) {
            uri = data.getData();
        }
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return PickImageUtil.transPath(uri.getPath());
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String path = queryDataColumn(context, uri);
            // The DATA path may be empty or name no existing file, so it is used only when it is a
            // real file; otherwise the stream is copied.
            if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                return PickImageUtil.transPath(path);
            }
            return copyToCache(context, uri);
        }
        // Any other scheme, such as http, gives null.
        return null;
    }

    /**
     * Returns the first row's DATA column, or null when there is no row, no such column, or the
     * query throws.
     */
    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // a provider without a file column
        } finally {
            // Closed in finally, so the cursor is released on every return path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), "picked");
        // When the folder can't be created, null is returned before any stream is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The suffix is always .jpg, whatever the picture's real type.
        File target = new File(dir, "picked_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null; that counts as unreadable.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            // Any read or write failure gives null rather than a path.
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
