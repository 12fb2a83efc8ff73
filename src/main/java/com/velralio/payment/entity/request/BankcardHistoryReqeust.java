/*
 * Public-field request on the RequestOption base; the int fields stay 0 and cardNo stays null
 * unless the caller fills them.
 */
package com.velralio.payment.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * Asks for the member's card history (bankcardHistory).
 */
public class BankcardHistoryReqeust extends RequestOption {

    public int memberSource;

    public int channelType;

    public int language;

    public String cardNo;

    public int bizType;
}
