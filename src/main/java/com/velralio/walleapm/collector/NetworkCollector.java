/*
 * Follows one HTTP request through its life and reports each phase. The constructor stores the id.
 * onRequestStart reads URL, port, method and headers from a connection proxy and resolves the
 * host, onRequestResponse adds status and size, and onRequestComplete or onRequestError closes the
 * request. Every phase writes into the shared map and commits this whole object through
 * WalleContext's net manager. Boolean flags make each phase record only once, and completion and
 * error exclude each other.
 */
package com.velralio.walleapm.collector;

import com.alibaba.fastjson.JSON;
import com.velralio.walleapm.WalleContext;
import com.velralio.walleapm.collector.networkproxy.IHttpConnectProxy;
import com.velralio.walleapm.exception.ExceptionHandler;
import com.velralio.walleapm.exception.WalleExceptionReporter;
import com.velralio.walleapm.harvest.NetBean;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class NetworkCollector extends BaseNetCollector {
    
    /**
     * 标示请求发送
     */
    protected boolean isReqStarted;
    /**
     * 标示检查Response
     */
    private boolean isReqRespCheck;
    /**
     * 标示请求结束
     */
    protected boolean isComplete;
    /**
     * 数据接收类
     */
    private NetBean netBean;
    /**
     * 标示
     */
    private String id;

    /**
     * 构造函数
     * @param id
     */
    public NetworkCollector(String id) {
        super();
        this.id = id;
        // A null id makes this throw, because the map rejects null values, so construction fails.
        collect(NetCollectorConstants.REQUEST_ID, id);
    }

    /**
     * 开始请求
     * @param proxy
     */
    public void onRequestStart(IHttpConnectProxy proxy) {
        if (isReqStarted()) { // 防止重复记录
            return;
        }

        // Set before any collection, so an exception further on still marks the request as
        // started.
        isReqStarted = true;
        try {
             collect(NetCollectorConstants.REQUEST_STARTTIME, System.currentTimeMillis() + "");
             try {
                 URL url = new URL(proxy.getRequestUrl());
                 collect(NetCollectorConstants.REQUEST_URLPROTOCOL, url.getProtocol());
                 collect(NetCollectorConstants.REQUEST_URLHOST, url.getHost());
                 collect(NetCollectorConstants.REQUEST_URLPATH, url.getPath());
                 collect(NetCollectorConstants.REQUEST_PORT, getReuqestPort(url) + "");
                 // Runs the DNS lookup on the calling thread, so start cannot return before the
                 // host resolves or fails.
                 checkDns(url.getHost());
             } catch (MalformedURLException e) {
                 // silent
             }
             // A null method makes collect throw; the outer catch reports it, and the state is
             // neither updated nor committed.
             collect(NetCollectorConstants.REQUEST_METHOD, proxy.getRequestMethod());
             if (proxy.getRequestHeaders() != null) {
                 collect(NetCollectorConstants.REQUEST_HEADERS, JSON.toJSONString(proxy
                         .getRequestHeaders()));
             }
             collect(NetCollectorConstants.REQUEST_STATE, NetCollectorConstants.REQUESTSTATE_START + "");
             commitNetData();
        } catch(Exception e) {
            WalleExceptionReporter.reportException("onRequestStart", e);
        }
    }

    /**
     * dns 解析
     * @param host
     */
    private void checkDns(String host) {
        try {
            // Example: a lookup starting at 5000 and returning at 5042 stores dnstime 42. An
            // unknown host leaves both DNS keys out.
            long start = System.currentTimeMillis();
            InetAddress inetAddress = InetAddress.getByName(host);
            long dnsRequestTime = System.currentTimeMillis() - start;
            collect(NetCollectorConstants.REQUEST_DNS_TIME, dnsRequestTime+"");
            collect(NetCollectorConstants.REQUEST_DNS_IP, inetAddress.getHostAddress());
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 请求响应
     */
    public void onRequestResponse(IHttpConnectProxy proxy) {
        // This phase has its own flag, so a response can still be recorded after completion.
        if (isReqRespCheck) { // 防止重复记录
            return;
        }

        isReqRespCheck = true;
        try {
            collect(NetCollectorConstants.RESPONSE_GETTIME, System.currentTimeMillis() + "");
            collect(NetCollectorConstants.RESPONSE_STATUSCODE, proxy.getResponseCode() + "");
            long len = proxy.getContentLength();
            // A negative length leaves receivedBytes unset, so setReceiveByteCount can still
            // supply it.
            if (len >= 0) {
                collect(NetCollectorConstants.REQUEST_BYTESRECEIVE, len + "");
            }
            collect(NetCollectorConstants.REQUEST_STATE, NetCollectorConstants.REQUESTSTATE_RESPONSE
                    + "");
            commitNetData();
        } catch (Exception e) {
            WalleExceptionReporter.reportException("onRequestResponse", e);
        }
    }

    /**
     * 请求结束
     */
    public void onRequestComplete() {
        if (isComplete()) {
            return;
        }

        // Shares its flag with onRequestError, so whichever of the two runs first is the only one
        // recorded.
        isComplete = true;
        try {
            collect(NetCollectorConstants.REQUEST_STATE, NetCollectorConstants.REQUESTSTATE_COMPLETE
                    + "");
            collect(NetCollectorConstants.REQUEST_ENDTIME, System.currentTimeMillis() + "");
            commitNetData();
        } catch (Exception e) {
            WalleExceptionReporter.reportException("onRequestComplete", e);
        }
    }

    /**
     * 请求异常
     * @param proxy
     * @param e
     */
    public void onRequestError(IHttpConnectProxy proxy, Throwable e) {
        // Sets isComplete itself and commits the error state together with the end time.
        if (isComplete()) {
            return;
        }

        isComplete = true;
        try {
            collect(NetCollectorConstants.RESPONSE_STATUSCODE, proxy.getResponseCode() + "");
            collect(NetCollectorConstants.REQUEST_EXCEPTION, ExceptionHandler.exceptionToErrorCode(e)+"");
            collect(NetCollectorConstants.REQUEST_STATE, NetCollectorConstants.REQUESTSTATE_ERROR + "");
            collect(NetCollectorConstants.REQUEST_ENDTIME, System.currentTimeMillis() + "");
            commitNetData();
        } catch (Exception ex) {
            WalleExceptionReporter.reportException("onRequestError", ex);
        }

    }

    /**
     * 请求断开
     */
    public void onRequestDisconnect() {
        // A disconnect before start records nothing; after start it completes the request unless
        // it has already completed or failed.
        if (isReqStarted())
            onRequestComplete();
    }

    /**
     * 设置接收数据大小
     * @param bytesCount
     */
    public void setReceiveByteCount(long bytesCount) {
        collect(NetCollectorConstants.REQUEST_BYTESRECEIVE, bytesCount+"");
        // Setting the received byte count also ends the request, so any error reported afterwards
        // is ignored.
        onRequestComplete();
    }

    /**
     * 设置发送数据大小
     * @param bytesCount
     */
    public void setSendByteCount(long bytesCount) {
        // Only stored here; it is committed with the next phase.
        collect(NetCollectorConstants.REQUEST_BYTESSEND, bytesCount+"");
    }

    /**
     * 设置请求类型
     * @param type
     */
    public void setRequestType(int type){
    	collect(NetCollectorConstants.REQUEST_USELIB, type+"");
    }
    /**
     * 获取ID
     * @return
     */
    public String getId() {
        return id;
    }
    
    /**
     * 提交数据
     */
	@Override
	public void commitNetData() {
		// Every commit passes this object, whose map still holds all keys from earlier phases.
		WalleContext.getInstance().getINetManager().commitNetData(this);
	}

	protected int getReuqestPort(URL url) {
        int port = url.getPort();
        if (port == -1) {
            if ("http".equals(url.getProtocol())) {
                port = 80;
            } else if ("https".equals(url.getProtocol())) {
                port = 443;
            }
        }
        return port;
    }

	public boolean isReqStarted() {
		return isReqStarted;
	}

	public boolean isComplete() {
		return isComplete;
	}

	@Override
	public NetBean getNetBean() {
		return netBean;
	}

	@Override
	public void setNetBean(NetBean bean) {
		this.netBean = bean;
		
	}

}
