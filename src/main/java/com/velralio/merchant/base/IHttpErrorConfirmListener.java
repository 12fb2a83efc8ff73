/*
 * Callbacks through which the error and timeout dialogs hand their request back for another
 * attempt.
 */
package com.velralio.merchant.base;

import com.velralio.framework.netmid.ElongRequest;

public interface IHttpErrorConfirmListener
{
	public void onHttpErrorConfirm(ElongRequest request);
	public void onHttpContinue(ElongRequest request);
}
