package com.velralio.merchant.funtion.review.model;

/**
 * Result of one audit action; listType tells which list the action came from.
 */
public class OrderReviewAction {
	/**
	 * true:操作成功，false:操作失败
	 */
	public boolean success;
	/**
	 * 	审核类型，参考表ebk_audit_type
	 */
	public int auditType;
	/**
	 * 	离店时间
	 */
	public long leaveDate;
	/**
	 * 	 0-今日待审核明细 1-最近订单
	 */
	public int listType;
	/**
	 * 	接口服务器 时间
	 */
	public String serverTime;
}
