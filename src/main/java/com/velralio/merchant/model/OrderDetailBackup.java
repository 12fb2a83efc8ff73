/*
 * Serializable order record with public fields and no logic, so callers fill it field by field.
 * The type and status codes (vouchType, reserveType, reserveStatus) are held as Strings, not ints,
 * so compare them with equals against their text such as "6", not with ==. The times are plain
 * longs that stay 0 until set. Several strings start empty, while others such as confirmNo and
 * guestName start null. The serialVersionUID has the same value as OrderDetail's, but Java
 * serialization also checks the class name, so a stream of one class still cannot be read back as
 * the other.
 */
package com.velralio.merchant.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The nested price-row class is a non-static inner class, so each row holds a hidden reference to
 * its enclosing OrderDetailBackup. Serializing a row therefore also writes that whole order, and a
 * row can only be created through an existing instance.
 */
public class OrderDetailBackup implements Serializable {

    /**
     * @Fields serialVersionUID
     */
    private static final long serialVersionUID = -7738288863620236698L;

    /**
     * 担保类型:6 酒店信用 , 9 虚拟信用卡
     */
    public String vouchType;

    /**
     * 类型:1：信用卡;2：现付;3：担保;4：预付;6：后付,8 异常
     */
    public String reserveType;

    /**
     * 数值:1 确认 ; 2 新单; 4 取消; 8 修改;
     */
    public String reserveStatus;

    /**
     * 酒店名称;
     */
    public String hotelName = "";

    /**
     * 入住时间;
     */
    public long checkInDate;

    /**
     * 离店时间;
     */
    public long checkOutDate;

    /**
     * 订单编号;
     */
    public String reserveNo = "";

    /**
     * 确认号;
     */
    public String confirmNo;

    /**
     * 最晚到店时间;
     */
    public long lateCheckInTime;

    /**
     * 早到店时间;
     */
    public long earlyCheckInTime;

    /**
     * 房间数量;
     */
    public String roomCount = "";

    /**
     * 产品名称;
     */
    public String ratePlanName = "";

    /**
     * 房型名称;
     */
    public String roomTypeName = "";

    /**
     * 住客名字;
     */
    public String guestName;

    /**
     * 房型ID;
     */
    public String roomTypeId = "";

    /**
     * priceList;
     */
    public ArrayList<ReservePrice4ReserveDetail> priceList;

    /**
     * 总价;
     */
    public String exchangedSumPrice;

    /**
     * 入住晚数;
     */
    public String nightNum;

    /**
     * 币种类型:人民币，美元,CNY,USD;
     */
    public String currencyCode;

    /**
     * 预订备注;
     */
    public String notesToHotel;

    /**
     * 状态;
     */
    public String orderStatus;

    /**
     * 房量类型 1 表示主房量;
     */
    public int roomInventoryType;

    /**
     * 1:免费单 0：费用单;
     */
    public Boolean isFreeOrder;

    /**
     * 1：酒店内部单，3：渠道单;
     */
    public int settlementType;

    /**
     * ReservePrice4ReserveDetail
     */
    public class ReservePrice4ReserveDetail implements Serializable {

        /**
         * @Fields serialVersionUID
         */
        private static final long serialVersionUID = 630387741207095870L;

        /**
         * 可用日期;
         */
        public String AvailableDate;

        /**
         * 兑换价格;
         */
        public String ExchangePrice4Day;

    }
}
