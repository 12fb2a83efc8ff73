/*
 * Extends ConcurrentHashMap so that writes accept null keys and values. A null key is ignored, a
 * null value removes the entry, and null arguments to containsValue or replace return early
 * instead of throwing. get and remove are not overridden and keep the base class's rejection of
 * null keys.
 */
package com.velralio.framework.netmid.process;

import java.util.concurrent.ConcurrentHashMap;

/**
 * ConcurrentHashMap无法接受为null的键或值，
 * 故包装一下，忽略null
 */
public class WrapperConcurrentHashMap<K,V> extends ConcurrentHashMap<K,V> {
	 
	private static final long serialVersionUID = 3064574368236345316L;

	/**
	 * Checks values only. Null is reported absent instead of throwing.
	 */
	@Override
	public boolean containsValue(Object value) {
		 if (value == null) {
			return false;
		}
		 return super.containsValue(value);
	}
	
	 @Override
	public V put(K key, V value) {
	     if (key == null) {
	    	 // Returns the argument rather than any previous mapping, so callers cannot tell
	    	 // whether anything was stored.
	    	 return value;
		} else if (value == null) {
			// e.g. put("Channel", null) deletes an existing Channel entry and returns null.
			remove(key);
			return value;
		}
	        return super.put(key, value);
	    }
	    
	    @Override
	    public V putIfAbsent(K key, V value) {
	    	if (key == null) {
				return value;
			} else if (value == null) {
				remove(key);
				return value;
			}
	        return super.putIfAbsent(key, value);
	    }
	    
	    @Override
	    public boolean replace(K key, V oldValue, V newValue) {
	    	// Returning false means no entry was replaced.
	    	if (key == null || oldValue == null || newValue == null) {
				return false;
			}
	        return super.replace(key, oldValue, newValue);
	    }    
	    @Override
	    public V replace(K key, V value) {
	    	if (key == null || value == null) {
				return value;
			}
	        return super.replace(key, value);
	    }


}
