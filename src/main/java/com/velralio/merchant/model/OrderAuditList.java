package com.velralio.merchant.model;

import java.util.ArrayList;

/**
 * Holds both lists; listType tells which one the response fills.
 */
public class OrderAuditList {
    /**
     * @Fields orderAuditList :未等到客人
     */
    public ArrayList<OrderAudit> orderAuditList = new ArrayList<OrderAudit>();

    /**
     * @Fields hotelReserList :已经到店
     */
    public ArrayList<OrderAudit> hotelReserList = new ArrayList<OrderAudit>();

    /**
     * @Fields listType : 1:获取未等到客人的异常列表, 2:导入已经到店的异常订单
     */
    public int listType;

    /**
     * @Fields orderCount : 订单数量
     */
    public int orderCount;

}
