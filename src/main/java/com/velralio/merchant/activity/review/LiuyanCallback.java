/*
 * Declares a single callback that hands one OrderAudit to its implementer.
 */
package com.velralio.merchant.activity.review;

import com.velralio.merchant.model.OrderAudit;

public interface LiuyanCallback {

	/**
	 * 留言回调
	 * 
	 * @param orderAudit
	 */
	void liuyan(OrderAudit orderAudit);

}
