/*
 * Groups two OrderAudit lists, both starting empty, with a list type and an order count.
 */
package com.velralio.merchant.funtion.review.model;

import java.util.ArrayList;

public class OrderAuditList {
	public ArrayList<OrderAudit> orderAuditList = new  ArrayList<OrderAudit> ();
	public ArrayList<OrderAudit> hotelReserList = new  ArrayList<OrderAudit> ();
    
	public int listType;
	public int orderCount;
}
