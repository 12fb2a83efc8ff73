package com.velralio.framework.net.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.framework.rsasupport.RsaSupportService;

import java.io.Serializable;
import java.util.Map;

/**
 * Transport settings of one request: URL, method, headers, body, queue level and the AES session
 * state. RequestOption serialises its subclasses' bean properties into the request JSON, so every
 * getter here is kept out of that JSON.
 */
public class BaseRequestOption implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    /** 0 GET, 1 POST, 2 PUT, 3 DELETE. */
    private int method;

    private Map<String, String> httpHeader;

    /** Index of the RequestScheduler queue. */
    private int queneLev;

    private byte[] postData;

    /** Whether the request may use a negotiated AES session; cleared when the session fails. */
    private boolean aesNecessary = true;

    private transient RsaSupportService.AesSession aesSession;

    private String compress;

    /** When set, the body is the gzip of the encrypted text instead of the "req" form field. */
    private boolean updataGzip;

    @JSONField(serialize = false)
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @JSONField(serialize = false)
    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    @JSONField(serialize = false)
    public Map<String, String> getHttpHeader() {
        return httpHeader;
    }

    public void setHttpHeader(Map<String, String> httpHeader) {
        this.httpHeader = httpHeader;
    }

    @JSONField(serialize = false)
    public int getQueneLev() {
        return queneLev;
    }

    public void setQueneLev(int queneLev) {
        this.queneLev = queneLev;
    }

    @JSONField(serialize = false)
    public byte[] getPostData() {
        return postData;
    }

    public void setPostData(byte[] postData) {
        this.postData = postData;
    }

    @JSONField(serialize = false)
    public boolean isAesNecessary() {
        return aesNecessary;
    }

    public void setAesNecessary(boolean aesNecessary) {
        this.aesNecessary = aesNecessary;
    }

    @JSONField(serialize = false)
    public RsaSupportService.AesSession getAesSession() {
        return aesSession;
    }

    public void setAesSession(RsaSupportService.AesSession aesSession) {
        this.aesSession = aesSession;
    }

    @JSONField(serialize = false)
    public String getCompress() {
        return compress;
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    @JSONField(serialize = false)
    public boolean isUpdataGzip() {
        return updataGzip;
    }

    public void setUpdataGzip(boolean updataGzip) {
        this.updataGzip = updataGzip;
    }

    /**
     * Follows the URL: true only when the request's URL is already https. A plain-http endpoint
     * therefore stays http.
     */
    @JSONField(serialize = false)
    public boolean isHttps() {
        return url != null && url.regionMatches(true, 0, "https://", 0, 8);
    }

    /**
     * Drops the AES session taken for the last attempt, so that the next processing picks the
     * current session (or none, once aesNecessary has been cleared).
     */
    public void reset() {
        aesSession = null;
    }

    /**
     * The address that the AES white and black lists are matched against.
     */
    @JSONField(serialize = false)
    public String getAction() {
        return url;
    }
}
