/*
 * Holds a count, a list type and two audit lists, both created empty.
 */
package com.velralio.merchant.funtion.order.modle;

import java.util.ArrayList;

public class OrderAuditList {

    public int listType;
    public int orderCount;
    public ArrayList<OrderAudit> orderAuditList = new ArrayList<>();
    public ArrayList<OrderAudit> hotelReserList = new ArrayList<>();
}
