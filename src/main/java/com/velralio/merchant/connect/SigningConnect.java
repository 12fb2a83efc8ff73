/*
 * Builds the signing requests: most as plain JSON bodies carrying the ticket, and the
 * qualification upload as a multipart request. Each answer is parsed by command: lists and details
 * become beans, the covenant answer a Boolean and the upload answer an Integer. All answers share
 * PlainConnect's handling because both kinds of command name this connect as their handler.
 */
package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.request.HttpMultiCommand;
import com.velralio.merchant.model.CovenantSignList;
import com.velralio.merchant.model.GetCovenantParties;
import com.velralio.merchant.model.Qualifications;
import com.velralio.merchant.model.RoomPriceInfo;
import com.velralio.merchant.model.SupplierInfoDetail;

/**
 * Online signing of a covenant: the sign list, the account's qualifications (and uploading one),
 * the parties and supplier of a settlement line, and creating the covenant.
 */
public class SigningConnect extends PlainConnect {

    public void getCovenantSignList(UICallback uiCallback) {
        // The empty body still carries the ticket once `send` has added it.
        send(CommandType.GETCOVENANTSIGNLIST, new JSONObject(), uiCallback);
    }

    public void getQualifications(UICallback uiCallback) {
        send(CommandType.GETQUALIFICATIONS, new JSONObject(), uiCallback);
    }

    public void createCovenant(int settlementLine, RoomPriceInfo roomPriceInfo, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("settlementLine", settlementLine);
        // The `RoomPriceInfo` bean is stored as an object inside the body rather than flattened
        // into it.
        jo.put("roomPriceInfo", roomPriceInfo);
        send(CommandType.CREATECOVENANT, jo, uiCallback);
    }

    public void getCovenantParties(int settlementLine, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("settlementLine", settlementLine);
        send(CommandType.GETCOVENATPARTIES, jo, uiCallback);
    }

    public void getSupplierInfoDetail(int settlementLine, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("settlementLine", settlementLine);
        send(CommandType.GETSUPPLIERINFODETAIL, jo, uiCallback);
    }

    /** A qualification document: the file under "file", its type, name and code under "qualification". */
    public void uploadQualifications(int type, String name, String code, String filePath, UICallback uiCallback) {
        // Skips `send` because the multipart command needs its own JSON and file keys, so the
        // callback and ticket are set here by hand.
        mUICallBack = uiCallback;
        HttpMultiCommand command = new HttpMultiCommand(CommandType.UPLOAD_QUALIFICATION, this);
        command.setJsonKey("qualification");
        command.setFileKey("file");
        command.setFilePath(filePath);
        JSONObject jo = new JSONObject();
        addBaseTicket(jo);
        jo.put("type", type);
        jo.put("name", name);
        jo.put("code", code);
        command.setRequestData(jo);
        // Queued with `addMultiCommand` rather than `addCommand`, so it goes out as a file upload.
        HttpManager.getInstance().addMultiCommand(command);
    }

    @Override
    protected Object parse(CommandType commandType, Object data) {
        switch (commandType) {
            case GETCOVENANTSIGNLIST:
                return object(data, CovenantSignList.class);
            case GETQUALIFICATIONS:
                return object(data, Qualifications.class);
            case GETCOVENATPARTIES:
                return object(data, GetCovenantParties.class);
            case GETSUPPLIERINFODETAIL:
                return object(data, SupplierInfoDetail.class);
            case CREATECOVENANT:
                // `Boolean.valueOf` is true only for text equal to "true", ignoring case; data
                // such as 1, "yes" or an object all give false.
                return Boolean.valueOf(String.valueOf(data));
            case UPLOAD_QUALIFICATION:
                // `Integer.valueOf` accepts integer text only: data 12 gives 12, while 12.5 or an
                // object throws `NumberFormatException` inside `answer`.
                return Integer.valueOf(String.valueOf(data));
            default:
                return data;
        }
    }
}
