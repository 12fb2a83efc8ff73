/*
 * Dispatches network requests into three worker queues that share one network stack and one
 * main-thread response delivery, and holds back requests that need AES while a session is being
 * negotiated. initialize must run before schedule, because it builds the stack, the queues and
 * their thread pools and starts them. schedule picks a queue from the option's level, or parks the
 * request in an ordered map while the AES flag is set. applyAesSession's listener raises that flag
 * while negotiation is in progress and, on success, failure or timeout, clears it and feeds every
 * parked request back through schedule.
 */
package com.velralio.framework.net.volley;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.ExecutorDelivery;
import com.android.volley.HttpsHelper;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseDelivery;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.velralio.framework.net.request.BaseRequestOption;
import com.velralio.framework.net.util.NetUtils;
import com.velralio.framework.netmid.NetConfig;
import com.velralio.framework.rsasupport.RsaSupportManager;
import com.velralio.framework.rsasupport.RsaSupportService;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestScheduler {

	private final static String TAG = "RequestScheduler";

	private final static int MAXCACHESIZE_INBIYTES = 10 * 1024 * 1024;

	private final static int DEFUALTTHREADPOOLSIZE = 4;
	private final static int QUEUE_SIZE = 3;

	/**
	 * Upper bounds in milliseconds passed to the AES session request; getWaitAesSessionTime uses
	 * the shorter one on wifi or 4g.
	 */
	private static final long AESSESION_TIMEOUT_DEFAULT = 20000L;
	private static final long AESSESION_TIMEOUT_WIFIOR4G = 10000L;

	// 普通的相应
	private final static int MOBILE_THREADPOOLSIZE_FORGROUND = 2;
	// 表示后台的请求的并发实际
	private final static int MOBILE_THREADPOOLSIZE_BACKGROUND = 2;
	// 表时手表模式
	private final static int MOBILE_THREADPOOLSIZE_WATCH = 1;
	// 表示前台下载的并发数
	private final static int WIFI_THREADPOOLSIZE_FORGROUND = 4;
	// 表示后台下载的最大并发数
	private final static int WIFI_THREADPOOLSIZE_BACKGROUND = 4;
	// 表时手表模式
	private final static int WIFI_THREADPOOLSIZE_WATCH = 2;

	// 前台的级别
	private final static int THREADPRIORITY_FORGROUND = -2;
	// 后台的级别
	private final static int THREADPRIORITY_BACKGROUND = 0;
	// 手表的级别
	private final static int THREADPRIORITY_WATCH = 10;
	// 立即请求的线程池大小
	private final static int DEFUALTTHREADPOOLSIZE_IMMEDIATE = 0;
	// 为了能够立即得到response的request的级别设置成前台的级别
	private final static int THREADPRIORITY_IMMEDIATE = -2;

	private Network mNetwork;

	private RequestQueue[] mRequestQueues;

	private ResponseDelivery mResponseDelivery;

	private Context mContext;

	private static RequestScheduler mRequestScheduler;

	/**
	 * Kept unchanged when no active network can be read, so the last known type, or wifi before
	 * any read, still applies.
	 */
	private int mCurNetworkInfoType = ConnectivityManager.TYPE_WIFI;// 表时当前的网络类型，默认的是wifi

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Lazily creates the single shared instance; synchronized so two concurrent first calls cannot
	 * create two schedulers.
	 */
	public static synchronized RequestScheduler getInstance() {
		if (mRequestScheduler == null) {
			mRequestScheduler = new RequestScheduler();
		}
		return mRequestScheduler;
	}

	private RequestScheduler() {

	}

	public void initialize(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null.");
		}
		mContext = context;
		// Read before the stack is built because the older HttpClientStack takes the network type
		// as an argument.
		mCurNetworkInfoType = getCurNetworkInfoType(context);
		HttpStack mHttpStack = null;
		// API 9 and above use HurlStack with the helper's SSL socket factory; older versions fall
		// back to an AndroidHttpClient-backed stack.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			mHttpStack = new HurlStack(null,
					HttpsHelper.getUrlConnectionSSlFactory());
		} else {
			mHttpStack = new HttpClientStack(AndroidHttpClient.newInstance(
					null), mCurNetworkInfoType);
		}
		mNetwork = new BasicNetwork(mHttpStack);
		// Responses are posted through the main-looper handler, so result callbacks run on the UI
		// thread.
		mResponseDelivery = new ExecutorDelivery(mMainHandler);
		mRequestQueues = new RequestQueue[QUEUE_SIZE];
		// Queue 0 gets thread priority 10 with 2 threads, queue 1 priority 0 with 4 threads, and
		// queue 2 priority -2 with 4 threads, the counts coming from getThreadPoolSize for levels
		// 0, 1 and 2.
		mRequestQueues[0] = new RequestQueue(
				0, THREADPRIORITY_WATCH,
				null, getmNetwork(), getThreadPoolSize(mCurNetworkInfoType,
						0),
				mResponseDelivery);
		mRequestQueues[1] = new RequestQueue(
				1,
				THREADPRIORITY_BACKGROUND, null, getmNetwork(),
				getThreadPoolSize(mCurNetworkInfoType,
						1),
				mResponseDelivery);
		mRequestQueues[2] = new RequestQueue(
				2,
				THREADPRIORITY_FORGROUND, null, getmNetwork(),
				getThreadPoolSize(mCurNetworkInfoType,
						2),
				mResponseDelivery);
		// Every queue is started here, so initialize has to finish before schedule hands them
		// requests.
		for (RequestQueue queue : mRequestQueues) {
			queue.start();
		}

	}

	/**
	 * Chooses a cache directory in this order: a package-named folder on mounted external storage
	 * when write permission is granted, then the context's internal cache directory, then a path
	 * built from the package name.
	 */
	public File getCacheDirectory(Context cxt) {
		String state = "";
		// A NullPointerException is swallowed and leaves state empty, which fails the mounted
		// check and falls through to internal storage.
		try {
			state = Environment.getExternalStorageState();
		} catch (NullPointerException e) {
		}
		File externalStorageDir = null;
		if (Environment.MEDIA_MOUNTED.equals(state)
				&& hasExternalStoragePermission(cxt)) {
			externalStorageDir = getExternalCacheDir(cxt);
		}

		File appCacheDir = null;

		if (externalStorageDir != null) {
			appCacheDir = externalStorageDir;
		}

		if (appCacheDir == null) {
			appCacheDir = cxt.getCacheDir();
		}
		if (appCacheDir == null) {
			String cacheDirPath = "/data/data/" + cxt.getPackageName()
					+ "/cache/";
			appCacheDir = new File(cacheDirPath);
		}
		return appCacheDir;
	}

	/**
	 * Returns null when the folder is missing and cannot be created, which makes getCacheDirectory
	 * fall back; the .nomedia marker is written only for a newly made folder, and failure to write
	 * it is ignored.
	 */
	private File getExternalCacheDir(Context cxt) {
		File appCacheDir = new File(
				Environment.getExternalStorageDirectory(), cxt.getPackageName());
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				return null;
			}
			try {
				new File(appCacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {

			}
		}
		return appCacheDir;
	}

	private boolean hasExternalStoragePermission(Context cxt) {
		int perm = cxt
				.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
		return perm == android.content.pm.PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 获取当前网络的类型
	 * 
	 * @param context
	 * @return
	 */
	private int getCurNetworkInfoType(Context context) {
		// Returns the active network's type, or the previously stored type when the service or
		// active network is unavailable.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.getType();
			}
		}
		return mCurNetworkInfoType;
	}

	/**
	 * 网络类型变化时，重新设置各队列的线程池大小
	 * 
	 * @param typeNew
	 */
	private void onNetworkTypeChanged(int typeNew) {
		// Returns early on an unchanged type, so queues are resized only on a real switch; the new
		// type is stored before resizing.
		if (mCurNetworkInfoType == typeNew)
			return;
		mCurNetworkInfoType = typeNew;
		mRequestQueues[0]
				.updateThreadPoolSize(getThreadPoolSize(typeNew,
						0));
		mRequestQueues[1]
				.updateThreadPoolSize(getThreadPoolSize(typeNew,
						1));
		mRequestQueues[2]
				.updateThreadPoolSize(getThreadPoolSize(typeNew,
						2));
	}

	/**
	 * Requests parked during AES negotiation; LinkedHashMap resends them in arrival order, and
	 * putting the same option again replaces its earlier request.
	 */
	private Map<BaseRequestOption, Request<?>> waitingAesRequests = new LinkedHashMap<BaseRequestOption, Request<?>>();
	private boolean waitForAesSession = false;

	public <T> void schedule(BaseRequestOption option, Request<T> request) {
		// Requests that do not need AES are never held back, even during negotiation.
		if (option.isAesNecessary() && waitForAesSession) {
			waitingAesRequests.put(option, request); // 放入等待队列
			return;
		}
		// Levels 0, 1 and 2 map to the queue of the same index; any other value, for example 3 or
		// -1, goes to queue 1.
		int lev = option.getQueneLev();
		if (lev == 0) {
			mRequestQueues[0].add(request);
		} else if (lev == 1) {
			mRequestQueues[1].add(request);
		} else if (lev == 2) {
			mRequestQueues[2].add(request);
		} else {
			mRequestQueues[1].add(request);
		}
	}

	/**
	 * Only the in-progress callback raises the flag; success, failure and timeout all release
	 * parked requests, so they are resent whatever the outcome.
	 */
	public void applyAesSession() {
		RsaSupportManager.getInstance().applyAesSession(
				new RsaSupportService.AesSessionListener() {

					@Override
					public void onSessionTimeout() {
						onAesSessionResult();
					}

					@Override
					public void onSessionSuccess(RsaSupportService.AesSession session) {
						onAesSessionResult();
					}

					@Override
					public void onSessionInprogress() {
						waitForAesSession = true;
					}

					@Override
					public void onSessionFail() {
						onAesSessionResult();
					}
				}, getWaitAesSessionTime());
	}

	/**
	 * 根据网络类型返回等待AES会话的最长时间
	 * 
	 * @return
	 */
	private long getWaitAesSessionTime() {
		// For example, on "3g" the wait is 20000 ms and on "wifi" it is 10000 ms.
		long maxWaitTime = AESSESION_TIMEOUT_DEFAULT;
		String network = NetUtils.getNetworkTypeS(NetConfig.getContext());
		if ("wifi".equals(network) || "4g".equals(network)) {
			maxWaitTime = AESSESION_TIMEOUT_WIFIOR4G;
		}
		return maxWaitTime;
	}

	private void onAesSessionResult() {
		// Cleared before the loop so the schedule calls inside route to queues instead of
		// re-parking entries into the map being iterated.
		waitForAesSession = false;
		for (Map.Entry<BaseRequestOption, Request<?>> item : waitingAesRequests
				.entrySet()) {
			item.getKey().reset();// 重置加密标示
			schedule(item.getKey(), item.getValue());
		}
		// Emptied only after the loop, once every entry has been resent.
		waitingAesRequests.clear();
	}

	public Network getmNetwork() {
		return mNetwork;
	}

	/***
	 * 根据request的级别获取线程池大小
	 * 
	 * @param type
	 * @param lev
	 * @return
	 */
	private int getThreadPoolSize(int type, int lev) {
		// The result depends only on lev: 0 gives 2 threads, 3 gives 0, and any other level gives
		// 4; the type argument does not change it.
		switch (lev) {
		case 0:
			return MOBILE_THREADPOOLSIZE_FORGROUND;
		case 3:
			return DEFUALTTHREADPOOLSIZE_IMMEDIATE;
		default:
			break;
		}
		return DEFUALTTHREADPOOLSIZE;
	}
}
