/*
 * A VolleyError subtype with only a no-argument constructor and no extra state.
 */
package com.velralio.android.volley;

import com.android.volley.VolleyError;

/**
 * 超时异常
 */
@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {
	public TimeoutError() {
		super();
	}
}
