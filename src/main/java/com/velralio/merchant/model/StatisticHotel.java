/*
 * Serializable row of public fields: store id and name, stats date, used count as text, and int
 * minimum and maximum prices.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

/**
 * 统计页面：列表展示子项
 *
 */
public class StatisticHotel implements Serializable {

	private static final long serialVersionUID = 3592727462013733637L;

	public String storeId;// 酒店id
	public String storeName;// 酒店名称
	public String statiDate;// 统计日期
	public String usedNum;// 入住数量
	public int minPrice;// 最低价
	public int maxPrice;// 最高价
}
