/*
 * Nests the header, body and client info one level down, inside a single request field.
 */
package com.qualerel.netframe.wrapper.gateway.entity;

import java.util.Map;

public class RequestJson {
    private final RequestObject request;

    public RequestJson(RequestHead header, Map body, Map<String,String> clientInfo) {
        this.request = new RequestObject(header, body, clientInfo);
    }
}
