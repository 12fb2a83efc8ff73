/*
 * Maps an error code to a tip message; with only a default branch, every code yields null.
 */
package com.velralio.framework.net.error;

import android.content.Context;

public class ErrorTipMsgHelper {

	private Context context;

	public ErrorTipMsgHelper(Context context) {
		this.context = context;
	}

	public String getErrorTipMsg(int errorCode) {
		switch(errorCode) {
			default:
				return null;
		}
	}
}
