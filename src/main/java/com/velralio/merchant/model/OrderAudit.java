/*
 * Mutable record of one order's audit data with public fields and no methods, so callers fill and
 * read it directly. Strings start empty rather than null. The long date fields and the ints
 * without initialisers start at 0, while roomStatus starts at 1 and payment at 2.
 */
package com.velralio.merchant.model;

public class OrderAudit {

    public String hotelID = "";

    public String confirmNo = "";

    public long ebookingOpDate;

    public long arriveDate;

    public long leaveDate;

    public String hotelConfirmNo = "";

    public String guestName = "";

    public String reserNo = "";

    public long actualLeaveDate;

    public String roomNo = "";

    public String roomTypeName = "";

    /**
     * 1:began 2:noshow 3:cancle
     */
    public int roomStatus = 1;

    public int auditStatus;

    public int auditType;

    public int guaranteeQuotaType = 0;

    public int guaranteeBodyType;

    public String hotelName = "";

    public boolean canAwardLongCoin;

    public String orderItemID = "";

    public long leaveDateForChange;

    public String ebookingReserRoomID = "";

    public String guestID = "";

    public String ebookingOperator = "";
    // 支付类型:1：信用卡;2：现付;3：担保;4：预付;6：后付
    public int payment = 2;
}
