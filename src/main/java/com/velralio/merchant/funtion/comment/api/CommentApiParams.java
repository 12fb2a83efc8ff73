/*
 * Builds JSON request bodies for the comment endpoints. Each body carries a key derived from
 * today's date, so a key built on one day differs from the next day's.
 */
package com.velralio.merchant.funtion.comment.api;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.funtion.comment.utils.MD5Encrypt;
import com.velralio.merchant.net.ApiParams;
import com.velralio.merchant.utils.Base64;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentApiParams extends ApiParams {

    public static JSONObject showCommentByPage(String mhotelID, int type, int pageSize, int pageIndex) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mhotelId", mhotelID);
        jsonObject.put("type", type);
        jsonObject.put("pageIndex", pageIndex);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("key", getCommentKey());
        return jsonObject;
    }

    /**
     * The key is the local date as yyyy-MM-dd plus a fixed suffix, Base64 encoded, cut to
     * characters 5 to 19 by substring(5, 20), MD5 hashed and uppercased. If encoding fails, the
     * exception is printed and the key stays empty.
     */
    private static String getCommentKey() {
        Date d = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String tmp = sf.format(d) + "COMMENT_KEY_SALT";
        String tmp2 = Base64.encode(tmp.getBytes());
        String key = "";
        try {
            key = MD5Encrypt.getInstance().encode(tmp2.substring(5, 20)).toUpperCase();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return key;

    }


    public static JSONObject publishComment(String id, String content) {
        JSONObject jsonObject = new JSONObject();
        // Integer.parseInt throws NumberFormatException when id is not a decimal integer.
        jsonObject.put("id", Integer.parseInt(id));
        jsonObject.put("content", content);
        jsonObject.put("key", getCommentKey());
        return jsonObject;
    }
}
