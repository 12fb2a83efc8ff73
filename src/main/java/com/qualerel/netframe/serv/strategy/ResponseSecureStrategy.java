/*
 * Validates every response in three fail-fast steps: the status must be 200, the secver header
 * must equal this strategy's version, and the reqdata header must equal the MD5 of the body text
 * followed by responseKey(). Request interception is inherited unchanged. Unlike interceptRequest,
 * super.interceptResponse is not called here, so the base DEFAULT response handling does not run
 * for this class or its subclasses.
 */
package com.qualerel.netframe.serv.strategy;

import android.text.TextUtils;

import com.qualerel.lib.core.encode.md5.MD5;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.exception.SecureException;

public abstract class ResponseSecureStrategy extends RequestSecureStrategy {

    @Override
    public void interceptResponse(RealResponse response) throws HttpException {
        int code = response.code();
        // Any code other than 200 throws -51 before any header is read; a 404, for example, gives
        // "HTTP CODE IS 404".
        if (response.code() != 200)
            throw new HttpException(-51, String.format("HTTP CODE IS %d", code));

        String secVer = response.header(HTTP_HEAD_SEC_VER);
        String reqData = response.header(HTTP_HEAD_REQ_DATA);

        // TextUtils.equals treats a missing header (null) as unequal to the version string, so an
        // absent secver also fails with -40.
        if (!TextUtils.equals(String.valueOf(secureVersion()), secVer))
            throw new SecureException(-40, response.body().string(), "SecureException sec-ver invalid! ");

        // The key is appended after the body text, so a body "{}" with key "k" hashes the string
        // "{}k".
        String respondRespDatAfterMd5 = MD5.getMD5(response.body().string() + responseKey());

        if (!TextUtils.equals(respondRespDatAfterMd5, reqData))
            throw new SecureException(-41, response.body().string(), "SecureException req-data invalid!");
    }

    protected abstract String responseKey();
}
