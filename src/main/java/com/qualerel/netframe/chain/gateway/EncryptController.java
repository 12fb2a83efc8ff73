/*
 * Marks whether encryption is turned off for gateway requests.
 */
package com.qualerel.netframe.chain.gateway;

public interface EncryptController {
    /**
     * 禁用加密
     */
    boolean isProhibitEncrypt();
}
