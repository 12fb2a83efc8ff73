/*
 * Plain data holder for one analytics event; fastjson maps its five public fields to the JSON keys
 * key, segmentation, count, sum and timestamp.
 */
package com.velralio.mobile.countly.support;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

class Event {
    @JSONField(name = "key")
    public String key = null;
    @JSONField(name = "segmentation")
    public Map<String, Object> segmentation = null;
    @JSONField(name = "count")
    public int count = 0;
    @JSONField(name = "sum")
    public double sum = 0;
    @JSONField(name = "timestamp")
    public long timestamp = 0;
}
