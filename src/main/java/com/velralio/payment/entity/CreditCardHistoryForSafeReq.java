/*
 * Paged request carrying a card number, history type, page index and page size, together with a
 * password and access token. No fastjson annotations are present, so the JSON keys come from
 * fastjson's default naming of the getters rather than from the capitalised field names.
 */
package com.velralio.payment.entity;

import com.velralio.framework.netmid.request.RequestOption;

public class CreditCardHistoryForSafeReq extends RequestOption{

	private int CardHistoryType;

	public String getAccessToken() {
		return AccessToken;
	}

	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}

	public int getCardHistoryType() {
		return CardHistoryType;
	}

	public void setCardHistoryType(int cardHistoryType) {
		CardHistoryType = cardHistoryType;
	}

	public long getCardNo() {
		return CardNo;
	}

	public void setCardNo(long cardNo) {
		CardNo = cardNo;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public String getPwd() {
		return Pwd;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}

	private String AccessToken;
	private long CardNo;

	private int PageIndex;

	private int PageSize;

	private String Pwd;
}
