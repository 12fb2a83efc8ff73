/*
 * Lists the settlement endpoints as enum constants implementing IHusky. Each constant pairs an
 * endpoint path (name) with the shared SettlementApiConstant prefix (url) and the JAVA_POST_BODY
 * request type. Every constant goes through the three-argument constructor, so all of them share
 * queue level 2. getUrl joins NetConstants.SERVER_URL to the prefix only, so the endpoint path
 * travels separately through getName. Each constant is one instance for the whole process, so a
 * setter call changes that endpoint for every later caller.
 */
package com.velralio.merchant.funtion.settlement.api;

import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.merchant.net.NetConstants;

public enum SettlementApiManager implements IHusky {

    /**
     * The first argument is the path after the prefix, for example
     * cashPayBill4Mapi/queryCommissionBill; the second is the prefix itself.
     */
    QUERYCOMMISSIONBILL("cashPayBill4Mapi/queryCommissionBill",SettlementApiConstant.SETTLEMENT,ReqType.JAVA_POST_BODY),
    GETBILLAMOUNTINFO("prepaidBill4Mapi/getBillAmountInfo",SettlementApiConstant.SETTLEMENT,ReqType.JAVA_POST_BODY),
    MOBILEPAYORDER("cashPayBill4Mapi/mobilePayOrder",SettlementApiConstant.SETTLEMENT,ReqType.JAVA_POST_BODY),
    MOBILECONTINUEPAYORDER("cashPayBill4Mapi/mobileContinuePayOrder",SettlementApiConstant.SETTLEMENT,ReqType.JAVA_POST_BODY),
    MOBILECANCELPAYORDER("cashPayBill4Mapi/mobileCancelPayOrder",SettlementApiConstant.SETTLEMENT,ReqType.JAVA_POST_BODY),
    MOBILECONFIRMPAYORDER("cashPayBill4Mapi/mobileConfirmOrder",SettlementApiConstant.SETTLEMENT,ReqType.JAVA_POST_BODY),
    GETINCOMERECORDLIST("prepaidBill4Mapi/getIncomeRecordList",SettlementApiConstant.SETTLEMENT,ReqType.JAVA_POST_BODY),
    GETWITHDRAWCASHLIST("prepaidBill4Mapi/getWithDrawCashList",SettlementApiConstant.SETTLEMENT,ReqType.JAVA_POST_BODY),
    GETSUPPLIERBANKINFO("prepaidBill4Mapi/getSupplierBankInfo",SettlementApiConstant.SETTLEMENT,ReqType.JAVA_POST_BODY),
    WITHDRAWCASH("prepaidBill4Mapi/withDrawCash",SettlementApiConstant.SETTLEMENT,ReqType.JAVA_POST_BODY);


    private String name;
    private String url;
    private ReqType type;
    private int queueLev;

    /**
     * Fills in queue level 2 for constants that give no level.
     */
    SettlementApiManager(String name, String url, ReqType type) {
        this(name, url, type, 2);
    }

    SettlementApiManager(String name, String url, ReqType type, int queueLev) {
        this.name = name;
        this.url = url;
        this.type = type;
        this.queueLev = queueLev;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getUrl() {
        // Built on each call, so a later setUrl shows up here; with the prefix shown it returns
        // SERVER_URL followed by ebk-commission-api/.
        return NetConstants.SERVER_URL + url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public ReqType getType() {
        return type;
    }

    public void setType(ReqType type) {
        this.type = type;
    }

    public void setQueueLev(int queueLev) {
        this.queueLev = queueLev;
    }

    @Override
    public int getQueneLev(){
        return queueLev;
    }

    @Override
    public String toString() {
        // Prints the raw prefix, not the full URL that getUrl returns.
        return name + " " + url + " " + type + " queneLev:"+getQueneLev();
    }
}
