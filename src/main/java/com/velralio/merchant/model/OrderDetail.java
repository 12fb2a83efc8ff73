package com.velralio.merchant.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单实体 .
 * 
 */
public class OrderDetail implements Serializable {

    /**
     * SerialVersionUID
     */
    private static final long serialVersionUID = -7738288863620236698L;

    /**
     * 担保类型:6 酒店信用 , 9 虚拟信用卡
     */
    public int vouchTypeInteger;

    /**
     * 是否为会员间夜订单
     */
    public Boolean isOneSettlement;

    /**
     * 类型:1：信用卡;2：现付;3：担保;4：预付;6：后付,8 异常
     */
    public int reserveTypeInteger;

    /**
     * 数值:1 确认 ; 2 新单; 4 取消; 8 修改
     */
    public int reserveStatusInteger;

    /**
     * 酒店名称
     */
    public String hotelName = "";

    /**
     * 入住时间
     */
    public long checkInDate;

    /**
     * 离店时间
     */
    public long checkOutDate;

    /**
     * 订单编号
     */
    public String reserveNo = "";

    /**
     * 确认号
     */
    public String confirmNo;

    /**
     * 最晚到店时间
     */
    public long lateCheckInTime;

    /**
     * 早到店时间
     */
    public long earlyCheckInTime;

    /**
     * 房间数量
     */
    public String roomCount = "";

    /**
     * 产品名称
     */
    public String ratePlanName = "";

    /**
     * 房型名称
     */
    public String roomTypeName = "";

    /**
     * 住客名字
     */
    public String guestName;

    /**
     * 房型ID
     */
    public String roomTypeId = "";

    /**
     * priceList
     */
    public ArrayList<ReservePrice4ReserveDetail> priceList;

    /**
     * 总价
     */
    public String exchangedSumPrice;

    /**
     * 入住晚数
     */
    public String nightNum;

    /**
     * 币种类型:人民币，美元,CNY,USD
     */
    public String currencyCode;

    /**
     * 预订备注
     */
    public String notesToHotel;

    /**
     * 状态
     */
    public String orderStatus;

    /**
     * 房量类型 1 表示主房量
     */
    public int roomInventoryType;

    /**
     * 1:免费单 0：费用单
     */
    public Boolean isFreeOrder;

    /**
     * 1：酒店内部单，3：渠道单
     */
    public int settlementType;
    
    /**
     * 标记是否有龙币消费
     */
    public boolean hasDragonCoin;
    /**
     * 虚拟信用卡进度列表
     */
    public ArrayList<CreditCardDetail> virtualCreditCardProgressList;

    /**
     * ReservePrice4ReserveDetail
     * 
     */
    public class ReservePrice4ReserveDetail implements Serializable {

        /**
         * SerialVersionUID
         */
        private static final long serialVersionUID = 630387741207095870L;

        /**
         * 可用日期
         */
        public String AvailableDate;

        /**
         * 兑换价格
         */
        public String ExchangePrice4Day;

    }

    /**
     * 信用卡详情 CreditCardDetail
     */
    public class CreditCardDetail implements Serializable {

        /**
         * SerialVersionUID
         */
        private static final long serialVersionUID = -4691938203115351138L;

        /**
         * 虚拟信用卡已提现金额:已被提现/退款的金额
         */
        public String amountWithdrawn;

        /**
         * 虚拟信用卡额度
         */
        public String amountInVirtualCard;

        /**
         * 授权码
         */
        public String authorizationCode;

        /**
         * 有效期(年/月)
         */
        public String validDate;

        /**
         * 虚拟信用卡类别
         */
        public String virtualCardType;

        /**
         * 虚拟信用卡持卡人姓名
         */
        public String virtualCardHolderName;

        /**
         * 虚拟信用卡号
         */
        public String virtualCardNum;

        /**
         * virtualCreditCardVerifyNo
         */
        public String virtualCreditCardVerifyNo;

        /**
         * progressStatus
         */
        public String progressStatus;

    }
}
