/*
 * Plain reply holder: audit type, list type, leave date, success flag, server time.
 */
package com.velralio.merchant.model;

/**
 * 宜昌（包房单）
 * 包房单操作 对应解析类
 *
 */
public class OrderReviewAction {
	public int auditType;
	public long leaveDate;
	public int listType;
	public boolean success;
	public String serverTime;

}
