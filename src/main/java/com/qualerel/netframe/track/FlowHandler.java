/*
 * No-op hooks for the prepare, start and end stages of a RequestFlow. DEFAULT is a shared
 * do-nothing instance, and subclasses override only the stages they care about.
 */
package com.qualerel.netframe.track;

/**
 * Description : 请求追踪处理的事件
 */

public class FlowHandler {

    public static final FlowHandler DEFAULT = new FlowHandler();

    public void onRequestPrepare(RequestFlow flow) {

    }

    public void onRequestStart(RequestFlow flow) {

    }

    public void onRequestEnd(RequestFlow flow) {

    }
}
