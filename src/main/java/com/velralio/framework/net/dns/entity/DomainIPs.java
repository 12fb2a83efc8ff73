package com.velralio.framework.net.dns.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.framework.net.dns.HttpTest;
import com.velralio.framework.net.dns.PingTest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Domain IPS
 * 
 */
public class DomainIPs implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "Domain")
    private String domain;

    @JSONField(name = "BestResult")
    private String bestResult;

    @JSONField(name = "PingTestResult")
    private DomainTestResult pingTestResult;

    @JSONField(name = "IPS")
    private List<IP> ips;

    @JSONField(name = "HttpStatus")
    private int httpStatus;

    private static final int HTTP_STATUS_SWITCH2DOMAIN = 699;// HTTP协议解析异常，直接采用域名

    /**
     * @return the pingTestResult
     */
    @JSONField(name = "PingTestResult")
    public DomainTestResult getPingTestResult() {
        return pingTestResult;
    }

    @JSONField(name = "BestResult")
    public synchronized String getBestResult() {
        return bestResult;
    }

    @JSONField(name = "BestResult")
    public synchronized void setBestResult(String bestResult) {
        this.bestResult = bestResult;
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
    public List<IP> getIPs() {
        return ips;
    }

    /**
     * @param ips
     *            the ips to set
     */
    @JSONField(name = "IPS")
    public void setIPs(List<IP> ips) {
        this.ips = ips;
    }

    /**
     * ping测试
     */
    public void pingTest() {
        // With no IPs there is nothing to ping, and the previous ping result is kept, as in httpTest.
        if (ips == null || ips.isEmpty()) {
            return;
        }

        // Each call replaces the previous ping result.
        pingTestResult = new DomainTestResult();
        pingTestResult.setDomain(domain);
        List<IPTestResult> pingResults = new ArrayList<IPTestResult>();
        PingTest pingTest = new PingTest();
        for (IP ip : ips) {
            pingResults.add(pingTest.speedTest(ip.getIp(), domain));
        }
        pingTestResult.setIPs(pingResults);
        // Sorting by ttl puts the lowest ttl first, so index 0 below is the fastest candidate.
        pingTestResult.sort();

        //httpTest解析结果不是699，直接采用ping测试结果
        if (httpStatus != HTTP_STATUS_SWITCH2DOMAIN) {
            // ips is non-empty here, so index 0 always exists.
            IPTestResult ipTestResult = pingTestResult.getIPs().get(0);
            // 9999 marks an unreachable IP
            if (ipTestResult.getTtl() != 9999) {
                setBestResult(ipTestResult.getIp());
            }
        } else {
            setBestResult(domain);
        }
    }

    /**
     * http协议握手测试
     */
    public void httpTest() {
        // With no IPs there is nothing to probe, and httpStatus keeps its previous value.
        if (ips == null || ips.isEmpty()) {
            return;
        }

        HttpTest httpTest = new HttpTest();
        for (IP ip : ips) {
            // Only the status of the last IP probed is kept, unless a 699 stops the loop early.
            httpStatus = httpTest.speedTest(ip.getIp(), domain);
            // One 699 from any IP is enough to fall back to the domain name for all of them.
            if (HTTP_STATUS_SWITCH2DOMAIN == httpStatus) {
                setBestResult(domain);
                return;
            }
        }
    }
}
