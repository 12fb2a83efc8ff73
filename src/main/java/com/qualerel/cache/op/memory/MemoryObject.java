/*
 * Cached data stamped with its store time in milliseconds.
 */
package com.qualerel.cache.op.memory;

public class MemoryObject {

    private long time;
    private Object data;

    public MemoryObject(long time, Object data) {
        this.time = time;
        this.data = data;
    }

    public Object data() {
        return data;
    }

    public boolean isTimeOut(long maxTime) {
        // A maxTime of zero or less disables expiry; stored at 1000, now 6000 and maxTime 3000
        // gives 5000 > 3000, so this returns true.
        return maxTime > 0 && (System.currentTimeMillis() - time) > maxTime;
    }
}
