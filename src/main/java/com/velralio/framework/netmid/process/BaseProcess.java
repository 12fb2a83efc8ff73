/*
 * Prepares a RequestOption for every request type. process sets the queue level, method code,
 * https upgrade and headers, then the RSA support option, in that order. Subclasses then build the
 * URL or body from that state. Header values come from one process-wide ISessionClient set through
 * SetSessionClient and from the shared HttpHeader map. setHeaders stores a fresh UUID in traceID,
 * which subclasses embed in the request, so they must call super.process before formatting.
 */
package com.velralio.framework.netmid.process;

import android.os.Build;
import android.text.TextUtils;

import com.velralio.framework.net.util.NetUtils;
import com.velralio.framework.netmid.NetConfig;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.rsasupport.RsaSupportManager;

import java.util.Map;
import java.util.UUID;

public class BaseProcess implements IProcess {

	/**
	 * First argument is the URL-encoded encrypted request, second the trace ID, e.g.
	 * "?req=abc&randomId=<uuid>".
	 */
	protected static final String JAVA_PREFIX = "?req=%1$s&randomId=%2$s";

	/**
	 * Arguments are the action name, the compress flag printed as true or false, and the trace ID;
	 * the encoded request is appended after the trailing "req=".
	 */
	protected static final String DOTNET_PREFIX = "action=%1$s&compress=%2$b&randomId=%3$s&version=1.2&req=";

	/**
	 * Code handed in by ProcessManager: 0 GET, 1 POST, 2 PUT, 3 DELETE.
	 */
	private int method;

	/**
	 * Holds the UUID from the latest setHeaders call on this instance.
	 */
	protected String traceID;

	public BaseProcess(int method) {
		this.method = method;
	}

	@Override
	public void process(RequestOption option) {
		setQueneLev(option);
		setMethod(option);
		setHttps(option);
		setHeaders(option);
		RsaSupportManager.getInstance().setRsaSupportOption(option);
	}

	private void setQueneLev(RequestOption option) {
		option.setQueneLev(option.getHusky().getQueneLev());
	}

	private void setMethod(RequestOption option) {
		option.setMethod(method);
	}

	private void setHttps(RequestOption option) {
		String url = option.getHusky().getUrl();

		// Writes the upgraded URL back into the husky, so later getUrl calls in subclasses see the
		// https form.
		if (option.isHttps() && url.startsWith("http://")) {

			url = url.replace("http://", "https://");

			option.getHusky().setUrl(url);
		}
	}

	/**
	 * 设置请求头
	 * <p>
	 * Description: 如果有特殊的请求头，可重写该方法修改
	 */
	protected void setHeaders(RequestOption option) {
		// This is the single shared static map, so every put or remove here carries over to later
		// requests. That is why each optional header is removed when its value is empty instead of
		// being left from a previous call.
		Map<String, String> headers = HttpHeader.getHttpHeader();
		headers.put("TraceId", traceID = UUID.randomUUID().toString());
		headers.put("compress", option.getCompress());
		headers.put("Content-Type", ProcessConfig.CONTENT_TYPE);
		headers.put("Accept-Charset", ProcessConfig.ACCEPT_CHARSET);
		// A null token or device ID drops the header, because the wrapper map treats a null value
		// as removal. The direct sessionInit calls below need SetSessionClient to have run first.
		headers.put("SessionToken", getSessionToken());
		headers.put("DeviceId", getDeviceId());
		headers.put("UserTraceId", sessionInit.getUserTraceId());// 用户跟踪ID
		headers.put("Guid", sessionInit.getIMEI());
		headers.put("PhoneBrand", Build.BRAND);// 手机品牌
		headers.put("PhoneModel", Build.MODEL);// 手机型号
		headers.put("Network", NetUtils.getNetworkTypeS(NetConfig.getContext()));// 网络类型

		// Concatenating with an empty string turns each coordinate into its text form.
		headers.put("longitude", sessionInit.getLongitude() + "");// 经度
		headers.put("latitude", sessionInit.getLatitude() + "");// 纬度
		if (!TextUtils.isEmpty(sessionInit.getOuterFrom())) {// 外部访问来源
			headers.put("OuterFrom", sessionInit.getOuterFrom());
		} else {
			headers.remove("OuterFrom");
		}
		if (!TextUtils.isEmpty(sessionInit.getInnerFrom())) {
			headers.put("InnerFrom", sessionInit.getInnerFrom());
		} else {
			headers.remove("InnerFrom");
		}
		if (!TextUtils.isEmpty(sessionInit.getChannel())) {
			headers.put("Channel", sessionInit.getChannel());
		} else {
			headers.remove("Channel");
		}
		if (!TextUtils.isEmpty(sessionInit.getChanneldId())) {
			headers.put("ChId", sessionInit.getChanneldId());
		} else {
			headers.remove("ChId");
		}

		if (!TextUtils.isEmpty(sessionInit.getMvtInfo())) {
			headers.put("MvtConfig", sessionInit.getMvtInfo());
		} else {
			headers.remove("MvtConfig");
		}

		if (!TextUtils.isEmpty(sessionInit.getCoorsys())) {
			headers.put("coorsys", sessionInit.getCoorsys());
		} else {
			headers.remove("coorsys");
		}
		if (!TextUtils.isEmpty(sessionInit.getPositioning())) {
			headers.put("positioning", sessionInit.getPositioning());
		} else {
			headers.remove("positioning");
		}

		// Filled only when the shared map has no ChannelId, for example when HttpHeader's lookup
		// gave null. With an empty session channel it becomes "ewandroid".
		if (TextUtils.isEmpty(headers.get("ChannelId"))) {
			if (!TextUtils.isEmpty(sessionInit.getChanneldId())) {
				headers.put("ChannelId", sessionInit.getChanneldId());
			} else {
				headers.put("ChannelId", "ewandroid");
			}
		}
		// 透传traceId
		if (!TextUtils.isEmpty(ProcessConfig.traceId)) {
			headers.put("saviortraceid", ProcessConfig.traceId);
		}
		option.setHttpHeader(headers);

	}

	/**
	 * Shared by all instances; read by setHeaders and the static getters below.
	 */
	private static ISessionClient sessionInit;

	public final static void SetSessionClient(ISessionClient sessionInit) {
		BaseProcess.sessionInit = sessionInit;
	}

	/**
	 * Returns null when no session client is set, which makes setHeaders drop the header.
	 */
	private final static String getSessionToken() {
		if (sessionInit != null) {
			return sessionInit.getSession();
		}
		return null;
	}

	public final static String getDeviceId() {
		if (sessionInit != null) {
			return sessionInit.getDeviceId();
		}
		return null;
	}

	public final static String getIMEI() {
		if (sessionInit != null) {
			return sessionInit.getIMEI();
		}
		return null;
	}

	/**
	 * The key returned here is what subclasses pass to ProcessUtils.encryptByKey.
	 */
	public String getAesKey(RequestOption option) {
		return RsaSupportManager.getAesKey(option);
	}

}
