/*
 * Builds a BaseVolleyRequest from the wrapper option's method and URL, with no Volley error
 * listener.
 */
package com.velralio.framework.net.request.volley;

import com.android.volley.Request;

public class VolleyNetSurpport {

	/**
	 * 产生volley请求
	 */
	public static Request<byte[]> getVolleyRequest(BaseIRequestImpl elongRequest) {

		return new BaseVolleyRequest(elongRequest.getReqOption().getMethod(),
				elongRequest.getReqOption().getUrl(), null, elongRequest);
	}

}
