/*
 * Holds process-wide network settings in static fields and pushes the rest into the framework's
 * config classes. init stores the context and starts the framework manager. setDebug must be
 * called before init for the debug request manager to be created there, and the flag is also read
 * each time the driver builds a request.
 */
package com.velralio.framework.netmid;

import android.content.Context;
import android.util.Log;

import com.velralio.framework.net.TimeoutConfig;
import com.velralio.framework.net.debug.DebugReqManager;
import com.velralio.framework.net.driver.NetFrameworkManager;
import com.velralio.framework.netmid.process.BaseProcess;
import com.velralio.framework.netmid.process.ISessionClient;
import com.velralio.framework.netmid.process.ProcessConfig;

public class NetConfig {
	
	/**
	 * Null until setContext or init runs; the scheduler reads it when choosing the AES wait time.
	 */
	private static Context applicationContext = null;
	
	private static boolean debug = false;
	
	public static Context getContext() {
		return applicationContext;
	}

	public static void setContext(Context context) {
		NetConfig.applicationContext = context;
	}

	public static void init(Context context) {
		setContext(context);
		NetFrameworkManager.getInstance().init(context);
		//调试 信息
		if(debug) {
			DebugReqManager.getInstance(context);
		}
	}
	
	public static void setDebug(boolean b) {
		debug = b;
	}
	
	public static boolean isDebugOn() {
		return debug;
	}
	
	public static void setSessionClient(ISessionClient client) {
		BaseProcess.SetSessionClient(client);
	}

	public static void setApiKey(String apiKey) {
		// Null or empty values are logged and ignored, leaving the previous key in place;
		// setCompressType follows the same rule.
		if (apiKey == null || apiKey.length() == 0) {
			Log.e("HttpConfig", "Illigal Api Key!");
			return;
		}
		ProcessConfig.apiKey = apiKey;
	}

	public static void setCompressType(String compressType) {
		if (compressType == null || compressType.length() == 0) {
			Log.e("HttpConfig", "Illigal Compress Type!");
			return;
		}
		ProcessConfig.compressType = compressType;
	}

	public static void setIsCompressForDotNetResponse(
			boolean isCompressForDotNetResponse) {
		ProcessConfig.isCompressForDotNetResponse = isCompressForDotNetResponse;
	}

	public static void setHttpConnectTimeout(int timeOut) {
		// Written straight into the shared timeout config with no range check.
		TimeoutConfig.TIME_OUT = timeOut;
	}
	
	public static void setTraceId(String traceId) {
		ProcessConfig.traceId = traceId;
	}
}
