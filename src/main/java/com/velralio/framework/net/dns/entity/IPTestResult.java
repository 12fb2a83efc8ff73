package com.velralio.framework.net.dns.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Result of probing one address: the time it took to answer in milliseconds, or
 * UNREACHABLE (9999) when it did not answer.
 */
public class IPTestResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int UNREACHABLE = 9999;

    @JSONField(name = "IP")
    private String ip;

    @JSONField(name = "TTL")
    private int ttl;

    public IPTestResult(String ip, int ttl) {
        this.ip = ip;
        this.ttl = ttl;
    }

    @JSONField(name = "IP")
    public String getIp() {
        return ip;
    }

    @JSONField(name = "TTL")
    public int getTtl() {
        return ttl;
    }
}
