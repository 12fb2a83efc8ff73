/*
 * Enumerates image size variants, each constant carrying one string code. getValue and
 * getEnumValue (from ImageSizeEnumInterface) both return that same code; for example HOTEL180_135
 * yields "Hotel180_135".
 */
package com.velralio.merchant.config;

public enum BMSImageSizeType implements ImageSizeEnumInterface {
    HOTEL350_350("Hotel350_350"),
    HOTEL70_70("Hotel70_70"),
    HOTEL120_120("Hotel120_120"),
    HOTEL180_135("Hotel180_135"),
    MOBILE70_70("Mobile70_70"),
    MOBILE120_120("Mobile120_120"),
    MOBILE640_960("Mobile640_960"),
    OTHER350_350("Other350_350"),
    HOTEL262_165("Hotel262_165"),
    HOTEL160_110("Hotel160_110"),
    HOTEL560_380("Hotel560_380"),
    HOTEL310_170("Hotel310_170"),
    HOTEL655_240("Hotel655_240"),
    GROUP649_414("Group649_414"),
    GROUP570_372("Group570_372"),
    GROUP660_330("Group660_330"),
    DP60_60("DP60_60"),
    DP120_120("DP120_120"),
    DP480_320("DP480_320"),
    DP80_80("DP80_80"),
    /**
     * ORI carries the lowercase code "ori", the only one that does not follow the capitalized
     * pattern of the others.
     */
    ORI("ori"),
    ;

    private final String value;

    public String getValue() {
        return value;
    }

    BMSImageSizeType(String value) {
        this.value = value;
    }

    @Override
    public String getEnumValue() {
        return value;
    }
}
