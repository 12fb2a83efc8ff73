package com.velralio.framework.netmid.api;

/**
 * How a request is sent; ProcessManager picks the processor from it.
 */
public enum ReqType {
    /** POST with the encrypted request as the form field "req" in the body. */
    JAVA_POST_BODY,
    /** Processed like JAVA_POST_BODY. */
    JAVA_POST_URL,
    /** GET with the encrypted request in the query string. */
    JAVA_GET,
    /** PUT with the encrypted request in the query string. */
    JAVA_PUT,
    /** DELETE with the encrypted request in the query string. */
    JAVA_DELETE,
    /** POST of the plain request to a .NET service. */
    DOTNET_POST
}
