/*
 * Static byte and UTF-8 text file helpers that report failure through the return value instead of
 * throwing.
 */
package com.qualerel.cache.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 缓存文件读写，失败时返回 false 或 null
 */
public class FileUtils {

    public static boolean saveFile(String path, byte[] data) {
        if (data == null) {
            return false;
        }
        // Creates or truncates the file; a missing parent directory makes the open fail, which
        // returns false.
        try (FileOutputStream fos = new FileOutputStream(path)) {
            fos.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveFile(String path, String data) {
        // A null string returns false without touching the file.
        return data != null && saveFile(path, data.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] readBytes(String path) {
        File file = new File(path);
        // A missing path or a directory yields null before any read is tried.
        if (!file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public static String readString(String path) {
        byte[] data = readBytes(path);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
