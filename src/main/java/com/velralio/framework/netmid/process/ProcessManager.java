/*
 * Maps each ReqType to a new processor carrying its method code. Both Java POST types use the body
 * processor, and unmatched types return null. Each call returns a fresh instance, so traceID is
 * never shared between requests.
 */
package com.velralio.framework.netmid.process;

import com.velralio.framework.netmid.api.ReqType;

public class ProcessManager {

	public static IProcess getProcess(ReqType reqType) {

		IProcess process = null;

		BaseProcess baseProcess = null;

		// 请求方式：0 GET，1 POST，2 PUT，3 DELETE
		switch (reqType) {

		case JAVA_POST_BODY:
		case JAVA_POST_URL:
			baseProcess = new ProcessPostBody(1);
			break;
		case JAVA_GET:
			baseProcess = new ProcessGet(0);
			break;
		case JAVA_PUT:
			baseProcess = new ProcessPut(2);
			break;
		case JAVA_DELETE:
			baseProcess = new ProcessDelete(3);
			break;
		case DOTNET_POST:
			baseProcess = new ProcessDotNetPost(1);
			break;
		default:
			break;
		}

		process = baseProcess;

		return process;
	}

}
