/*
 * Declares a lookup of a JSON value by a key and an alias.
 */
package com.velralio.merchant.base;

public interface JSONValueProvider {
	public Object getJSONValue(String key, String alias);
}
