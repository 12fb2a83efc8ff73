package com.velralio.framework.net.dns.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One candidate address of a domain in the DNS config ({"IP": ...}).
 */
public class IP implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "IP")
    private String ip;

    @JSONField(name = "IP")
    public String getIp() {
        return ip;
    }

    @JSONField(name = "IP")
    public void setIp(String ip) {
        this.ip = ip;
    }
}
