/*
 * Parsed reply: exposes the error envelope and validity, and takes extra content through
 * setContent.
 */
package com.velralio.framework.netmid.response;

import java.io.Serializable;

/**
 * A parsed response; ParseUtils fills it from the raw bytes.
 */
public interface IResponse<T> extends Serializable {

    void setContent(T content);

    String getErrorCode();

    String getErrorMessage();

    boolean isValid();
}
