/*
 * Result holder: status flag, message text and the hasDragonCoin flag.
 */
package com.velralio.merchant.model;

/**
 * 宜昌订单对应 订单解析类
 *
 */
public class OrderOperation {
	/** 状态 */
	public boolean responseStatus;
	/** 提醒信息 */
	public String responseMessage = "";

	public boolean hasDragonCoin;

}
