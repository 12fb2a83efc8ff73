/*
 * Public-field record for one room entry under audit, carrying hotel, guest, room and stay data
 * plus audit type, status and operator. Its strings start empty.
 */
package com.velralio.merchant.funtion.order.modle;

public class OrderAudit {

    public String hotelID = "";
    public String hotelName = "";
    public String confirmNo = "";
    public String hotelConfirmNo = "";
    public String guestName = "";
    public String reserNo = "";
    public String roomNo = "";
    public String roomTypeName = "";
    /**
     * Defaults to 1, and payment defaults to 2; the other int fields start at 0.
     */
    public int roomStatus = 1;
    public String orderItemID = "";
    public String ebookingReserRoomID = "";
    public long arriveDate;
    public long leaveDate;
    public long leaveDateForChange;
    public String guestID = "";
    public int auditType;
    public int auditStatus;
    public String ebookingOperator = "";
    public long ebookingOpDate;
    public boolean canAwardLongCoin;

    public int guaranteeBodyType;
    public int guaranteeQuotaType;

    public int payment = 2;

    public long actualLeaveDate;//实际离店日期
}
