/*
 * Keeps a collector's measurements as string key-value pairs in a thread-safe map and renders them
 * as JSON. A null key or value makes collect throw NullPointerException.
 */
package com.velralio.walleapm.collector;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseNetCollector implements INetCollector {

	private Map<String, String> collectedData = new ConcurrentHashMap<String, String>();

    @Override
    public void collect(String key, String value) {
        collectedData.put(key, value);
    }

    @Override
    public Map<String, String> getCollectData() {
        return collectedData;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(collectedData);
    }
}
