package com.velralio.baseframe.net.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyManager {

    static RequestQueue mRequestQueue;
    private static boolean mIsSupportRetry = false;
    private static boolean mIsSupportCache = false;
    
    private static int mTimeout = 30000 ;
    private static int mMaxNumRetries = 0;

    static RequestQueue getInstance() {
        return getInstance(HttpManager.getGlobalContext());
    }

    static RequestQueue getInstance(Context context) {
        // Double-checked lazy creation. The field is not volatile, so only the synchronized block
        // guarantees a single queue.
        if (mRequestQueue == null ) {
            synchronized (VolleyManager.class) {
                if (mRequestQueue == null) {
                        // The context passed in only matters on the first call; later calls return
                        // the existing queue whatever context they pass, until shutDown drops it.
                        mRequestQueue = Volley.newRequestQueue(context);
                        mRequestQueue.start();   
                }
            }
        }      
        return mRequestQueue;
    }

    static <T> void addRequest(Request<T> request) {
    	request.setShouldCache(mIsSupportCache);
    	// With retry off, the policy allows no retry, for example a single attempt of
    	// 30000 ms.
    	if(!mIsSupportRetry){
    		request.setRetryPolicy(new DefaultRetryPolicy(mTimeout, 0, 1.0f));
    	}else{
    		// The backoff multiplier of 1.0 keeps every retry at the same timeout.
    		request.setRetryPolicy(new DefaultRetryPolicy(mTimeout, mMaxNumRetries, 1.0f));
    	}
		getInstance().add(request);
	}

	public static boolean isSupportRetry() {
		return mIsSupportRetry;
	}
	/**
	 * Retry cannot be switched off again once enabled. The values apply only to requests added
	 * after this call.
	 */
	public static void setSupportRetry(int timeout,int maxNumRetries){
		mIsSupportRetry = true;
		mTimeout = timeout;
		mMaxNumRetries = maxNumRetries;
	}
	public static boolean ismIsSupportCache() {
		return mIsSupportCache;
	}

	public static void setmIsSupportCache(boolean mIsSupportCache) {
		VolleyManager.mIsSupportCache = mIsSupportCache;
	}

}
