/*
 * Names one endpoint for the request layer: the name and URL form the address, getType picks the
 * processor and getQueneLev the queue; only the URL has a setter.
 */
package com.velralio.framework.netmid.api;

/**
 * One server endpoint: its name (the path after the module URL), the module URL, the request type
 * and the queue level that the request runs on. The *ApiManager enums implement it.
 */
public interface IHusky {

    String getName();

    String getUrl();

    /**
     * BaseProcess writes the URL back when it switches the endpoint to https.
     */
    void setUrl(String url);

    ReqType getType();

    /**
     * Index of the request queue (0, 1 or 2) in RequestScheduler.
     */
    int getQueneLev();
}
