/*
 * Callback receiving a connection's UIData, either on error or on finish.
 */
package com.velralio.merchant.activity.review;

import com.velralio.baseframe.net.UIData;

public interface BMSReviewFragmentConnectCallback {
	public void onConnectError(UIData uiData);

	public void onConnectFinish(UIData uiData);
}
