/*
 * Runs one HTTP exchange as a template. executed turns the library-neutral RealRequest into the
 * client type REQ using the subclass's request and header converters, sends it through get, and
 * maps the RSP back into a RealResponse. Any IOException from conversion or sending becomes an
 * HttpException.
 */
package com.qualerel.net.impl;

import android.text.TextUtils;

import com.qualerel.net.HttpTask;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.convert.RequestConvert;
import com.qualerel.net.convert.RequestHeaderConvert;
import com.qualerel.net.convert.ResponseConvert;
import com.qualerel.net.convert.ResponseHeaderConvert;
import com.qualerel.net.exception.HttpException;

import java.io.IOException;

public abstract class BaseHttpTask<REQ, RSP, REQ_HEAD, RSP_HEAD> implements HttpTask {

    @Override
    public RealResponse executed(RealRequest request) throws HttpException {
        try {
            // The header converter goes into the request converter rather than being applied here,
            // so the request converter decides where headers are placed.
            RSP response = get(reqConvert().getRequest(request, reqHeaderConvert()));
            return rspConvert().getResponse(response, rspHeaderConvert());
        } catch (IOException e) {
            // -4: request canceled, -2: I/O error
            throw new HttpException(TextUtils.equals("Canceled", e.getLocalizedMessage()) ? -4 : -2, e.getMessage(), e);
        }
    }

    protected abstract RequestConvert<REQ, REQ_HEAD> reqConvert();

    protected abstract ResponseConvert<RSP, RSP_HEAD> rspConvert();

    protected abstract RequestHeaderConvert<REQ_HEAD> reqHeaderConvert();

    protected abstract ResponseHeaderConvert<RSP_HEAD> rspHeaderConvert();

    /**
     * Performs the network call; any IOException thrown here ends up as the -2 or -4 HttpException
     * in executed.
     */
    protected abstract RSP get(REQ request) throws IOException;
}
