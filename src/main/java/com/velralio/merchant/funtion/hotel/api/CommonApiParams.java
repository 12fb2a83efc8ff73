package com.velralio.merchant.funtion.hotel.api;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.net.ApiParams;
import com.velralio.merchant.utils.BMSUtils;

/**
 * @des 通用方法
 */
public class CommonApiParams extends ApiParams {

    /**
     * 获取修改房态的联系人
     *
     * @param sHotelID 酒店id
     * @return
     */
    public static JSONObject getHotelContactInfo4MapiModify(String sHotelID) {
        // The server key is "hotelID", spelled differently from the parameter name.
        JSONObject json = new JSONObject();
        json.put("hotelID", sHotelID);
        return json;
    }

    /**
     * 反馈信息
     *
     * @param content     反馈内容
     * @param contactInfo 联系方式
     * @param hotelName   酒店名
     * @param shotelId    酒店id
     * @param type        反馈内容type
     * @return
     */
    public static JSONObject feedbackInfo(String content, String contactInfo,
            String hotelName, String shotelId, int type) {
        // All five keys are always present. A null argument is put as a null value, not left out.
        JSONObject json = new JSONObject();
        json.put("content", content);
        json.put("contactInfo", contactInfo);
        json.put("hotelName", hotelName);
        json.put("shotelId", shotelId);
        json.put("type", type);
        return json;
    }

    /**
     * 根据酒店ID获取酒店信息
     *
     * @param mhotelId 酒店ID
     * @return
     */
    public static JSONObject getHotelInfo(String mhotelId) {
        // The key is "mhotelId". getHotelInfoprefers this casing, not the "hotelID" used by the
        // modify calls.
        JSONObject json = new JSONObject();
        json.put("mhotelId", mhotelId);
        return json;
    }

    /**
     * 修改酒店基本信息
     *
     * @param hotelAddress
     * @param mhotelID
     * @param hotelName
     * @param mobile
     * @param telephone
     * @param latitude
     * @param longtitude
     * @return
     */
    public static JSONObject modifyHotelInfo(String hotelAddress,
            String mhotelID, String hotelName, String mobile, String telephone,
            double latitude, double longtitude) {
        // The keys differ from some parameter names: mhotelID goes under "hotelID" and longtitude
        // under "longitude". The Java argument order also differs from the key order, so mobile
        // comes before telephone.
        JSONObject json = new JSONObject();
        json.put("hotelAddress", hotelAddress);
        json.put("hotelID", mhotelID);
        json.put("hotelName", hotelName);
        json.put("mobile", mobile);
        json.put("telephone", telephone);
        json.put("latitude", latitude);
        json.put("longitude", longtitude);
        return json;
    }

    /**
     * 模糊查询酒店名称
     *
     * @param hotelName    酒店名称
     * @param itemsPerPage 每页条数
     * @param pageIndex    当前页码
     * @return JSONObject
     */
    public static JSONObject searchHotelByName(String hotelName,
            int itemsPerPage, int pageIndex) {
        JSONObject json = new JSONObject();
        // A group account takes precedence, so at most one of groupId or supplierId is sent. An
        // account that is neither sends no owner filter.
        if (BMSUtils.isGroupAccount()) {
            json.put("groupId", BMSUtils.getGroupId());
        } else if (BMSUtils.isSupplierAccount()) {
            json.put("supplierId", BMSUtils.getSupplierId());
        }
        json.put("hotelName", hotelName);
        json.put("itemsPerPage", itemsPerPage);
        json.put("pageIndex", pageIndex);
        return json;
    }

    /**
     * 根据酒店id获取酒店名称
     *
     * @param shotelId 酒店id
     * @return
     */
    public static JSONObject selectCurrentHotelInfo(String shotelId) {
        // The session ID is sent under the key "ticket", so this request depends on the current
        // login session.
        JSONObject json = new JSONObject();
        json.put("shotelId", shotelId);
        json.put("ticket", BMSUtils.getSessionID());
        return json;
    }
}
