/*
 * Static entry points that create and start a request wrapper in one call, and set the debugger
 * shared by all wrappers.
 */
package com.velralio.framework.netmid;

import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponseCallback;

public class RequestExecutor {

	public static ElongRequest executeRequest(RequestOption requestOption) {
		// With a null callback no events are forwarded and the response bytes are never parsed.
		return executeRequest(requestOption, null);
	}
	public static ElongRequest executeRequest(RequestOption requestOption, IResponseCallback responseCallback) {
		if(requestOption == null) {
			throw new IllegalArgumentException("requestOption can not be null.");
		}
		return ElongRequest.create(requestOption, responseCallback).executeRequest();
	}
  public static void setDefaultRequestDebuger(IResponseCallback loger)
  {
    ElongRequest.setDefaultRequestDebuger(loger);
  }
}
