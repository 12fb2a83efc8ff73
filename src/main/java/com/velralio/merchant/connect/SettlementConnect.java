/*
 * Adds settlement commands to WithDrawalConnect. These commands are sent with this connect as
 * their handler, and each answer is first offered to `transportUIData`. When that yields nothing,
 * the plain answer of PlainConnect is used, parsed by an inner helper. Every other command goes to
 * WithDrawalConnect's own handling.
 */
package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.request.HttpCommand;
import com.velralio.merchant.funtion.settlement.model.CashPayOrderDetail;

/**
 * Settlement: the account, bank and withdrawal requests of WithDrawalConnect, plus the bills, the
 * payment of a cash-pay bill (pay, continue, cancel) and the AES key of the new API (GETAPPKEY).
 */
public class SettlementConnect extends WithDrawalConnect {

    /**
     * Serves only as a parser for `answer` and is never sent through. `GETAPPKEY` object data
     * becomes its `appKey` string, or null when that key is missing; all other data passes through
     * unchanged.
     */
    private final PlainConnect plain = new PlainConnect() {
        @Override
        protected Object parse(CommandType commandType, Object data) {
            return commandType == CommandType.GETAPPKEY && data instanceof JSONObject
                    ? ((JSONObject) data).getString("appKey") : data;
        }
    };

    public void queryBill(String shotelId, int type, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("shotelId", shotelId);
        jo.put("type", type);
        send(CommandType.QUERYBILL, jo, uiCallback);
    }

    public void payOrder(CashPayOrderDetail order, UICallback uiCallback) {
        // The order bean itself becomes the body, so its fields sit at the top level next to the
        // ticket.
        send(CommandType.PAYORDER, (JSONObject) JSONObject.toJSON(order), uiCallback);
    }

    public void continuePayOrder(CashPayOrderDetail order, UICallback uiCallback) {
        send(CommandType.CONTINUEPAYORDER, (JSONObject) JSONObject.toJSON(order), uiCallback);
    }

    public void cancelPayOrder(CashPayOrderDetail order, UICallback uiCallback) {
        send(CommandType.CANCELPAYORDER, (JSONObject) JSONObject.toJSON(order), uiCallback);
    }

    public void getAppKey(String version, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("version", version);
        send(CommandType.GETAPPKEY, jo, uiCallback);
    }

    /**
     * Follows the same steps as `PlainConnect.send`, needed because this class is not a
     * PlainConnect; passing `this` as the handler brings the answer to `onDataResponse` below.
     */
    private void send(CommandType commandType, JSONObject body, UICallback uiCallback) {
        mUICallBack = uiCallback;
        HttpCommand command = new HttpCommand(commandType, this);
        addBaseTicket(body);
        command.setRequestData(body);
        HttpManager.getInstance().addCommand(command);
    }

    @Override
    public void onDataResponse(JSONObject httpResponse, CommandType commandType) {
        switch (commandType) {
            case QUERYBILL:
            case PAYORDER:
            case CONTINUEPAYORDER:
            case CANCELPAYORDER:
            case GETAPPKEY:
                // `mUIData` is overwritten on every settlement answer, so nothing from an earlier
                // answer carries over.
                mUIData = transportUIData(httpResponse, commandType);
                if (mUIData == null) {
                    mUIData = PlainConnect.answer(httpResponse, commandType, plain);
                }
                callBack2UI(commandType);
                break;
            default:
                super.onDataResponse(httpResponse, commandType);
                break;
        }
    }
}
