/*
 * Resolves host names through a subclass only for hosts on a whitelist; lookup hands listed names
 * to toAddress and returns null for all others.
 */
package com.qualerel.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public abstract class DnsController {

    /**
     * Matching uses List.contains, so it is exact and case-sensitive. The default whiteList
     * returns null, so lookup always returns null unless a subclass overrides whiteList.
     */
    public List<InetAddress> lookup(String hostName) throws UnknownHostException {
        List<String> hosts = whiteList();
        //check whitelist .
        if (hosts == null || hosts.isEmpty() || !hosts.contains(hostName)) {
            return null;
        }

        return toAddress(hostName);
    }

    protected List<String> whiteList() {
        return null;
    }

    protected abstract List<InetAddress> toAddress(String hostName) throws UnknownHostException;

}
