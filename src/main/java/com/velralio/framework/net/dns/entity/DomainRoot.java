/*
 * Root of a JSON document whose IPLists array holds one DomainIPs entry per domain; fastjson maps
 * that key through the annotated getter and setter, and the list is stored and returned exactly as
 * given.
 */
package com.velralio.framework.net.dns.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Domain Root
 * 
 */
public class DomainRoot implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "IPLists")
    private List<DomainIPs> domains;

    /**
     * @return the domains
     */
    @JSONField(name = "IPLists")
    public List<DomainIPs> getIPLists() {
        return domains;
    }

    /**
     * @param domains
     *            the domains to set
     */
    @JSONField(name = "IPLists")
    public void setDomainIPs(List<DomainIPs> domains) {
        this.domains = domains;
    }
}
