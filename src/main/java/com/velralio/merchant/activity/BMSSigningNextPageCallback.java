/*
 * Lets a step tell the host which step it is leaving, so the host can move on.
 */
package com.velralio.merchant.activity;

public interface BMSSigningNextPageCallback
{
	public void nextPage(int lastStep);
}
