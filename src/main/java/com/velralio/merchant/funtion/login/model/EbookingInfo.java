/*
 * Carries the signed-in staff member's profile, session and current hotel as a plain mutable bean,
 * with nested beans for the hotel's location, a block of feature permission flags with index
 * figures, and a deprecated list of numbered rights. No method checks or derives a value: each
 * getter returns its field and each setter overwrites it, so null strings, zero numbers and false
 * flags pass straight through. isDirectSign and isManager each have two accessor pairs over one
 * field, and isHeCheng drops the is prefix in its accessors, which shapes the property names a
 * bean mapper sees.
 */
package com.velralio.merchant.funtion.login.model;

import java.io.Serializable;
import java.util.List;

public class EbookingInfo implements Serializable {

    /**
     * Fixed so that adding or removing fields keeps the stream compatible; changing this number
     * makes previously serialized copies fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = -3707858731697152541L;
    /**
     * Null until set, so code reading city, country or province through it must handle a missing
     * area block.
     */
    private CurrentHotelAreaInfoBean currentHotelAreaInfo;
    private String currentHotelCityID;
    /**
     * Kept apart from hotelID and currentMHotelID; no setter here updates the others, so switching
     * hotels means setting each field a caller relies on.
     */
    private String currentHotelID;
    private String currentHotelName;
    private String currentHotelSupplierAbbr;
    private String currentMHotelID;
    private String email;
    /**
     * Numeric, unlike the string hotel ids, and reads as 0 when never set.
     */
    private int groupID;
    private String hotelDepartment;
    private String hotelID;
    private boolean isDirectSign;
    private boolean isManager;
    /**
     * Held as a long with no unit conversion; whatever the source sends is stored as is, and 0
     * means it was never set.
     */
    private long lastOnlineTime;
    private String mobile;
    /**
     * Null until set; dereferencing it before then throws instead of yielding false for each
     * privilege flag.
     */
    private Rights4ClientBean rights4Client;
    private String sessionID;
    private String sex;
    private int staffID;
    private String staffName;
    /**
     * LoginApiParams sends a user name under a staffNameEn key in validateUserName4Client and
     * checkValidateCode, the same name as this field.
     */
    private String staffNameEn;
    private String userSource;
	private String star;     // 酒店星级
	private String starInfo; // 酒店星级描述信息
    private String userType;
    /**
     * Deprecated but still readable and writable through getRights and setRights; getRights hands
     * back the stored list itself, so changes to it alter this object.
     */
    @Deprecated
    private List<RightsBean> rights;
    /**
     * An int rather than a boolean, like isNoconfirmLocal below; a missing value reads as 0.
     */
    private int isTelssureLocal;

    public int getIsNoconfirmLocal() {
        return isNoconfirmLocal;
    }

    public void setIsNoconfirmLocal(int isNoconfirmLocal) {
        this.isNoconfirmLocal = isNoconfirmLocal;
    }

    private int isNoconfirmLocal;    //是否开通免确权权限

    /**
     * The accessors sit above their field; Java resolves fields regardless of declaration order,
     * and the value reads as 0 when never set.
     */
    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    private int supplierId;         //酒店供应商ID
    public CurrentHotelAreaInfoBean getCurrentHotelAreaInfo() {
        return currentHotelAreaInfo;
    }

    public void setCurrentHotelAreaInfo(CurrentHotelAreaInfoBean currentHotelAreaInfo) {
        this.currentHotelAreaInfo = currentHotelAreaInfo;
    }

    public String getCurrentHotelCityID() {
        return currentHotelCityID;
    }

    public void setCurrentHotelCityID(String currentHotelCityID) {
        this.currentHotelCityID = currentHotelCityID;
    }

    public String getCurrentHotelID() {
        return currentHotelID;
    }

    public void setCurrentHotelID(String currentHotelID) {
        this.currentHotelID = currentHotelID;
    }

    public String getCurrentHotelName() {
        return currentHotelName;
    }

    public void setCurrentHotelName(String currentHotelName) {
        this.currentHotelName = currentHotelName;
    }

