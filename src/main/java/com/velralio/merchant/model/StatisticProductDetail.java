/*
 * Serializable product summary: price in fen, date range and count strings, plus sales and usage
 * trend lists that stay null until assigned.
 */
package com.velralio.merchant.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 统计页面：详情展示
 *
 */
public class StatisticProductDetail implements Serializable {

	private static final long serialVersionUID = 834963142455614764L;

	/**
	 * 价格 分
	 */
	public int price = 0;
	/**
	 * 开始日期
	 */
	public String startDate = "";
	/**
	 * 结束日期
	 */
	public String endDate = "";
	/** 销售数量 */
	public String saleNum = "";
	/** 使用数量 */
	public String usedNum = "";
	// 销售趋势
	public ArrayList<DailyOrderNumModel> listSalesNum;

	// 使用趋势
	public ArrayList<DailyOrderNumModel> listUsedNum;

}
