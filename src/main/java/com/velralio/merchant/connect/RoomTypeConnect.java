/*
 * Fetches a hotel's room types by `shotelId` and hands them to the screen as an ArrayList of
 * `RoomTypeDto`.
 */
package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.merchant.funtion.image.model.RoomTypeDto;

/**
 * The room types of a hotel (S hotel id), for the old image upload.
 */
public class RoomTypeConnect extends PlainConnect {

    public void getRoomTypeByShotelid(String shotelId, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("shotelId", shotelId);
        send(CommandType.GETROOMTYPEBYSHOTELID, jo, uiCallback);
    }

    @Override
    protected Object parse(CommandType commandType, Object data) {
        return list(data, RoomTypeDto.class);
    }
}
