package com.velralio.android.volley;

/**
 * 服务器返回错误.
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {
	/**
	 * Carries the server's response so callers can read its data and headers.
	 */
	public ServerError(NetworkResponse networkResponse) {
		super(networkResponse);
	}

	public ServerError() {
		super();
	}
}
