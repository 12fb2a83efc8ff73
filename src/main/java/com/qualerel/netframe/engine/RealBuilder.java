/*
 * Turns a Requester and its service into a RealRequest, using a default builder that callers can
 * obtain through getDefault. The service provides the request type, url and headers, and the
 * requester provides the body data. When any needed piece is missing, the result is null rather
 * than an exception, so callers must check for null.
 */
package com.qualerel.netframe.engine;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealRequestBody;
import com.qualerel.netframe.IService;
import com.qualerel.netframe.Requester;
import com.qualerel.netframe.serv.RequestType;

/**
 * 通过 Service & Requester 构建出 RealRequest
 */
public abstract class RealBuilder {

    /**
     * Package-visible and not final, so code in this package can replace the shared default
     * instance.
     */
    static RealBuilder sDefaultRealBuilder = new RealBuilder() {
        @Override
        public RealRequest build(Requester requester) {
            if (requester != null) {

                // service 参数
                IService service = requester.service();
                // A null requester, service, request type or url each end in a null request.
                if (service == null) return null;

                RequestType requestType = service.requestType();
                if (requestType == null) return null;

                String url = service.url();
                if (url == null) return null;

                RealRequest.Builder builder = new RealRequest.Builder();

                // service config
                builder.url(url);
                builder.headers(service.headers());

                // requester values
                Object data;

                // Only GET and POST build a request; any other request type falls through to the
                // final null return. For POST, the body is data.toString() sent as
                // application/json, or an empty string when data is null.
                switch (requestType) {
                    case GET:
                        return builder.get().build();
                    case POST:
                        data = requester.data();
                        return builder.post(RealRequestBody.create("application/json", data == null ? "" : data.toString())).build();
                }
            }

            return null;
        }
    };

    public static RealBuilder getDefault() {
        return sDefaultRealBuilder;
    }

    public abstract RealRequest build(Requester requester);
}
