/*
 * Transport contract: NTrack passes the endpoint URL and the Base64 ciphertext, then logs the
 * returned response.
 */
package com.example.flutter_track_plugin.track;

public interface ITrackSender {
    /**
     * @param url url
     * @param encryptStr 加密串
     * @return 请把数据发送到服务端，并返回服务端原始数据，不需要解析
     */
    String send(String url, String encryptStr);
}
