/*
 * Flat bean for one order entry, with a private field and a get/set pair for each value, and every
 * field given an explicit default. Its fields overlap with OrderList.ConfirmReser. Here, though,
 * the boolean flags are primitives, so they read false instead of null when unset, and roomCount
 * is an int rather than a string. The class has no logic: callers fill it through the setters and
 * read it back through the getters.
 */
package com.velralio.merchant.funtion.order.modle;

public class OrderItem4LockScreen {

    /**
     * Both stay dates are held as long values and start at 0 when never set; no unit or conversion
     * is applied in this class.
     */
    private long arriveDate = 0;
    private String currency = "";
    /**
     * Starts at -1, as inventoryType does, whereas payment, reserTypeInteger and roomCount start
     * at 0. A reader can therefore tell -1 apart from a set value of 0 for these two fields.
     */
    private int guaranteeQuotaTypeInteger = -1;
    private String guestName = "";
    private String hotelId = "";
    private String hotelName = "";
    private int inventoryType = -1;
    private boolean isDCReserve = false;
    private boolean isFollowingUp = false;
    private boolean isFreeConfirm = false;
    private boolean isTimelyConfirm = false;
    private long leaveDate = 0;
    private int payment = 0;
    private String proxyAbbr = "";
    private String ratePlanName = "";
    private int reserTypeInteger = 0;
    private String reserveNo = "";
    private String reserveStatus = "";
    private int roomCount = 0;
    private String roomTypeName = "";
    /**
     * Both prices are doubles starting at 0.0 and are stored independently; neither is derived
     * from the other here.
     */
    private double sumPrice = 0.0d;
    private double sumsignPrice = 0.0d;
    /**
     * timeEarly and timeLate are plain strings; nothing in this class parses or checks their
     * format.
     */
    private String timeEarly = "";
    private String timeLate = "";

    public long getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(long arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getGuaranteeQuotaTypeInteger() {
        return guaranteeQuotaTypeInteger;
    }

    public void setGuaranteeQuotaTypeInteger(int guaranteeQuotaTypeInteger) {
        this.guaranteeQuotaTypeInteger = guaranteeQuotaTypeInteger;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public int getInventoryType() {
        return inventoryType;
    }

    public void setInventoryType(int inventoryType) {
        this.inventoryType = inventoryType;
    }

    /**
     * Using the get prefix with Is kept in the name means JavaBeans naming yields properties
     * called isDCReserve, isFollowingUp, isFreeConfirm and isTimelyConfirm, matching the field
     * names.
     */
    public boolean getIsDCReserve() {
        return isDCReserve;
    }

    public void setIsDCReserve(boolean isDCReserve) {
        this.isDCReserve = isDCReserve;
    }

    public boolean getIsFollowingUp() {
        return isFollowingUp;
    }

    public void setIsFollowingUp(boolean isFollowingUp) {
        this.isFollowingUp = isFollowingUp;
    }

    public boolean getIsFreeConfirm() {
        return isFreeConfirm;
    }

    public void setIsFreeConfirm(boolean isFreeConfirm) {
        this.isFreeConfirm = isFreeConfirm;
    }

    public boolean getIsTimelyConfirm() {
        return isTimelyConfirm;
    }

    public void setIsTimelyConfirm(boolean isTimelyConfirm) {
        this.isTimelyConfirm = isTimelyConfirm;
    }

    public long getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(long leaveDate) {
        this.leaveDate = leaveDate;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public String getProxyAbbr() {
        return proxyAbbr;
    }

    public void setProxyAbbr(String proxyAbbr) {
        this.proxyAbbr = proxyAbbr;
    }

    public String getRatePlanName() {
        return ratePlanName;
    }

    public void setRatePlanName(String ratePlanName) {
        this.ratePlanName = ratePlanName;
    }

    public int getReserTypeInteger() {
        return reserTypeInteger;
    }

    public void setReserTypeInteger(int reserTypeInteger) {
        this.reserTypeInteger = reserTypeInteger;
    }

    public String getReserveNo() {
        return reserveNo;
    }

    public void setReserveNo(String reserveNo) {
        this.reserveNo = reserveNo;
    }

    public String getReserveStatus() {
        return reserveStatus;
    }

    /**
     * reserveStatus is kept as text, while reserTypeInteger is an int code; this class keeps no
     * mapping between names and codes.
     */
    public void setReserveStatus(String reserveStatus) {
        this.reserveStatus = reserveStatus;
    }

    public int getRoomCount() {
        return roomCount;
    }

    /**
     * roomCount is an int here, but ConfirmReser in OrderList keeps it as a string, so copying
     * between the two needs a conversion.
     */
    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    /**
     * Stores the double exactly as given, with no rounding; the currency travels separately in the
     * currency field.
     */
    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public double getSumsignPrice() {
        return sumsignPrice;
    }

    public void setSumsignPrice(double sumsignPrice) {
        this.sumsignPrice = sumsignPrice;
    }

    public String getTimeEarly() {
        return timeEarly;
    }

    public void setTimeEarly(String timeEarly) {
        this.timeEarly = timeEarly;
    }

    public String getTimeLate() {
        return timeLate;
    }

    public void setTimeLate(String timeLate) {
        this.timeLate = timeLate;
    }
}
