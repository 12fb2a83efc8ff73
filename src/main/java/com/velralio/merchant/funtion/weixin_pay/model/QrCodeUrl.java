/*
 * Holds one answer: the payment address, read through a plain getter and setter.
 */
package com.velralio.merchant.funtion.weixin_pay.model;

/**
 * Answer of wexinPayQRCode: the address the guest's WeChat scans to pay.
 */
public class QrCodeUrl {

    /**
     * No default, so it stays null until set.
     */
    private String qrCodeUrl;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}
