/*
 * Sends the request in the URL. After base setup, the built request is encrypted with the AES key
 * and URL-encoded. It then goes with the trace ID into a query string after the base URL plus the
 * interface name.
 */
package com.velralio.framework.netmid.process;

import com.velralio.framework.netmid.request.RequestOption;

import java.net.URLEncoder;

public class ProcessPostURL extends BaseProcess {

	public ProcessPostURL(int method) {
		super(method);
	}

	@Override
	public void process(RequestOption option) {
		super.process(option);
		String req = option.build();
		String name = option.getHusky().getName();
		String key = getAesKey(option);
		req = ProcessUtils.encryptByKey(req, key);
		String pre = String.format(JAVA_PREFIX, URLEncoder.encode(req),traceID);
		option.setUrl(option.getHusky().getUrl() + name + pre);
	}

}
