/*
 * Response holding the raw body text that never reports an error: isValid is always true and both
 * error getters return null.
 */
package com.velralio.framework.netmid.response;

/**
 * {@link StringResponse}默认的结果为一个字符串类型的。
 * 
 */
public final class StringResponse implements IResponse<String> {

	private static final long serialVersionUID = 5658881489697986864L;

	private String respContent;

	public String getContent() {
		return this.respContent;
	}

	public void setContent(String respContent) {
		this.respContent = respContent;
	}

	/**
	 * Returns the body unchanged, or null if none was set.
	 */
	public String toString() {
		return this.respContent;
	}

	@Override
	public String getErrorCode() {
		return null;
	}

	@Override
	public String getErrorMessage() {
		return null;
	}

	@Override
	public boolean isValid() {
		return true;
	}
}
