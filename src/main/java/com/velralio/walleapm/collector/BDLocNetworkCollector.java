/*
 * Records a location request against a fixed server URL given at construction, reusing the
 * NetworkCollector fields and commit path without needing a connection proxy. Start parses that
 * URL into protocol, host, path and port, then commits with an empty method and DNS IP. Completion
 * commits the end time and the time since start, while the error paths mark the request as failed.
 * The inherited flags guard each phase, so only the first start and the first completion or error
 * are recorded.
 */
package com.velralio.walleapm.collector;

import com.velralio.walleapm.exception.WalleExceptionReporter;

import java.net.MalformedURLException;
import java.net.URL;

public class BDLocNetworkCollector extends NetworkCollector {
	public static final String URL_GPS_LOC = "http://gps.apm.example/loc/";
	public static final String URL_ACCURACY_LOC = "http://accuracy.apm.example/loc/";
	public static final String URL_GPS_MY = "http://gps.apm.example/my/";
	public static final String URL_ACCURACY_MY = "http://accuracy.apm.example/my/";
	private String serverUrl = "";
	/**
	 * url is only parsed in onRequestStart; a malformed one just leaves the URL keys out.
	 */
	public BDLocNetworkCollector(String id,String url) {
		super(id);
		serverUrl = url;
	}

	public void onRequestStart() {
		if (isReqStarted()) { // 防止重复记录
            return;
        }

        // Set before collecting, so a failure further down still blocks later starts.
        isReqStarted = true;
        try {
        	 collect(NetCollectorConstants.REQUEST_STARTTIME, System.currentTimeMillis() + "");
             try {
            	 URL url = new URL(serverUrl);
                 collect(NetCollectorConstants.REQUEST_URLPROTOCOL, url.getProtocol());
                 collect(NetCollectorConstants.REQUEST_URLHOST, url.getHost());
                 collect(NetCollectorConstants.REQUEST_URLPATH, url.getPath());
                 collect(NetCollectorConstants.REQUEST_PORT, getReuqestPort(url) + "");
                 collect(NetCollectorConstants.REQUEST_DNS_IP, "");
             } catch (MalformedURLException e) {
                 // silent
             }
             collect(NetCollectorConstants.REQUEST_METHOD, "");
             collect(NetCollectorConstants.REQUEST_STATE, NetCollectorConstants.REQUESTSTATE_START + "");
             commitNetData();
        } catch(Exception e) {
            WalleExceptionReporter.reportException("onRequestStart", e);
        }
	}
	
	public void onRequestError(String e) {
        if (isComplete()) {
            return;
        }
        try {
            // A null e makes collect throw, because the map is a ConcurrentHashMap; control then
            // ends in the catch below and the request is not completed.
            collect(NetCollectorConstants.RESPONSE_STATUSCODE, 200 + "");
            collect(NetCollectorConstants.REQUEST_EXCEPTION, e);
            collect(NetCollectorConstants.REQUEST_STATE, NetCollectorConstants.REQUESTSTATE_ERROR + "");
        	// Completes through the string overload, which keeps the error state when committing.
        	this.onRequestComplete(e);
        } catch (Exception ex) {
        	WalleExceptionReporter.reportException("onRequestError", ex);
        }

	}

	public void onRequestComplete(String e) {
        if (isComplete()) {
            return;
        }

        // The flag is set first, so this method and onRequestError together record at most once.
        isComplete = true;
        try {
            collect(NetCollectorConstants.RESPONSE_STATUSCODE, 200 + "");
            collect(NetCollectorConstants.REQUEST_EXCEPTION, e);
            collect(NetCollectorConstants.REQUEST_STATE, NetCollectorConstants.REQUESTSTATE_ERROR + "");
            commitNetData();
        } catch (Exception ex) {
            WalleExceptionReporter.reportException("onRequestComplete", ex);
        }
    }
	
	@Override
	public void onRequestComplete() {
        if (isComplete()) {
            return;
        }

        isComplete = true;
        try {
            collect(NetCollectorConstants.RESPONSE_STATUSCODE, 200 + "");
            collect(NetCollectorConstants.REQUEST_STATE, NetCollectorConstants.REQUESTSTATE_COMPLETE
                    + "");
            long now = System.currentTimeMillis();
            collect(NetCollectorConstants.REQUEST_ENDTIME, now + "");
            // Stored as dnstime although it spans from start to now: a start of 1000 and a now of
            // 1350 give 350. Without a recorded start the parse throws and is reported; by then
            // the state and end time are collected, but nothing is committed.
            long dnsRequestTime = now
                    - Long.parseLong(getCollectData().get(NetCollectorConstants.REQUEST_STARTTIME));
            collect(NetCollectorConstants.REQUEST_DNS_TIME, dnsRequestTime +"");
            commitNetData();
        } catch (Exception ex) {
            WalleExceptionReporter.reportException("onRequestComplete", ex);
        }
    }

}