    public String getCurrentHotelSupplierAbbr() {
        return currentHotelSupplierAbbr;
    }

    public void setCurrentHotelSupplierAbbr(String currentHotelSupplierAbbr) {
        this.currentHotelSupplierAbbr = currentHotelSupplierAbbr;
    }

    public String getCurrentMHotelID() {
        return currentMHotelID;
    }

    public void setCurrentMHotelID(String currentMHotelID) {
        this.currentMHotelID = currentMHotelID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public String getHotelDepartment() {
        return hotelDepartment;
    }

    public void setHotelDepartment(String hotelDepartment) {
        this.hotelDepartment = hotelDepartment;
    }

    public String getHotelID() {
        return hotelID;
    }

    public void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    /**
     * First of two getter and setter pairs backed by the isDirectSign field; a bean mapper sees
     * this pair as property isDirectSign and the later pair as directSign, and because both write
     * the same field, the last one applied wins.
     */
    public boolean isIsDirectSign() {
        return isDirectSign;
    }

    public void setIsDirectSign(boolean isDirectSign) {
        this.isDirectSign = isDirectSign;
    }

    /**
     * Same arrangement as isDirectSign: this pair and the later isManager/setManager share one
     * field under the property names isManager and manager.
     */
    public boolean isIsManager() {
        return isManager;
    }

    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public void setLastOnlineTime(long lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the stored block itself, so setting flags on the result changes this object's
     * permissions.
     */
    public Rights4ClientBean getRights4Client() {
        return rights4Client;
    }

    public void setRights4Client(Rights4ClientBean rights4Client) {
        this.rights4Client = rights4Client;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getStaffID() {
        return staffID;
    }

    public void setStaffID(int staffID) {
        this.staffID = staffID;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffNameEn() {
        return staffNameEn;
    }

    public void setStaffNameEn(String staffNameEn) {
        this.staffNameEn = staffNameEn;
    }

    public String getUserSource() {
        return userSource;
    }

    public void setUserSource(String userSource) {
        this.userSource = userSource;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public List<RightsBean> getRights() {
        return rights;
    }

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getStarInfo() {
		return starInfo;
	}

	public void setStarInfo(String starInfo) {
		this.starInfo = starInfo;
	}

    public int getIsTelssureLocal() {
        return isTelssureLocal;
    }

    public void setIsTelssureLocal(int isTelssureLocal) {
        this.isTelssureLocal = isTelssureLocal;
    }

    /**
     * Second pair on the same field as isIsDirectSign; writing through either pair changes what
     * both getters return.
     */
    public boolean isDirectSign() {
        return isDirectSign;
    }

    public void setDirectSign(boolean directSign) {
        isDirectSign = directSign;
    }

    /**
     * Shares its field with isIsManager and setIsManager above.
     */
    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    /**
     * Stores the list passed in by reference; later changes the caller makes to that list show up
     * here.
     */
    public void setRights(List<RightsBean> rights) {
        this.rights = rights;
    }

    /**
     * Nested beans are Serializable, so an EbookingInfo whose currentHotelAreaInfo,
     * rights4Client or rights is non-null can be serialized as a whole.
     */
    public static class CurrentHotelAreaInfoBean implements Serializable {

        /**
         * All three are plain strings with no format rule; any may be null if the source omits it.
         */
        private String city;
        private String country;
        private String province;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }

    /**
     * Declares no serialVersionUID, unlike the outer class, so the JVM derives one from this
     * class's shape and any field change alters it, making older serialized copies unreadable.
     */
    public static class Rights4ClientBean implements Serializable {

        /**
         * Null until set; the index figures are reachable only through this nested bean.
         */
        private appIndexDataBean appIndexData;
        /**
         * Both coordinates default to 0.0, which cannot be told apart from a real zero here.
         */
        private double latitude;
        private double longitude;
        private boolean cashPayPrivilege;
        private boolean hotelCommentPrivilege;
        @Deprecated
        private boolean hotelCompeteEnable;
        private boolean hotelInformationPrivilege;
        @Deprecated
        private boolean inWhiteList;
        private boolean oneSettlement;
        private boolean orderPrivilege;
        private boolean perpayPrivilege;
        private boolean picUploadPrivilege;
        private boolean productPrivilege;
        private boolean roomPricePrivilege;
        private boolean scanCodeLoginEnable;
        private boolean tailSalePrivilege;
        private boolean verifyInshopPrivilege;
        /**
         * Explicit false matches the Java default; it and weixinPayPrivilege, promotion and
         * isHeCheng stay false when the no-arg constructor builds the object and nothing sets
         * them.
         */
        @Deprecated
        private boolean whiteHotel = false; // default false
        private boolean offsiteReviewPrivilege; // default false
        /**
         * The only flag initialized to true, so an object built by the no-arg constructor reports
         * this privilege until setPriceParityPrivilege(false) is called; Java stream
         * deserialization restores the stored value instead.
         */
        @Deprecated
        private boolean priceParityPrivilege = true; // 比价功能
        private boolean weixinPayPrivilege = false; // default false
        private boolean promotion = false;
        /**
         * Its accessors are isHeCheng and setHeCheng, so a bean mapper sees the property as
         * heCheng, not isHeCheng.
         */
        private boolean isHeCheng = false; //是否含有组合销售权限

        /**
         * Returns the nested bean itself, so edits through it change this block.
         */
        public appIndexDataBean getAppIndexData() {
            return appIndexData;
        }

        public void setAppIndexData(appIndexDataBean appIndexData) {
            this.appIndexData = appIndexData;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public boolean isCashPayPrivilege() {
            return cashPayPrivilege;
        }

        public void setCashPayPrivilege(boolean cashPayPrivilege) {
            this.cashPayPrivilege = cashPayPrivilege;
        }

        public boolean isHotelCommentPrivilege() {
            return hotelCommentPrivilege;
        }

        public void setHotelCommentPrivilege(boolean hotelCommentPrivilege) {
            this.hotelCommentPrivilege = hotelCommentPrivilege;
        }

        public boolean isHotelCompeteEnable() {
            return hotelCompeteEnable;
        }

        public void setHotelCompeteEnable(boolean hotelCompeteEnable) {
            this.hotelCompeteEnable = hotelCompeteEnable;
        }

        public boolean isHotelInformationPrivilege() {
            return hotelInformationPrivilege;
        }

        public void setHotelInformationPrivilege(boolean hotelInformationPrivilege) {
            this.hotelInformationPrivilege = hotelInformationPrivilege;
        }

        public boolean isInWhiteList() {
            return inWhiteList;
        }

        public void setInWhiteList(boolean inWhiteList) {
            this.inWhiteList = inWhiteList;
        }

        public boolean isOneSettlement() {
            return oneSettlement;
        }

        public void setOneSettlement(boolean oneSettlement) {
            this.oneSettlement = oneSettlement;
        }

        public boolean isOrderPrivilege() {
            return orderPrivilege;
        }

        public void setOrderPrivilege(boolean orderPrivilege) {
            this.orderPrivilege = orderPrivilege;
        }

        public boolean isPerpayPrivilege() {
            return perpayPrivilege;
        }

        public void setPerpayPrivilege(boolean perpayPrivilege) {
            this.perpayPrivilege = perpayPrivilege;
        }

        public boolean isPicUploadPrivilege() {
            return picUploadPrivilege;
        }

        public void setPicUploadPrivilege(boolean picUploadPrivilege) {
            this.picUploadPrivilege = picUploadPrivilege;
        }

        public boolean isProductPrivilege() {
            return productPrivilege;
        }

        public void setProductPrivilege(boolean productPrivilege) {
            this.productPrivilege = productPrivilege;
        }

        public boolean isRoomPricePrivilege() {
            return roomPricePrivilege;
        }

        public void setRoomPricePrivilege(boolean roomPricePrivilege) {
            this.roomPricePrivilege = roomPricePrivilege;
        }

        public boolean isScanCodeLoginEnable() {
            return scanCodeLoginEnable;
        }

        public void setScanCodeLoginEnable(boolean scanCodeLoginEnable) {
            this.scanCodeLoginEnable = scanCodeLoginEnable;
        }

        public boolean isTailSalePrivilege() {
            return tailSalePrivilege;
        }

        public void setTailSalePrivilege(boolean tailSalePrivilege) {
            this.tailSalePrivilege = tailSalePrivilege;
        }

        public boolean isVerifyInshopPrivilege() {
            return verifyInshopPrivilege;
        }

        public void setVerifyInshopPrivilege(boolean verifyInshopPrivilege) {
            this.verifyInshopPrivilege = verifyInshopPrivilege;
        }

        public boolean isWhiteHotel() {
            return whiteHotel;
        }

        public void setWhiteHotel(boolean whiteHotel) {
            this.whiteHotel = whiteHotel;
        }

        public boolean isOffsiteReviewPrivilege() {
            return offsiteReviewPrivilege;
        }

        public void setOffsiteReviewPrivilege(boolean offsiteReviewPrivilege) {
            this.offsiteReviewPrivilege = offsiteReviewPrivilege;
        }

        public boolean isPriceParityPrivilege() {
            return priceParityPrivilege;
        }

        public void setPriceParityPrivilege(boolean priceParityPrivilege) {
            this.priceParityPrivilege = priceParityPrivilege;
        }

        public boolean isWeixinPayPrivilege() {
            return weixinPayPrivilege;
        }

        public void setWeixinPayPrivilege(boolean weixinPayPrivilege) {
            this.weixinPayPrivilege = weixinPayPrivilege;
        }

        public boolean isPromotion() {
            return promotion;
        }

        public void setPromotion(boolean promotion) {
            this.promotion = promotion;
        }

        public boolean isHeCheng() {
            return isHeCheng;
        }

        public void setHeCheng(boolean heCheng) {
            isHeCheng = heCheng;
        }

        /**
         * Nested a level deeper, inside Rights4ClientBean, and also declares no serialVersionUID,
         * so field changes alter its computed one.
         */
        public static class appIndexDataBean implements Serializable {
            /**
             * momOrder :
             * momSales :
             * pv :
             * reserveOrder :
             * reserveRoom :
             * reserveSales :
             * uv :
             */
            @Deprecated
            private String momOrder;
            @Deprecated
            private String momSales;
            /**
             * The index figures are held as strings with no parsing here; a caller needing numbers
             * must convert them and handle null or non-numeric text.
             */
            private String pv;
            private String reserveOrder;
            private String reserveRoom;
            private String reserveSales;
            private String uv;

            /**
             * The deprecated field still has live accessors, so reads return whatever was last
             * stored.
             */
            public String getMomOrder() {
                return momOrder;
            }

            public void setMomOrder(String momOrder) {
                this.momOrder = momOrder;
            }

            public String getMomSales() {
                return momSales;
            }

            public void setMomSales(String momSales) {
                this.momSales = momSales;
            }

            public String getPv() {
                return pv;
            }

            public void setPv(String pv) {
                this.pv = pv;
            }

            public String getReserveOrder() {
                return reserveOrder;
            }

            public void setReserveOrder(String reserveOrder) {
                this.reserveOrder = reserveOrder;
            }

            public String getReserveRoom() {
                return reserveRoom;
            }

            public void setReserveRoom(String reserveRoom) {
                this.reserveRoom = reserveRoom;
            }

            public String getReserveSales() {
                return reserveSales;
            }

            public void setReserveSales(String reserveSales) {
                this.reserveSales = reserveSales;
            }

            public String getUv() {
                return uv;
            }

            public void setUv(String uv) {
                this.uv = uv;
            }
        }
    }

    /**
     * An id-and-name pair used only as the element type of the deprecated rights list.
     */
    public static class RightsBean implements Serializable {

        /**
         * Reads as 0 when absent, so a right numbered 0 cannot be told apart from a missing one.
         */
        private int rightID;
        private String rightName;

        public int getRightID() {
            return rightID;
        }

        public void setRightID(int rightID) {
            this.rightID = rightID;
        }

        public String getRightName() {
            return rightName;
        }

        public void setRightName(String rightName) {
            this.rightName = rightName;
        }
    }
}
