/*
 * Checked exception that carries an integer error code alongside the usual message and cause. Each
 * constructor stores the code it receives, and setErrorCode can replace it later.
 */
package com.velralio.framework.net.error;

/**
 * @Description: net framework error info.
 */
public class NetFrameworkError extends Exception {

	private static final long serialVersionUID = 2218726033415300965L;

	public NetFrameworkError(int code) {
		errorCode = code;
	}

	public NetFrameworkError(String detailMessage, int code) {
		super(detailMessage);
		errorCode = code;
	}

	public NetFrameworkError(String detailMessage, Throwable throwable, int code) {
		super(detailMessage, throwable);
		errorCode = code;
	}

	public NetFrameworkError(Throwable throwable, int code) {
		super(throwable);
		errorCode = code;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * This -1 initializer runs before each constructor body, which then overwrites it with the
	 * passed code.
	 */
	private int errorCode = -1;
}
