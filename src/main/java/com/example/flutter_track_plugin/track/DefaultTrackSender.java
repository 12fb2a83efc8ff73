/*
 * Sends one tracking payload per call over its own HTTP connection and returns the response text,
 * or null when anything goes wrong.
 */
package com.example.flutter_track_plugin.track;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 默认发送器：把加密串作为请求体 POST 到埋点地址，返回服务端原始数据
 */
public class DefaultTrackSender implements ITrackSender {

    @Override
    public String send(String url, String encryptStr) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            // The body is the encrypted string as raw UTF-8 text, not form-encoded.
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(encryptStr.getBytes(StandardCharsets.UTF_8));
            }
            // For HTTP error statuses getInputStream throws, so the call ends in the catch and
            // returns null rather than the error body.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
