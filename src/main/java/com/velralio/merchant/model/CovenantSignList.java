/*
 * Groups three nested flag holders, one per business line, as public fields with no accessors.
 * Each holder repeats the contract-part flags and ends with its own signed flag; only the tuan
 * holder has no room-type flag.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

/**
 * The signing state of the three business lines (pay at hotel, prepaid, group buy): which parts of
 * the contract are in place and whether the line is signed.
 */
public class CovenantSignList implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The three holders start null, so a reader must check each one before reading its flags.
     */
    public CovenantSignXianfuInfo covenantSignXianfuInfo;
    public CovenantSignYufuInfo covenantSignYufuInfo;
    public CovenantSignTuanInfo covenantSignTuanInfo;

    /**
     * All flags are public booleans that start false, so an absent flag reads as not in place.
     */
    public static class CovenantSignXianfuInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public boolean isContainsBaseInfo;
        public boolean isContainsShotelInfos;
        public boolean isContainsXianfuSettlementInfo;
        public boolean isQualification;
        public boolean isXianFuRoomTypeUp;
        public boolean isXianfuSign;
    }

    public static class CovenantSignYufuInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public boolean isContainsBaseInfo;
        public boolean isContainsShotelInfos;
        public boolean isContainsYufuSettlementInfo;
        public boolean isQualification;
        public boolean isYuFuRoomTypeUp;
        public boolean isYufuSign;
    }

    /**
     * Same layout as the other two holders, but without a room-type flag.
     */
    public static class CovenantSignTuanInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public boolean isContainsBaseInfo;
        public boolean isContainsShotelInfos;
        public boolean isContainsTuanSettlementInfo;
        public boolean isQualification;
        public boolean isTuanSign;
    }
}
