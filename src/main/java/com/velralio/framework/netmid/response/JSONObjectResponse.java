/*
 * Wraps a fastjson object response and reads its ErrorCode, ErrorMessage and IsError entries;
 * setContent must be called before any getter.
 */
package com.velralio.framework.netmid.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JSONObjectResponse implements IResponse<JSONObject> {
	private static final long serialVersionUID = 1L;

	private JSONObject content;

	@Override
	public void setContent(JSONObject content) {
		this.content = content;
	}

	@Override
	public String getErrorCode() {
		return content.getString("ErrorCode");
	}

	@Override
	public String getErrorMessage() {
		return content.getString("ErrorMessage");
	}

	@Override
	public boolean isValid() {
		// Valid means IsError is false; content must hold an IsError entry, since a missing value
		// cannot be unboxed.
		return !content.getBoolean("IsError");
	}

	@Override
	public String toString() {
		return JSON.toJSONString(content);
	}

}
