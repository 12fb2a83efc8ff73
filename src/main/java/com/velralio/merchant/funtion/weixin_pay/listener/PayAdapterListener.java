package com.velralio.merchant.funtion.weixin_pay.listener;

/**
 * Implemented by list adapters to hand row actions back to the screen that owns the network calls.
 */
public interface PayAdapterListener {
    /**
     * <br>
     * 内容:更改房间号接口回调 接口描述:/weixinUpdateRoomNo</br>
     * 
     * @param hotelId
     * @param orderId
     * @param roomNo
     */
    void weixinUpdateRoomNo(String hotelId, Long orderId, String roomNo);

    /**
     * <br>
     * 内容:添加预付款接口回调 接口描述:/weixinAddPayment</br>
     * 
     * @param hotelID
     * @param id
     * @param prepay
     */
    void weixinAddPayment(String hotelID, Long id, double prepay);

    /**
     * <br>
     * 内容:指定退房接口回调 接口描述:/weixinCheckOut</br>
     * 
     * @param hotelID
     * @param id
     * @param chargeAmount
     */
    void weixinCheckOut(String hotelID, Long id, double chargeAmount);

    /**
     * <br>
     * 内容:未支付订单接口回调 接口描述:/getUnpaidDetail</br>
     * 
     * @param id
     */
    void getUnpaidDetail(long id);

}
