package com.velralio.framework.net.dns;

import com.velralio.framework.net.dns.entity.IPTestResult;

import java.net.InetAddress;

/**
 * Measures how fast an address answers a reachability probe.
 */
public class PingTest {

    private static final int TIMEOUT_MS = 3000;

    /**
     * The result's ttl is the answer time in milliseconds, or IPTestResult.UNREACHABLE when the
     * address does not answer within the timeout.
     */
    public IPTestResult speedTest(String ip, String domain) {
        int time = IPTestResult.UNREACHABLE;
        try {
            long start = System.currentTimeMillis();
            if (InetAddress.getByName(ip).isReachable(TIMEOUT_MS)) {
                time = (int) Math.min(System.currentTimeMillis() - start, IPTestResult.UNREACHABLE - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new IPTestResult(ip, time);
    }
}
