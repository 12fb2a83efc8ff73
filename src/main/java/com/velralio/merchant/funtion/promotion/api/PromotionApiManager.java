/*
 * Lists the promotion endpoints as enum constants, and the network framework reads them through
 * IHusky. Each constant holds an endpoint name, a path prefix and a request type. Every constant
 * listed uses the three-argument constructor, so its queue level stays at the default of 2. Enum
 * constants are single shared instances, so the setters change that endpoint for every caller in
 * the process.
 */
package com.velralio.merchant.funtion.promotion.api;

import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.merchant.net.NetConstants;

public enum PromotionApiManager implements IHusky {
    /**
     * 获取联系人信息
     */
    @Deprecated
    getContactInfo("getContactInfo", PromotionApiConstant.PROMOTION, ReqType.JAVA_POST_BODY),
    /**
     * 保存尾房促销
     */
    @Deprecated
    saveTailRoomSale("saveTailRoomSale", PromotionApiConstant.PROMOTION, ReqType.JAVA_POST_BODY),
    /**
     * 尾房买买__尾房库存页房型信息列表
     */
    getTailRoomTypeList("getTailRoomTypeList", PromotionApiConstant.PROMOTION, ReqType.JAVA_POST_BODY),

    /**
     * 尾房促销获取套餐
     */
    getTailProductList("getTailProductList", PromotionApiConstant.PROMOTION, ReqType.JAVA_POST_BODY),

    /**
     * 尾房促销获取套餐价格
     */
    getTailPriceList("getTailPriceList", PromotionApiConstant.PROMOTION, ReqType.JAVA_POST_BODY),
    
    /**
     * 尾房促销获取尾房库存
     */
    getTailRoomInventory("getTailRoomInventory",PromotionApiConstant.PROMOTION,ReqType.JAVA_POST_BODY),

    /**
     * 保存尾房促销
     */
    saveTailRoomPromotion("saveTailRoomPromotion", PromotionApiConstant.PROMOTION, ReqType.JAVA_POST_BODY),

    /**
     * 获取套底价促销房型列表
     */
    getSetPromotionRoomTypeList("getSetPromotionRoomTypeList", PromotionApiConstant.PROMOTION, ReqType.JAVA_POST_BODY),

    /**
     * 获取套底价促销产品列表
     */
    getSetPromotionProductList("getSetPromotionProductList", PromotionApiConstant.PROMOTION, ReqType.JAVA_POST_BODY),

    /**
     * 获取套底价促销产品价格+库存页面信息
     */
    getSetPromotionPriceModel("getSetPromotionPriceModel", PromotionApiConstant.PROMOTION, ReqType.JAVA_POST_BODY),

    /**
     * 保存钟点房优惠
     */
    saveHourRoomPromotion("saveHourRoomPromotion", PromotionApiConstant.PROMOTION, ReqType.JAVA_POST_BODY),
    /**
     * 获取促销历史列表
     */
    getPromotionHistory("getPromotionHistory4Mapi", PromotionApiConstant.PROMOTION, ReqType.JAVA_POST_BODY);

    /**
     * getName returns this value, such as "getPromotionHistory4Mapi" for getPromotionHistory, so
     * it can differ from the constant's identifier.
     */
    private String name;
    /**
     * Holds only the path prefix, "ebkroom/" for each constant here. getUrl puts the server base
     * in front of it.
     */
    private String url;
    private ReqType type;
    /**
     * Used unless the four-argument constructor supplies a level.
     */
    private int queueLev = 2;

    private PromotionApiManager(String name, String url, ReqType type) {
        this.name = name;
        this.url = url;
        this.type = type;
    }

    private PromotionApiManager(String name, String url, ReqType type, int queueLev) {
        this.name = name;
        this.url = url;
        this.type = type;
        this.queueLev = queueLev;
    }


    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getUrl() {
        // The base is prepended on every call, so a full URL passed to setUrl would come back with
        // the base in front of it again.
        return NetConstants.SERVER_URL + url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public ReqType getType() {
        return type;
    }

    public void setType(ReqType type) {
        this.type = type;
    }

    public void setQueueLev(int queueLev) {
        this.queueLev = queueLev;
    }

    @Override
    public int getQueneLev() {
        return this.queueLev;
    }

    /**
     * Prints the raw path prefix, not the full URL that getUrl returns.
     */
    public String toString() {
        return name + " " + url + " " + type + " queneLev:" + getQueneLev();
    }
}
