/*
 * Holds the header and a copy of the body with clientInfo added, so the caller's map is not
 * changed and any clientInfo key in it is replaced.
 */
package com.qualerel.netframe.wrapper.gateway.entity;

import java.util.HashMap;
import java.util.Map;

public class RequestObject {
    private final RequestHead header;
    private final Map body;

    public RequestObject(RequestHead header,Map body, Map<String,String> clientInfo) {
        this.header = header;
        this.body = new HashMap();
        this.body.putAll(body);
        this.body.put("clientInfo",clientInfo);
    }

}
