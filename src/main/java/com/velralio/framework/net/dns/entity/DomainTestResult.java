/*
 * Holds the per-IP test results for one domain together with a local address, serialized to JSON
 * under the annotated keys. sort orders the results by ascending ttl, so the lowest-ttl entry
 * comes first, which is the entry the ping test in DomainIPs reads at index zero.
 */
package com.velralio.framework.net.dns.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Domain TestResult
 * 
 */
public class DomainTestResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "LocalIP")
    private String localIP;

    @JSONField(name = "Domain")
    private String domain;

    @JSONField(name = "IPS")
    private List<IPTestResult> ips;

    /**
     * @return the localIP
     */
    @JSONField(name = "LocalIP")
    public String getLocalIP() {
        return localIP;
    }

    /**
     * @param localIP
     *            the localIP to set
     */
    @JSONField(name = "LocalIP")
    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    /**
     * @return the domain
     */
    @JSONField(name = "Domain")
    public String getDomain() {
        return domain;
    }

    /**
     * @param domain
     *            the domain to set
     */
    @JSONField(name = "Domain")
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * @return the ips
     */
    @JSONField(name = "IPS")
    public List<IPTestResult> getIPs() {
        return ips;
    }

    /**
     * @param ips
     *            the ips to set
     */
    @JSONField(name = "IPS")
    public void setIPs(List<IPTestResult> ips) {
        this.ips = ips;
    }

    /**
     * 排序
     */
    public void sort() {
        // A null or empty list is left alone, so sort does nothing before setIPs is called or when
        // there are no results.
        if (ips != null && !ips.isEmpty()) {
            // Collections.sort reorders the stored list in place, so the list handed to setIPs
            // must be modifiable, and whoever passed it in sees the new order.
            Collections.sort(ips, new Comparator<IPTestResult>() {
                @Override
                public int compare(IPTestResult o1, IPTestResult o2) {
                    // Null entries compare equal to everything instead of causing a
                    // NullPointerException.
                    if (o1 == null || o2 == null) {
                        return 0;
                    }
                    // Ascending by ttl: results with ttl 120, 35 and 80 end up ordered 35, 80,
                    // 120.
                    return o1.getTtl() - o2.getTtl();
                }
            });
        }
    }
}
