/*
 * Reads the whole file into memory through an 8 KB buffer, then Base64-encodes the full array in
 * one call, so the file's bytes and its encoding are in memory together.
 */
package com.velralio.merchant.funtion.image.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an image file whole and gives its bytes as one Base64 line, the form in which
 * uploadImgAndBindHotelBase64 carries the picture ("imagedata").
 */
public class ImgToBase64 {

    public static String imgToBase64(String path) throws IOException {
        // A null path is reported as an IOException, so callers handle it together with read
        // failures.
        if (path == null) {
            throw new IOException("no image file");
        }
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP leaves out line breaks, so the result is one line; every 3 input bytes
            // become 4 characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            // Closed on every path, including a failed read.
            in.close();
        }
    }
}
