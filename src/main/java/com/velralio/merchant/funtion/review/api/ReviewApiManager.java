/*
 * Lists the review server operations as IHusky enum constants, each carrying an operation name, a
 * relative path, a request type and a queue level. All seven share the EBK_REVIEW path and
 * JAVA_POST_BODY. getUrl joins the server base at read time. ReviewApiParams builds the matching
 * request bodies.
 */
package com.velralio.merchant.funtion.review.api;

import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.merchant.net.NetConstants;

public enum ReviewApiManager implements IHusky {


	getOrderAuditList("getOrderAuditList", ReviewApiConstant.EBK_REVIEW,
			ReqType.JAVA_POST_BODY),
	recentOrderAudit("recentOrderAudit", ReviewApiConstant.EBK_REVIEW,
					ReqType.JAVA_POST_BODY),
	saveMessage("saveMessage",
			ReviewApiConstant.EBK_REVIEW, ReqType.JAVA_POST_BODY),
	auditOrder("auditOrder",
			ReviewApiConstant.EBK_REVIEW, ReqType.JAVA_POST_BODY),
    batchAuditOrder("batchAuditOrder",
            ReviewApiConstant.EBK_REVIEW, ReqType.JAVA_POST_BODY),
	getAuditRoomInfoByOrderNo(
			"getAuditRoomInfoByOrderNo", ReviewApiConstant.EBK_REVIEW,
			ReqType.JAVA_POST_BODY),
    hotelIdIsInGroup(
            "hotelIdIsInGroup", ReviewApiConstant.EBK_REVIEW,
            ReqType.JAVA_POST_BODY);

	private String name;
	private String url;
	private ReqType type;
	private int queueLev;

	/**
	 * Every constant uses this three-argument form, so queueLev is 2 unless setQueueLev later
	 * changes it.
	 */
	private ReviewApiManager(String name, String url, ReqType type) {
		this(name, url, type, 2);
	}

	private ReviewApiManager(String name, String url, ReqType type,
			int queueLev) {
		this.name = name;
		this.url = url;
		this.type = type;
		this.queueLev = queueLev;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Setters change the single shared enum instance, so a change affects every later request made
	 * with that constant.
	 */
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getUrl() {
		// url holds only the relative path, and the base is prepended on each call, e.g.
		// NetConstants.SERVER_URL + "auditOrderRoom4Mapi/".
		return NetConstants.SERVER_URL + url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public ReqType getType() {
		return type;
	}

	public void setType(ReqType type) {
		this.type = type;
	}

	public void setQueueLev(int queueLev) {
		this.queueLev = queueLev;
	}

	@Override
	public int getQueneLev() {
		return queueLev;
	}

	@Override
	public String toString() {
		// Prints the stored relative url, not the full address that getUrl returns.
		StringBuilder buffer = new StringBuilder();
		buffer.append(name);
		buffer.append(" ");
		buffer.append(url);
		buffer.append(" ");
		buffer.append(type);
		buffer.append(" ");
		buffer.append("queneLev:");
		buffer.append(getQueneLev());
		return buffer.toString();
	}

}
