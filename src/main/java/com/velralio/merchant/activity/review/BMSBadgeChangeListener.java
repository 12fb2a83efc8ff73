/*
 * Callback receiving an updated count whenever a badge count changes.
 */
package com.velralio.merchant.activity.review;

public interface BMSBadgeChangeListener {
	public void badgeCountChange(int count);
}
