/*
 * Names the two multipart writing modes, strict and browser-compatible, as enum constants.
 */
package com.velralio.baseframe.xutils.http.client.multipart;

public enum HttpMultipartMode {
	STRICT, BROWSER_COMPATIBLE
}
