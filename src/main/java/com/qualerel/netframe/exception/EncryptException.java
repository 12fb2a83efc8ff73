/*
 * Encryption failure carrying code -60 for AES or -61 for RSA; ErrorInfo has no case for either,
 * so both get its default description.
 */
package com.qualerel.netframe.exception;

import com.qualerel.net.exception.HttpException;

/**
 * EncryptException
 * 加解密过程中遇到的异常
 *
 */

public class EncryptException extends HttpException {

    public static final int ERROR_CODE_AES = -60;
    public static final int ERROR_CODE_RSA = -61;

    public EncryptException(int errCode) {
        super(errCode);
    }
}
