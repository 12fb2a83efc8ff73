/*
 * Checked exception describing a failed session-key negotiation or list-config save;
 * RsaSupportService creates it only to pass to LogWriter.logException.
 */
package com.velralio.framework.rsasupport;

public class RsaSupportException extends Exception {

	private static final long serialVersionUID = 1L;

	public RsaSupportException() {
	}

	public RsaSupportException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

	public RsaSupportException(String detailMessage) {
        super(detailMessage);
    }
    
    public RsaSupportException(Throwable throwable) {
        super(throwable);
    }
}
