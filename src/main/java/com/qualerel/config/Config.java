package com.qualerel.config;

// SDK——app通信秘钥
public class Config {
    // app请求key
    public static final String requestKey = "<REQUEST_KEY>";
    // SDK响应key
    public static final String responseKey = "<RESPONSE_KEY>";
}
