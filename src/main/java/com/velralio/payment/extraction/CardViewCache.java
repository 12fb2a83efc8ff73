/*
 * Keeps one View per integer position in a synchronized map so card layouts can be reused. get
 * returns null when nothing is stored, and clear empties the whole map.
 */
package com.velralio.payment.extraction;

import android.view.View;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：缓存卡的布局,用于布局的复用（元素：key-int 类型，即位置,value-卡片的添加的跟布局） <br>
 */
public class CardViewCache {

	private Map<Integer, View> cache = null;

	public CardViewCache() {
		cache = Collections.synchronizedMap(new HashMap<Integer, View>());
	}

	public View get(int position) {
		try {
			if (!cache.containsKey(position)) {
				return null;
			}
			return cache.get(position);
		} catch (NullPointerException e) {
			return null;
		}
	}

	public void put(int position, View view) {
		try {
			// A second put for a position is ignored, so the view stored first is the one that
			// stays.
			if (cache.containsKey(position)) {
				return;
			}
			cache.put(position, view);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public void clear() {

		Collection<View> views = cache.values();

		for (View view : views) {
		}

		views.clear();
		cache.clear();
	}

}
