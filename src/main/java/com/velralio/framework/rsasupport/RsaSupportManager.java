/*
 * Process-wide singleton facade over one RsaSupportService that attaches the current AES session
 * to outgoing requests. Before sending, setRsaSupportOption decides from the action URL whether a
 * request gets a session, setRsaSupportHeader mirrors that choice in the headers, and getAesKey
 * picks the session key or the API key. After the response, checkAesSession detects a server-side
 * session expiry, removes the session from the request and leads to renegotiation.
 */
package com.velralio.framework.rsasupport;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.net.request.BaseRequestOption;
import com.velralio.framework.netmid.process.ProcessConfig;
import com.velralio.framework.rsasupport.RsaSupportService.AesSession;
import com.velralio.framework.rsasupport.RsaSupportService.AesSessionListener;

import java.util.Map;

public class RsaSupportManager {
	
	private RsaSupportService mAesSupportService;
	
	private static RsaSupportManager mAesSupportManager;
	
	private static final String TAG = "RsaSupportManager";
	
	private static final int BADSESSION_MAX_DATALENGTH = 150;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance and therefore only one
	 * service.
	 */
	public final static synchronized RsaSupportManager getInstance() {
        if (mAesSupportManager == null) {
        	mAesSupportManager = new RsaSupportManager();
        }
        return mAesSupportManager;
	}
	
	private RsaSupportManager() {
		mAesSupportService = new RsaSupportService();
	}
	
	public void applyAesSession(AesSessionListener callback, long timeoutMillis) {
		mAesSupportService.waitForAesSesion(callback, timeoutMillis);
	}
	
	public void updateAesSessionKey() {
		mAesSupportService.updateAesSessionKey();
	}
	
	/**
	 * Returns null when no session exists yet or it has expired or been invalidated. In that case
	 * it also starts a new negotiation, which does nothing if one is already running.
	 */
	public AesSession getAesSession() {
		AesSession aesSession =  mAesSupportService.getAesSession();
		if (aesSession != null && AesSession.isAesSessionAvailable(aesSession)) {
			return aesSession;
		}
		updateAesSessionKey();
		return null;
	}
	
	public void setRsaSupportOption(BaseRequestOption requestOption) {
		// Only requests that already ask for encryption and whose action matches the whitelist but
		// not the blacklist are changed. The attached session may be null when none is usable.
		if (requestOption.isAesNecessary() && mAesSupportService.isNeedAesSession(requestOption.getAction())) {
			requestOption.setAesNecessary(true);
			requestOption.setAesSession(RsaSupportManager.getInstance().getAesSession());
		}
	}
	
	public static void setRsaSupportHeader(BaseRequestOption requestConfig, Map<String, String> httpHeader) {
		if(requestConfig.getAesSession() != null){
			httpHeader.put("sessionkey", requestConfig.getAesSession().getSessionKey());
		} else {
			// Without a session, all three session-related headers are removed, whatever was put
			// there earlier.
			httpHeader.remove("sessionkey");
			httpHeader.remove("*timer");
			httpHeader.remove("encryptresp");
		}
	}

	public static String getAesKey(BaseRequestOption requestConfig){
		if(requestConfig.getAesSession() != null){
			return requestConfig.getAesSession().getAesKey();
		}else{
			return ProcessConfig.apiKey;
		}
	}
	
	public static boolean checkAesSession(BaseRequestOption requestConfig, byte[] responseData) {
		AesSession sessionConfig = requestConfig.getAesSession();
		// Only bodies under 150 bytes are parsed, which keeps large normal payloads out of the
		// expiry check; text that fails to parse counts as having no error code.
		if (sessionConfig != null && responseData != null && responseData.length < BADSESSION_MAX_DATALENGTH) {
			String result = new String(responseData);
			JSONObject jsonObject = null;
			try {
				jsonObject = JSON.parseObject(result);
			} catch (RuntimeException e) {
				jsonObject = null;
			}
			String errCode = jsonObject == null ? null : jsonObject.getString("ErrorCode");
			// On code "799" the request loses its session and its encryption flag, and false tells
			// the caller that the response was rejected because the session expired.
			if (RsaSupportService.ERRORCODE_SESSIONKEY_EXPIRED.equals(errCode)) {
				// Marking the shared session unavailable makes every later getAesSession call
				// reject it and start renegotiation.
				sessionConfig.setAvailable(false);
				if (sessionConfig == RsaSupportManager.getInstance().getAesSession()) {
					RsaSupportManager.getInstance().updateAesSessionKey();
				}
				requestConfig.setAesSession(null);
				requestConfig.setAesNecessary(false);
				return false;
			}
		}
		return true;
	}
	
	public void clearNegoConfig() {
		mAesSupportService.clearNegoConfig();
	}
	
	public void setBaseUrl(String baseUrl){
		// Null or empty URLs are ignored and the current base is kept.
		if(!TextUtils.isEmpty(baseUrl)){
			mAesSupportService.setBASE_URL(baseUrl);
		}
	}
	
}
