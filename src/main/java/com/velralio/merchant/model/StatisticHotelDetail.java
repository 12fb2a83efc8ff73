/*
 * Serializable summary: int price range, sale and used totals as text, and a daily list that stays
 * null until assigned.
 */
package com.velralio.merchant.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 统计页面：详情展示
 *
 */
public class StatisticHotelDetail implements Serializable {

	private static final long serialVersionUID = 834963142455614764L;

	public int minPrice = 0;// 最低价
	public int maxPrice = 0;// 最高价
	public String saleNum = "";// 累计销售数量
	public String usedNum = "";// 累计使用数量
	
	
	public ArrayList<DailyOrderNumModel> listOrderNum;//列表展示的
}
