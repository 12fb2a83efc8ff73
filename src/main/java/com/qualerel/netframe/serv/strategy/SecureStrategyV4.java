/*
 * Version-4 strategy that layers three things on top of the inherited secver/reqdata headers: a
 * session ID header, a signature of the body, and an optional user-dun header. On responses, once
 * the inherited checks pass, it stores any session ID the server returns. The session ID lives in
 * an inner cache entry under config/session that never expires. Each response that carries one
 * replaces the stored value, and the next request sends it back.
 */
package com.qualerel.netframe.serv.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.qualerel.cache.Cache;
import com.qualerel.lib.core.encode.md5.MD5;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.chain.ChainContext;
import com.qualerel.security.sign.SecuritySign;

/**
 * Description :  网络安全策略V4
 * 签名：生成请求的签名，与服务端约定的 会话ID 在请求和响应中的读写
 */

public class SecureStrategyV4 extends ResponseSecureStrategy {

    private static final String SERVER_SESSION = "session";
    private static final String SERVER_CONFIG = "config";
    private static final String DEFAULT_0 = "0";

    private static final String HTTP_HEAD_SECURITY_SIGN = "secsign";
    private static final String HTTP_HEAD_SESSION_ID = "sxx";
    private static final String HTTP_HEAD_USER_DUN = "user-dun";

    @Override
    public void interceptRequest(RealRequest request) throws HttpException {
        super.interceptRequest(request);

        // restore returns "" when nothing is stored, so the sxx header is always added, and it is
        // empty on first use.
        request.headers().addHeader(HTTP_HEAD_SESSION_ID, restore(ChainContext.context()));

        String body = request.body().string();
        String md5 = MD5.getMD5(body);
        // "0" is sent as the signature when the MD5 is null or SecuritySign.sign throws, so the
        // secsign header is never missing.
        String reqSign = DEFAULT_0;
        if(md5 != null) {
            try {
                // The body is signed together with its own MD5 in lower case.
                reqSign = SecuritySign.sign(body, md5.toLowerCase());
            } catch (Exception e) {
                reqSign = DEFAULT_0;
            }
        }
        request.headers().addHeader(HTTP_HEAD_SECURITY_SIGN, reqSign);

        String userDun = "";
        try {
            // Any exception leaves userDun as "", so an empty header is still added; the header is
            // skipped only when userDun returns null.
            userDun = ChainContext.WrapperEngine.userDun(request.url(), request.body().getReqString());
        } catch (Exception ignored) {
        }

        if(userDun != null) {
            request.headers().addHeader(HTTP_HEAD_USER_DUN, userDun);
        }
    }

    @Override
    public void interceptResponse(RealResponse response) throws HttpException {
        // The session is saved only after the inherited status, version and hash checks pass,
        // because any failure there throws first.
        super.interceptResponse(response);

        String sessionId;
        if (!TextUtils.isEmpty(sessionId = response.header(HTTP_HEAD_SESSION_ID))) {
            save(ChainContext.context(), sessionId);
        }
    }

    public void save(Context context, String sxx) {
        Cache.with(context).load().useInner().path(SERVER_CONFIG, SERVER_SESSION).forever().writeString(sxx);
    }

    public String restore(Context context) {
        String session = Cache.with(context).load().useInner().path(SERVER_CONFIG, SERVER_SESSION).forever().readString();
        return session == null ? "" : session;
    }

    @Override
    protected String responseKey() {
        // This string is appended to the response body before hashing for the reqdata check in
        // ResponseSecureStrategy.
        return "RESPONSE_KEY_PLACEHOLDER";
    }

    @Override
    protected int secureVersion() {
        // Sent as "4" in the secver header and required back in every response.
        return 4;
    }
}
