/*
 * A VolleyError subtype that can carry the NetworkResponse that was received, or be created with
 * none.
 */
package com.velralio.android.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * 服务器返回错误.
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {
	public ServerError(NetworkResponse networkResponse) {
		super(networkResponse);
	}

	public ServerError() {
		super();
	}
}
