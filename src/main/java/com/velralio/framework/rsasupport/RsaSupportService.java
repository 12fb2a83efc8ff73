/*
 * Negotiates an AES session key with the server in two steps and notifies waiting listeners of the
 * outcome. updateAesSessionKey sends request A, whose signed reply yields server key material and
 * the URL white and black lists. A fresh random AES key is encrypted with that material and posted
 * as request B, whose signed reply carries the session key and its lifetime. Success stores an
 * AesSession; success or failure notifies all registered listeners, cancels their pending timeouts
 * and clears the list, while the stored lists decide through isNeedAesSession which URLs need a
 * session.
 */
package com.velralio.framework.rsasupport;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.framework.net.driver.NetFrameworkManager;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.net.request.BaseRequestOption;
import com.velralio.framework.net.request.IRequest;
import com.velralio.framework.net.request.callback.INetworkCallback;
import com.velralio.framework.net.util.NetUtils;
import com.velralio.framework.netmid.NetConfig;
import com.velralio.framework.netmid.process.Base64;
import com.velralio.framework.netmid.process.BaseProcess;
import com.velralio.framework.netmid.process.HttpHeader;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RsaSupportService {

	/**
	 * Error code the server returns for an expired session key; RsaSupportManager.checkAesSession
	 * compares the response ErrorCode against it.
	 */
	public static final String ERRORCODE_SESSIONKEY_EXPIRED = "799";

	/**
	 * Length in characters of the generated key string.
	 */
	private static final int AESKEY_LENGTH = 16;

	private static final String AESKEY_RANDOMCHARSET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * Key passed to RSACoder to verify the signatures in responses A and B and to decrypt negoKey.
	 */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD140madu68vjvedGNvo+xrEzk1\n" +
			"gYlRzfdLtQOljCsXs/8cJ986h0+UdybhZIsVrstzdkYrLwd2IAiMZjaYcbn/Eir+\n" +
			"3T22lJ+ncfWOBFIi2B9A2EziCQlMhgGiasPMmxpNXrlASXRW8gQUgwKiX20i8s0Q\n" +
			"Wb5lNVF/FVLYB/IBuQIDAQAB";

	private static final String TAG = "AesSupportService";

	private static final String STATUS_OK = "OK";

	/**
	 * 30 * 60 * 1000 = 1,800,000 ms (30 minutes), used when response B has no parseable
	 * expiredTime.
	 */
	private static final long SESSIONKEY_EXPIRED_DEFAULT_TIME = 30 * 60 * 1000;

	private AesSession mAesSession;

	/**
	 * Must end with "/" because URL_A and URL_B are appended without a separator.
	 */
	private String BASE_URL= "http://mobile-api.example/";

	private String URL_A = "commu/a?protocolName=ETLSv1.0";

	private String URL_B = "commu/b";

	/**
	 * Set when a negotiation starts and cleared on success or on any failure; while it is set,
	 * updateAesSessionKey does nothing.
	 */
	private boolean mSessionInProcess = false;

	/**
	 * Copy-on-write, so callbacks can be iterated while waitForAesSesion adds listeners or the
	 * timeout handler removes one.
	 */
	private List<AesSessionListener> mSessionListeners = new CopyOnWriteArrayList<AesSessionListener>();

	Handler mHandler;

	public static class AesSession {

		private String aesKey;

		private String sessionKey;

		//有效时间(意思是从createTimeStamp算起，这么长的得重现申请）
		private long expiredTime;

		private long createTimeStamp;

		/**
		 * Cleared by RsaSupportManager.checkAesSession when the server reports the key expired,
		 * which invalidates the session before its lifetime ends.
		 */
		private boolean isAvailable = true;

		public AesSession(String aesKey, String sessionKey, long expiredTime) {
			this.aesKey = aesKey;
			this.sessionKey = sessionKey;
			this.expiredTime = expiredTime;
			this.createTimeStamp = System.currentTimeMillis();
		}

		public static boolean isAesSessionAvailable(AesSession session) {
			// Example: with expiredTime 1,800,000 ms and creation at T, the session is usable
			// until just before T + 1,800,000, and never again after setAvailable(false).
			return session.isAvailable && (System.currentTimeMillis() - session.createTimeStamp) < session.expiredTime;
		}

		public String getAesKey() {
			return aesKey;
		}

		public String getSessionKey() {
			return sessionKey;
		}

		public long getExpiredTime() {
			return expiredTime;
		}

		public void setAvailable(boolean isAvailable) {
			this.isAvailable = isAvailable;
		}

		@Override
		public String toString() {
			return "AesSession [aesKey=" + aesKey + ", sessionKey=" + sessionKey + ", expiredTime=" + expiredTime
					+ ", createTimeStamp=" + createTimeStamp + ", isAvailable=" + isAvailable + "]";
		}
	}

	/**
	 * Callbacks for one waitForAesSesion call: onSessionInprogress fires at once, then one of
	 * success, fail or timeout, after which the listener is removed from the list.
	 */
	public interface AesSessionListener {
		//等待session成功
		void onSessionSuccess(AesSession session);

		//等待session失败
		void onSessionFail();

		void onSessionTimeout();

		void onSessionInprogress();
	}

	public RsaSupportService() {
		initNegoConfig();
		// The no-argument Handler binds to the looper of the thread that constructs the service.
		// Each message carries one listener, which gets onSessionTimeout and is then removed, so
		// the later success or failure no longer reaches it.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (message.obj instanceof AesSessionListener) {
					((AesSessionListener) message.obj).onSessionTimeout();
					mSessionListeners.remove(message.obj);
				}
			}
		};
	}

	public void waitForAesSesion(AesSessionListener sessionListener, long timeoutMillis) {
		// The listener is added before the update starts, so a negotiation that is already running
		// still notifies it when it ends.
		mSessionListeners.add(sessionListener);

		// A timeout of zero or less waits for the outcome without any time limit.
		if (timeoutMillis > 0) {
			Message message = mHandler.obtainMessage(0, sessionListener);
			mHandler.sendMessageDelayed(message, timeoutMillis);
		}
		sessionListener.onSessionInprogress();
		updateAesSessionKey();
	}

	public void updateAesSessionKey() {
		// Concurrent callers share the running negotiation instead of starting another one.
		if (mSessionInProcess) {
			return;
		}
		mSessionInProcess = true;
		IRequest requestA = getRequestA();
		requestA.execute();
	}

	private BaseRequestOption getRequestAOption() {
		BaseRequestOption requestOption = new BaseRequestOption();
		requestOption.setUrl(getURL_A());
		requestOption.setMethod(0);
		Map<String, String> httpHeader = getHttpHeader();
		httpHeader.put("negoversion", String.valueOf(getNegoVersion()));
		requestOption.setHttpHeader(httpHeader);
		requestOption.setQueneLev(2);
		// Handshake requests must not get a session themselves, and setRsaSupportOption checks
		// this flag first, so it leaves them alone.
		requestOption.setAesNecessary(false);

		return requestOption;
	}

	private BaseRequestOption getRequestBOption(String aesKeyString) {
		BaseRequestOption requestOption = new BaseRequestOption();
		requestOption.setUrl(getURL_B());
		requestOption.setMethod(1);
		requestOption.setHttpHeader(getHttpHeader());
		requestOption.setQueneLev(2);
		// URL-encoding keeps the '+', '/' and '=' of the Base64 text intact inside the form body.
		String paramString = "commuKey=" + URLEncoder.encode(aesKeyString);
		requestOption.setPostData((paramString).getBytes());
		requestOption.setAesNecessary(false);

		return requestOption;
	}

	private IRequest getRequestA() {
		INetworkCallback requestACallback = new INetworkCallback() {
			@Override
			public void onReady(IRequest baseRequest) {
			}

			@Override
			public void onPost(IRequest baseRequest, byte[] data) {
				handleRequestAResponse(data);
			}

			@Override
			public void onError(IRequest baseRequest, NetFrameworkError error) {
				// Network errors and cancellations fail the session without logging it.
				onSessionFailed("RequestA onError. eCode=" + error.getErrorCode()
						+ " eMsg:" + error.getMessage(), false);
			}

			@Override
			public void onCancel(IRequest baseRequest) {
				onSessionFailed("RequestB canceled.", false);
			}

			@Override
			public void onDoing(IRequest baseRequest) {
			}
		};
		BaseRequestOption requestConfigA = getRequestAOption();
		return NetFrameworkManager.getInstance().getRequestDriver()
				.getRequest(requestConfigA, requestACallback);
	}

	private void handleRequestAResponse(byte[] data) {
		String respA = null;
		try {
			respA = new String(data);
			JSONObject json = JSON.parseObject(respA);
			String negoKey = json.getString("negoKey");
			// The lists and version from this reply are saved before the negoKey signature is
			// checked. saveNegoConfig catches its own errors, so they never fail the handshake.
			String sign = json.getString("sign");

			// save white / blacklist
			saveNegoConfig(json);

			byte[] messageEncrptdByPrivateKey = Base64.decode(negoKey);
			// sign must verify against the decoded negoKey bytes. Only then is negoKey decrypted
			// with the public key, and the result is re-encoded as Base64 and used to encrypt the
			// new AES key.
			if (RSACoder.verify(messageEncrptdByPrivateKey, PUBLIC_KEY, sign)) {
				byte[] messageEncrptdByPublicKey = RSACoder.decryptByPublicKey(
						messageEncrptdByPrivateKey, PUBLIC_KEY);
				// The generated key stays in aesKey until response B arrives, and its encrypted
				// Base64 form goes to aesString for building request B.
				aesKey = getRandomAesKey(AESKEY_LENGTH);
				byte[] aesKeyEncrptdByPrivateKey = RSACoder.encryptByPublicKey(
						aesKey.getBytes(), RSACoder
								.encryptBASE64(messageEncrptdByPublicKey));
				String aesKeyEncrptdByPrivateKeyStr = Base64
						.encode(aesKeyEncrptdByPrivateKey);
				aesString = aesKeyEncrptdByPrivateKeyStr;
			} else {
				onSessionFailed("negoKey verify false. RespA=" + respA);
				return;
			}
		} catch (Exception e) {
			onSessionFailed("handle respA error. RespA=" + respA, e);
			return;
		}

		//三：通讯秘钥协商（请求B）
		try {
			// Request B is started only after step A has fully succeeded; a failure to build or
			// start it is logged and ends the negotiation.
			getRequestB().execute();
		} catch (Exception e) {
			onSessionFailed("Session Failed.", e);
		}

	}

	private IRequest getRequestB() {
		INetworkCallback requestBCallback = new INetworkCallback() {
			@Override
			public void onReady(IRequest baseRequest) {
			}

			@Override
			public void onPost(IRequest baseRequest, byte[] data) {
				handleReuqestBResponse(data);
			}

			@Override
			public void onError(IRequest baseRequest, NetFrameworkError error) {
				onSessionFailed("RequestB onError. eCode=" + error.getErrorCode()
						+ " eMsg:" + error.getMessage(), false);
			}

			@Override
			public void onCancel(IRequest baseRequest) {
				onSessionFailed("RequestB canceled.", false);
			}

			@Override
			public void onDoing(IRequest baseRequest) {
			}
		};

		BaseRequestOption requestConfigB = getRequestBOption(aesString);
		return NetFrameworkManager.getInstance().getRequestDriver()
				.getRequest(requestConfigB, requestBCallback);
	}

	/**
	 * Shared between the two steps: set while handling response A, and read when request B is
	 * built and when its response arrives.
	 */
	private String aesKey;

	private String aesString;

	private void handleReuqestBResponse(byte[] data) {
		String respBStr = null;
		try {
			respBStr = new String(data);
			JSONObject json = JSON.parseObject(respBStr);
			String status = json.getString("status");
			String sessionKey = json.getString("sessionkey");
			String sign = json.getString("sign");
			String expiredTimeStr = json.getString("expiredTime");

			// The session key is accepted only when status is "OK" and its Base64-decoded bytes
			// verify against sign.
			if (STATUS_OK.equals(status)) {
				if (RSACoder.verify(Base64.decode(sessionKey), PUBLIC_KEY,
						sign)) {
					long expiredTime = SESSIONKEY_EXPIRED_DEFAULT_TIME;
					try {
						// expiredTime arrives in seconds, so "1800" becomes 1,800,000 ms; a
						// missing or non-numeric value keeps the 30-minute default.
						expiredTime = Long.parseLong(expiredTimeStr) * 1000;
					} catch (Exception e) {
						// ignore exception
					}
					onSessionAvailable(aesKey, sessionKey,expiredTime);
				} else {
					onSessionFailed("sessionkey verify failed. RespB=" + respBStr);
				}
			} else {
				onSessionFailed("Status Error. STATUS=" + status);
			}
		} catch (Exception e) {
			onSessionFailed("handle respB error. RespB=" + respBStr, e);
		}
	}

	private void onSessionAvailable(String aesKey, String sessionKey, long expiredTime) {
		// An empty key or a non-positive lifetime is treated as a failure, which also resets
		// mSessionInProcess.
		if (TextUtils.isEmpty(aesKey) || TextUtils.isEmpty(sessionKey) || expiredTime <= 0) {
			onSessionFailed("create session error:{aesKeyEmpty=" + TextUtils.isEmpty(aesKey) + ",sessionKeyEmpty=" + TextUtils.isEmpty(sessionKey) + ",expiredTime=" + expiredTime + "}");
			return;
		}
		mAesSession = new AesSession(aesKey, sessionKey, expiredTime);

		// Cleared before the callbacks run, so a listener that requests a new key from inside
		// onSessionSuccess starts a fresh negotiation.
		mSessionInProcess = false;

		for (AesSessionListener listener : mSessionListeners) {
			listener.onSessionSuccess(mAesSession);
		}
		// Cancels every pending timeout, so no listener notified here gets onSessionTimeout later.
		mHandler.removeCallbacksAndMessages(null);
		mSessionListeners.clear();

	}

	/**
	 * 生成随机密钥
	 */
	private String getRandomAesKey(int keyLength) {
		StringBuilder sb = new StringBuilder(keyLength);
		SecureRandom rnd = new SecureRandom();

		for (int i = 0; i < keyLength; i++) {
			// Each of the 16 characters is drawn uniformly from the 62 letters and digits, so the
			// key string is always plain ASCII.
			int charIndex = rnd.nextInt(AESKEY_RANDOMCHARSET.length());
			sb.append(AESKEY_RANDOMCHARSET.charAt(charIndex));
		}
		return sb.toString();
	}

	private void onSessionFailed(String errMsg) {
		onSessionFailed(errMsg, null, true);
	}

	private void onSessionFailed(String errMsg, Exception e) {
		onSessionFailed(errMsg, e, true);
	}

	private void onSessionFailed(String errMsg, boolean needReport) {
		onSessionFailed(errMsg, null, needReport);
	}

	private void onSessionFailed(String errMsg, Exception e, boolean needReport) {
		//连接超时/无网络情况下不上报错误日志
		mSessionInProcess = false;
		// Failures are logged only when reporting is requested and the device has a network
		// connection.
		if (needReport && NetUtils.isNetworkReady(NetConfig.getContext())) {
			RsaSupportException exception = (e == null) ? new RsaSupportException(errMsg) : new RsaSupportException(errMsg, e);
			LogWriter.logException(TAG, 0, exception);
		}
		for (AesSessionListener listener : mSessionListeners) {
			listener.onSessionFail();
		}
		mHandler.removeCallbacksAndMessages(null);
		mSessionListeners.clear();
	}

	public AesSession getAesSession() {
		return mAesSession;
	}

	private Map<String, String> getHttpHeader(){
		Map<String, String> httpHeader = new LinkedHashMap<String, String>();
		// Copying into a new LinkedHashMap lets request A add negoversion without changing the map
		// returned by HttpHeader.getHttpHeader.
		httpHeader.putAll(HttpHeader.getHttpHeader());
		String deviceId = BaseProcess.getDeviceId();
		httpHeader.put("DeviceId",deviceId);

		return httpHeader;
	}

	private static final String NEGOCONFIG_SPNAME = "nego_config";

	private static final String NEGOCONFIG_KEY_BLACKLIST = "blacklist";

	private static final String NEGOCONFIG_KEY_NEGOVERSION = "nego_version";

	private static final String NEGOCONFIG_KEY_WHITELIST = "whitelist";

	private int getNegoVersion() {
		SharedPreferences sharedPreference = NetConfig.getContext()
				.getSharedPreferences(NEGOCONFIG_SPNAME, Context.MODE_PRIVATE);
		return sharedPreference.getInt(NEGOCONFIG_KEY_NEGOVERSION, -1);
	}

	private void saveNegoConfig(JSONObject json) {
		try {
			//get version from json
			int jsonNegoVersion = Integer.valueOf(json.getString("negoversion"));
			int spNegoVersion = getNegoVersion();

			// Lists are rewritten only for a strictly newer version. With -1 stored and "3"
			// received they are written; receiving "3" again leaves everything as it is. A list
			// missing from a newer reply is deleted.
			if (jsonNegoVersion > spNegoVersion) {
				SharedPreferences.Editor editor = NetConfig.getContext().getSharedPreferences(NEGOCONFIG_SPNAME, Context.MODE_PRIVATE).edit();
				//update new version
				editor.putInt(NEGOCONFIG_KEY_NEGOVERSION, jsonNegoVersion);

				if (json.containsKey(NEGOCONFIG_KEY_WHITELIST)) {
					editor.putString(NEGOCONFIG_KEY_WHITELIST, json.getString(NEGOCONFIG_KEY_WHITELIST));
				} else {
					editor.remove(NEGOCONFIG_KEY_WHITELIST);
				}

				if (json.containsKey(NEGOCONFIG_KEY_BLACKLIST)) {
					editor.putString(NEGOCONFIG_KEY_BLACKLIST, json.getString(NEGOCONFIG_KEY_BLACKLIST));
				} else {
					editor.remove(NEGOCONFIG_KEY_BLACKLIST);
				}
				editor.commit();
			}
			// The in-memory arrays are reloaded whenever the version parses, even with no change;
			// a missing or non-numeric negoversion goes to the catch and skips the reload.
			initNegoConfig();
		} catch (Exception e) {
			LogWriter.logException(TAG, 0, new RsaSupportException("saveNegoConfig error", e));
		}
	}

	private String[] whitelist;

	private String[] blacklist;

	private void initNegoConfig() {
		SharedPreferences sharedPreference = NetConfig.getContext()
				.getSharedPreferences(NEGOCONFIG_SPNAME, Context.MODE_PRIVATE);
		String spWhiteList = sharedPreference.getString(NEGOCONFIG_KEY_WHITELIST, null);
		if (!TextUtils.isEmpty(spWhiteList)) {
			whitelist = spWhiteList.replace("[", "").replace("]", "").replace("\"", "").split(",");
		} else {
			whitelist = null;
		}
		String spBlackList = sharedPreference.getString(NEGOCONFIG_KEY_BLACKLIST, null);
		if (!TextUtils.isEmpty(spBlackList)) {
			blacklist = spBlackList.replace("[", "").replace("]", "").replace("\"", "").split(",");
		} else {
			blacklist = null;
		}
	}

	public void clearNegoConfig() {
		whitelist = null;
		blacklist = null;
		// The stored version is kept, so the lists come back only when the server sends a higher
		// version.
		NetConfig.getContext().getSharedPreferences(NEGOCONFIG_SPNAME, Context.MODE_PRIVATE)
				.edit()
				.remove(NEGOCONFIG_KEY_WHITELIST)
				.remove(NEGOCONFIG_KEY_BLACKLIST).commit();
	}

	public boolean isNeedAesSession(String actionUrl) {
		if (TextUtils.isEmpty(actionUrl)) {
			return false;
		}
		// The blacklist is checked first and wins over the whitelist.
		if (blacklist != null && blacklist.length > 0) {
			for (String blackItem : blacklist) {
				if (blackItem != null && blackItem.length() > 0 &&
						blackItem.charAt(0) != '/') {
					blackItem = "/" + blackItem;
				}
				if (actionUrl.contains(blackItem.replace("*", ""))) {
					return false;
				}
			}
		}
		//whitelist有数据则先判断是否在data里
		if (whitelist != null && whitelist.length > 0) {
			for (String whiteItem : whitelist) {
				if (whiteItem != null && whiteItem.length() > 0 && whiteItem.charAt(0) != '/') {
					whiteItem = "/" + whiteItem;
				}
				if (actionUrl.contains(whiteItem.replace("*", ""))) {
					return true;
				}
			}
			// A non-empty whitelist that matches nothing means no session, and with no whitelist
			// at all no URL gets one either.
			return false;

		}
		return false;
	}


	public String getURL_A() {
		return  BASE_URL + URL_A;
	}

	public String getURL_B() {
		return  BASE_URL + URL_B;
	}

	public void setBASE_URL(String baseUrl){
		BASE_URL = baseUrl;
	}

}
