/*
 * Fetches the account's store list and delivers it as an ArrayList of `StoreInfo`.
 */
package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.merchant.model.StoreInfo;

/**
 * The stores (hotels) of the account, for the comment and contact screens.
 */
public class StoreConnect extends PlainConnect {

    public void getStoreList(UICallback uiCallback) {
        send(CommandType.GET_STORE_LIST, new JSONObject(), uiCallback);
    }

    @Override
    protected Object parse(CommandType commandType, Object data) {
        return list(data, StoreInfo.class);
    }
}
