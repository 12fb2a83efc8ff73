/*
 * String keys shared by the network frame: HTTP header names, JSON node names for request and
 * response envelopes, and the JSON content type, which Requester.buildPost uses as the POST body
 * type.
 */
package com.qualerel.netframe;

public class Constant {

    public static final String HTTP_HEAD_SESSION_ID = "sxx";

    public static final String HTTP_HEAD_SEC_VER = "secver";

    public static final String HTTP_HEAD_REQ_DATA = "reqdata";

    public static final String JSON_NODE_REQUEST = "request";

    public static final String JSON_NODE_CLIENT_INFO = "clientInfo";

    public static final String JSON_NODE_SESSION_ID = "sessionID";

    public static final String JSON_NODE_SESSION_COUNT = "sessionCount";

    public static final String JSON_NODE_HEADER = "header";

    public static final String JSON_NODE_BODY = "body";

    /**
     * Differs from JSON_NODE_SESSION_ID only by case; JSON keys are case-sensitive, so the two
     * name distinct nodes.
     */
    public static final String JSON_NODE_SESSION_ID_LOW = "sessionId";


    public static final String TYPE_APPLICATION_JSON = "application/json";

    public static final String JSON_NODE_RESPONSE = "response";

}
