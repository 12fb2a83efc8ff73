package com.velralio.merchant.model;

import java.io.Serializable;

/**
 * 统计页面：列表展示子项
 *
 */
public class StatisticProduct implements Serializable {

	/**
	 * Changing this id breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = 7093116015896234551L;

	/**
	 * 酒店id
	 */
	public String storeId;
	/**
	 * 酒店名称
	 */
	public String storeName;
	/**
	 * 产品id
	 */
	public String prodId;
	/**
	 * 产品名称
	 */
	public String prodName;
	/**
	 * 产品售价 分
	 */
	public int salePrice;
	/**
	 * 产品最低价 分
	 */
	public int minPrice;
	/**
	 * 产品最高价 分
	 */
	public int maxPrice;

	/**
	 * 统计日期
	 */
	public String statiDate;
	/**
	 * 产品销售数量
	 */
	public String saleNum;
	/**
	 * 产品使用数量
	 */
	public String usedNum;

	/**
	 * 0:普通 1:首购
	 */
	public int status;

	/**
	 * Left as raw date strings; no format is enforced here.
	 */
	public String startDate;

	public String endDate;
}
