/*
 * Holds one reservation room under audit; OrderAuditList collects these, and
 * ReviewApiParams.batchAuditOrder sends a list of them in a request body. Fields are public and
 * are also exposed through getters and setters that read and write the same field, so either route
 * sees the same value. The class is Serializable and stores dates as long timestamps.
 */
package com.velralio.merchant.funtion.review.model;

import java.io.Serializable;

public class OrderAudit  implements Serializable{
    
    /**
     * Fixed so that serialized copies stay readable after compatible field changes; change it only
     * when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = -561796558560980694L;
    /**
     * String fields start as empty strings, so a fresh object reads "" rather than null, though a
     * setter can still store null.
     */
    public String hotelID = "";
    public String hotelName = "";
    public String confirmNo = "";
    public String hotelConfirmNo = "";
    /**
     * Date fields are raw long timestamps with no initializer, so an unset date reads as 0.
     */
    public long leaveDate;//离店时间
    public long leaveDateForChange;//离店日期（这里是客户改变前的离店日期）
    public long arriveDate;//入住日期
    public int auditStatus ;//0-未审核 1-入住多住待审核 2-少住或无住待审核 3-当日取消待审核
    public boolean canAwardLongCoin;//能否奖励龙币
    public int guaranteeBodyType;//保证金类型 0不用 1-预留房保证金 2-连住普通房保证金
    public int guaranteeQuotaType;//保证金定价规则 0-固定金额,1-房价百分比
    public String guestName = "";
    public String reserNo = "";
    public String roomNo = "";
    public String roomTypeName = "";
    /**
     * Starts at 1, so a new object counts as checked in until it is set otherwise.
     */
    public int roomStatus = 1;//1入住 0未入住
    public String orderItemID = "";
    public String ebookingReserRoomID = "";
    public String guestID = "";
    public long ebookingOpDate;
    public String ebookingOperator = "";
    /**
     * When this value is passed to ReviewApiParams.auditOrder, 3 is the only value that also adds
     * actualLeaveDate to the request.
     */
    public int auditType;//0未处理，1入住多住， 2入住少住，3提前离店 4No Show
    /**
     * Starts at 2 rather than the int default of 0, so an object that never gets a payment value
     * still holds one of the listed codes.
     */
    public int payment = 2 ;//1-担保 2-现付 3-预付 4-线下支付 5-到付 6-免费 7-赊销 8-周周付 9-停车场封锁 10-第三方担保
    /**
     * ReviewApiParams.auditOrder formats a timestamp like this one as a yyyy-MM-dd date, and does
     * so only for auditType 3.
     */
    public long actualLeaveDate;//实际离店时间（这里的离店时间是修改后的离店时间）
    /**
     * Accessors return or store the field as it is, with no checks. fastjson reads properties when
     * batchAuditOrder serializes the object, so property names become the JSON keys sent to the
     * server.
     */
    public String getHotelID() {
        return hotelID;
    }
    public void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }
    public String getHotelName() {
        return hotelName;
    }
    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }
    public String getConfirmNo() {
        return confirmNo;
    }
    public void setConfirmNo(String confirmNo) {
        this.confirmNo = confirmNo;
    }
    public String getHotelConfirmNo() {
        return hotelConfirmNo;
    }
    public void setHotelConfirmNo(String hotelConfirmNo) {
        this.hotelConfirmNo = hotelConfirmNo;
    }
    public long getLeaveDate() {
        return leaveDate;
    }
    public void setLeaveDate(long leaveDate) {
        this.leaveDate = leaveDate;
    }
    public long getLeaveDateForChange() {
        return leaveDateForChange;
    }
    public void setLeaveDateForChange(long leaveDateForChange) {
        this.leaveDateForChange = leaveDateForChange;
    }
    public long getArriveDate() {
        return arriveDate;
    }
    public void setArriveDate(long arriveDate) {
        this.arriveDate = arriveDate;
    }
    public int getAuditStatus() {
        return auditStatus;
    }
    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }
    /**
     * Follows the JavaBean boolean form, so serializers see the property as canAwardLongCoin.
     */
    public boolean isCanAwardLongCoin() {
        return canAwardLongCoin;
    }
    public void setCanAwardLongCoin(boolean canAwardLongCoin) {
        this.canAwardLongCoin = canAwardLongCoin;
    }
    public int getGuaranteeBodyType() {
        return guaranteeBodyType;
    }
    public void setGuaranteeBodyType(int guaranteeBodyType) {
        this.guaranteeBodyType = guaranteeBodyType;
    }
    public int getGuaranteeQuotaType() {
        return guaranteeQuotaType;
    }
    public void setGuaranteeQuotaType(int guaranteeQuotaType) {
        this.guaranteeQuotaType = guaranteeQuotaType;
    }
    
    public String getGuestName() {
        return guestName;
    }
    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }
    public String getReserNo() {
        return reserNo;
    }
    public void setReserNo(String reserNo) {
        this.reserNo = reserNo;
    }
    public String getRoomNo() {
        return roomNo;
    }
    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }
    public String getRoomTypeName() {
        return roomTypeName;
    }
    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }
    public int getRoomStatus() {
        return roomStatus;
    }
    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }
    public String getOrderItemID() {
        return orderItemID;
    }
    public void setOrderItemID(String orderItemID) {
        this.orderItemID = orderItemID;
    }
    public String getEbookingReserRoomID() {
        return ebookingReserRoomID;
    }
    public void setEbookingReserRoomID(String ebookingReserRoomID) {
        this.ebookingReserRoomID = ebookingReserRoomID;
    }
    public String getGuestID() {
        return guestID;
    }
    public void setGuestID(String guestID) {
        this.guestID = guestID;
    }
    public long getEbookingOpDate() {
        return ebookingOpDate;
    }
    public void setEbookingOpDate(long ebookingOpDate) {
        this.ebookingOpDate = ebookingOpDate;
    }
    public String getEbookingOperator() {
        return ebookingOperator;
    }
    public void setEbookingOperator(String ebookingOperator) {
        this.ebookingOperator = ebookingOperator;
    }
    public int getPayment() {
        return payment;
    }
    public void setPayment(int payment) {
        this.payment = payment;
    }
    public int getAuditType() {
        return auditType;
    }
    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }
    public long getActualLeaveDate() {
        return actualLeaveDate;
    }
    public void setActualLeaveDate(long actualLeaveDate) {
        this.actualLeaveDate = actualLeaveDate;
    }
    
}
