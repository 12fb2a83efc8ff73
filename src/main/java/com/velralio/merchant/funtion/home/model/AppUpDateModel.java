/*
 * Holds one update-check reply: BMSAboutActivity parses the JSON into it with fastjson, then reads
 * these fields to decide whether to prompt an update, what to show and where to download from.
 */
package com.velralio.merchant.funtion.home.model;

import java.io.Serializable;

public class AppUpDateModel implements Serializable {
	private static final long serialVersionUID = 254605811602090071L;
	/**
	 * When empty, the about screen shows a default string resource as the dialog message instead.
	 */
	private String boxContent;// 弹窗内容
	private String boxTitle;// 弹窗标题
	private long createTime;
	private String editionName;// 软件版本名称
	private int editionNumber;// 软件版本号
	private String key;// 软件版本key
	/**
	 * Passed to UpdateService under the "updatePath" extra when the user accepts the update.
	 */
	private String packageUrl;// 下载路径
	/**
	 * BMSAboutActivity shows an update only when this is 1 and status is 1; any other pair is
	 * treated as no new version.
	 */
	private int platform;// 平台
	private int status;// 状态(1:启用)
	/**
	 * The two readers split this value differently: only 1 gives a plain cancel button, and only 2
	 * sets the receiver's force flag. So a value of 3 gives a closing button with a non-forced
	 * receiver.
	 */
	private int updateType;// 更新升级方式(1:普通方式,2:强制升级)

	public String getBoxContent() {
		return boxContent;
	}

	public void setBoxContent(String boxContent) {
		this.boxContent = boxContent;
	}

	public String getBoxTitle() {
		return boxTitle;
	}

	public void setBoxTitle(String boxTitle) {
		this.boxTitle = boxTitle;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getEditionName() {
		return editionName;
	}

	public void setEditionName(String editionName) {
		this.editionName = editionName;
	}

	public int getEditionNumber() {
		return editionNumber;
	}

	public void setEditionNumber(int editionNumber) {
		this.editionNumber = editionNumber;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	/**
	 * Used in the about screen's log output when a new version is found.
	 */
	@Override
	public String toString() {
		return "AppUpDateModel{" +
				"boxContent='" + boxContent + '\'' +
				", boxTitle='" + boxTitle + '\'' +
				", createTime=" + createTime +
				", editionName='" + editionName + '\'' +
				", editionNumber=" + editionNumber +
				", key='" + key + '\'' +
				", packageUrl='" + packageUrl + '\'' +
				", platform=" + platform +
				", status=" + status +
				", updateType=" + updateType +
				'}';
	}
}
