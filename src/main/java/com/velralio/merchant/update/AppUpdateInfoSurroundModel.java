/*
 * Holds the envelope of a version-update reply as fastjson parses it: a status code and
 * description, a server address, a new-version flag, and the update details under the "data" key.
 * Each field is bound to its JSON key by JSONField, and the accessors let fastjson fill the object
 * and callers read it.
 */
package com.velralio.merchant.update;

import com.alibaba.fastjson.annotation.JSONField;

public class AppUpdateInfoSurroundModel {
	@JSONField(name = "retcode")
	private String retcode;
	@JSONField(name = "retdesc")
	private String retdesc;
	@JSONField(name = "serverIp")
	private String serverIp;
	/**
	 * Primitive boolean, so a reply without "hasNew" leaves it false.
	 */
	@JSONField(name = "hasNew")
	private boolean hasNew;
	/**
	 * The nested "data" object is parsed into this field, not into a field named data.
	 */
	@JSONField(name = "data")
	private AppUpdateInfoModel appUpdateInfoModel;

	/**
	 * No-argument form used when fastjson builds the object before setting fields.
	 */
	public AppUpdateInfoSurroundModel() {
		super();
	}

	public AppUpdateInfoSurroundModel(String retcode, String retdesc,
			String serverIp, boolean hasNew,
			AppUpdateInfoModel appUpdateInfoModel) {
		super();
		this.retcode = retcode;
		this.retdesc = retdesc;
		this.serverIp = serverIp;
		this.hasNew = hasNew;
		this.appUpdateInfoModel = appUpdateInfoModel;
	}

	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public String getRetdesc() {
		return retdesc;
	}

	public void setRetdesc(String retdesc) {
		this.retdesc = retdesc;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public boolean isHasNew() {
		return hasNew;
	}

	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
	}

	public AppUpdateInfoModel getAppUpdateInfoModel() {
		return appUpdateInfoModel;
	}

	public void setAppUpdateInfoModel(AppUpdateInfoModel appUpdateInfoModel) {
		this.appUpdateInfoModel = appUpdateInfoModel;
	}
	
	
}
