/*
 * Holds the full detail of one order as public fields: hotel, room and rate plan, stay dates,
 * guest, status codes, price and settlement data. Three nested types hold per-day prices, virtual
 * credit card progress and change information. Codes such as status, settlement, order and
 * guarantee type are plain ints whose meanings are not defined here. Only the leading identity
 * strings start empty; the rest start null or 0.
 */
package com.velralio.merchant.funtion.order.modle;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetail implements Serializable {

    private static final long serialVersionUID = -7738288863620236698L;
    public String hotelName = "";
    public String ratePlanName = "";
    public String roomTypeName = "";
    public String roomTypeId = "";
    public String roomCount = "";
    public String reserveNo = "";
    public String confirmNo;
    public long checkInDate;
    public long checkOutDate;
    public String nightNum;
    public String guestName;
    public int reserveStatusInteger;
    public String orderStatus;
    public boolean hasDragonCoin;
    public String currencyCode;// 货币单位
    public String exchangedSumPrice;
    public int settlementType;    // 结算类型
    public int reserveTypeInteger;// 订单类型
    public int orderType;// -1: 已处理（BMSOrderDetailActivity 读取）
    /**
     * isOneSettlement and isFreeOrder are boxed Booleans that stay null until set, so unboxing
     * them without a null check throws NullPointerException.
     */
    public Boolean isOneSettlement;
    public String notesToHotel;// 备注
    public int isDid;
    public long earlyCheckInTime;// 最早可入住时间
    public long lateCheckInTime;// 最晚可入住时间
    public int vouchTypeInteger;// 担保类型
    public Boolean isFreeOrder;
    public int roomInventoryType;    //房间库存类型
    /**
     * These lists stay null until assigned; no empty list is created.
     */
    public ArrayList<ReservePrice4ReserveDetail> priceList;
    public ArrayList<CreditCardDetail> virtualCreditCardProgressList;
    public OrderChangeItem orderChangeItem;//改单信息


    /* 变价详情 */
    public class ReservePrice4ReserveDetail implements Serializable {

        /**
         * This is an inner class, not a static one, so each instance is tied to an enclosing
         * OrderDetail and needs one to be created. CreditCardDetail and OrderChangeItem work the
         * same way, and Java serialization of any of them also writes the outer object.
         */
        private static final long serialVersionUID = 630387741207095870L;
        public String AvailableDate;
        public String ExchangePrice4Day;
    }

    /**
     * 信用卡信息
     */
    public class CreditCardDetail implements Serializable {

        private static final long serialVersionUID = -4691938203115351138L;
        public String virtualCreditCardVerifyNo;// 虚拟信用卡验证码
        public String progressStatus;// 状态
        public String virtualCardHolderName;// 持卡人姓名
        public String validDate;// 有效期限
        public String amountInVirtualCard;// 可用金额
        public String virtualCardNum;// 卡号
        public String virtualCardType;// 信用卡类型
        public String amountWithdrawn;// 已提现金额
        public String authorizationCode;// 授权码
    }

    /**
     * 改单信息
     */
    public class OrderChangeItem implements Serializable {

        private static final long serialVersionUID = 6020220218171756614L;
        public String dateInHotel;// 入离时间
        public String guestName;// 客人姓名
        public String roomType;// 房型
        public String roomNum;// 间数
        public String totalPrice;// 订单总价
        public String timeArrival;// 到店时间
    }

}
