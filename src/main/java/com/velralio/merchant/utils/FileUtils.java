/*
 * Checks image files on disk and writes shrunken JPEG copies of them. compressBitmap first reads
 * only the image header through getImageWidthAndHeight. It then picks a power-of-two subsample so
 * that decoding never loads the full-size pixels, scales down exactly to the limit and writes the
 * result. The path helpers split on File.separator and the last dot, and return empty or null
 * input unchanged.
 */
package com.velralio.merchant.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File checks and helpers for the image upload screens.
 */
public class FileUtils {

    /**
     * Size in bytes, or -1 when the path is empty or names no file.
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        File file = new File(path);
        // False for directories and for paths that don't exist.
        if (!file.isFile()) {
            return -1;
        }
        return file.length();
    }

    /**
     * {width, height} of the image file in pixels, read from its header only; {0, 0} when the
     * file is not a readable image.
     */
    public static float[] getImageWidthAndHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this set, decodeFile allocates no pixels and only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A failed decode leaves the sizes negative; clamping turns that into {0, 0}.
        return new float[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * The folder part of a path, without the trailing separator ("" for a bare file name).
     */
    public static String getFolderName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        int slash = path.lastIndexOf(File.separator);
        // "a/b/c.jpg" gives "a/b".
        return slash == -1 ? "" : path.substring(0, slash);
    }

    public static String getFileNameWithoutExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String name = path.substring(path.lastIndexOf(File.separator) + 1);
        int dot = name.lastIndexOf('.');
        // "a/b/c.tar.gz" gives "c.tar"; a name starting with a dot, such as ".nomedia", gives "".
        return dot == -1 ? name : name.substring(0, dot);
    }

    /**
     * The extension without the dot, "" when the file name has none.
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String name = path.substring(path.lastIndexOf(File.separator) + 1);
        int dot = name.lastIndexOf('.');
        // Takes only the part after the last dot, so "c.tar.gz" gives "gz".
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    /**
     * Writes a JPEG copy of the source image whose longer side is at most maxSide pixels. Returns
     * false, writing nothing, when the source can't be decoded or the target can't be written.
     */
    public static boolean compressBitmap(String srcPath, String destPath, float maxSide) {
        float[] size = getImageWidthAndHeight(srcPath);
        if (size[0] <= 0 || size[1] <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // Doubles the sample while the halved longer side still reaches maxSide. For 4000×3000 and
        // maxSide 1200: 4000/2 = 2000 ≥ 1200 gives 2, then 4000/4 = 1000 < 1200 stops, so the
        // decode is about 2000×1500.
        while (Math.max(size[0], size[1]) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        // Finishes the shrink exactly: 1200 / 2000 = 0.6 gives 1200×900. A scale of 1 or more
        // leaves the bitmap as decoded.
        float scale = maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap may hand back the same bitmap, which must not be recycled before
            // it is written.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destPath);
            // Quality 90; a false return from compress becomes the result.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Runs after compress whether or not it succeeded, freeing the pixels.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
