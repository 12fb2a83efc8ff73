/*
 * Emulates an enumeration of four inventory kinds using shared instances registered in a static
 * map keyed by their string value. Each construction with a value puts the instance into _table_.
 * fromValue and fromString then map a string such as "Add" back to its constant, and throw
 * IllegalArgumentException for any string that was never registered.
 */
package com.velralio.merchant.model;

import java.util.HashMap;

/**
 * 房量类型(Overbooking:超订；Add:额外增加；Contract:协议保留；Buyout:买断)
 */

public class EnumHotelInventoryType {

	public static final String _Overbooking = "Overbooking";
	public static final String _Add = "Add";
	public static final String _Contract = "Contract";
	public static final String _Buyout = "Buyout";

	/**
	 * Must stay declared above the four constants, because their constructors call put during
	 * class initialisation; placed below them, the map would still be null at that point.
	 */
	private static HashMap _table_ = new HashMap();
	// 对外提供的固定值
	public static final EnumHotelInventoryType Overbooking = new EnumHotelInventoryType(
			"Overbooking");
	public static final EnumHotelInventoryType Add = new EnumHotelInventoryType(
			"Add");
	public static final EnumHotelInventoryType Contract = new EnumHotelInventoryType(
			"Contract");
	public static final EnumHotelInventoryType Buyout = new EnumHotelInventoryType(
			"Buyout");

	public static final int OverbookingInt = 00;
	public static final int AddInt = 01;
	private String _value_;// 值

	public EnumHotelInventoryType() {
	}

	/*
	 * 构造函数
	 */
	public EnumHotelInventoryType(String value) {
		this._value_ = value;
		_table_.put(_value_, this);
	}

	/*
	 * 获得对应枚举类型的值
	 */
	public String getValue() {
		return _value_;
	}

	/*
	 * 设置对应枚举类型的值
	 */
	public void setValue(String value) {
		_value_ = value;
	}

	public static EnumHotelInventoryType fromValue(String value)
			throws IllegalArgumentException {
		EnumHotelInventoryType enumeration = (EnumHotelInventoryType) _table_
				.get(value);
		if (enumeration == null) {
			throw new IllegalArgumentException();
		}
		return enumeration;
	}

	public static EnumHotelInventoryType fromString(String value)
			throws IllegalArgumentException {
		return fromValue(value);
	}

	/**
	 * Equality is by identity, so a separate new EnumHotelInventoryType("Add") is not equal to
	 * Add.
	 */
	public boolean equals(Object obj) {
		return (obj == this);
	}

	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		return _value_;
	}

}
