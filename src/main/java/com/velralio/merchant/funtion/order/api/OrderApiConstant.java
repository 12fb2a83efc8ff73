/*
 * Holds the path segment shared by all six order requests in OrderApiManager.
 */
package com.velralio.merchant.funtion.order.api;

public class OrderApiConstant {
	
	public final static String EBK_ORDER = "confirmOrder4Mapi/";
	

}
