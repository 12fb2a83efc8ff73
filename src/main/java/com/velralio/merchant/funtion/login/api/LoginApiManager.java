/*
 * Lists the login-area server operations as enum constants, each pairing an operation name with a
 * path and a request type, and exposes them through IHusky getters for name, URL, type and queue
 * level. Every constant shown uses the three-argument constructor, so all share the login path and
 * queue level 2. The base URL is joined only inside getUrl, so a path replaced through setUrl is
 * still prefixed. Setters change state on a shared enum constant, so a change is seen by every
 * later user of it.
 */
package com.velralio.merchant.funtion.login.api;

import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.merchant.net.NetConstants;

public enum LoginApiManager implements IHusky  {

	//login4Client
	login("login4Client", LoginApiConstant.LOGIN, ReqType.JAVA_POST_BODY),
	//扫码登录设置
	setScanCodeStatus("setScanCodeStatus", LoginApiConstant.LOGIN, ReqType.JAVA_POST_BODY),
	//发送短信验证码到注册手机
    sendSMSCode4Client("sendSMSCode4Client",   LoginApiConstant.LOGIN, ReqType.JAVA_POST_BODY),
	//验证用户名是否已经存在
    validateUserName4Client("validateUserName4Client",   LoginApiConstant.LOGIN, ReqType.JAVA_POST_BODY),
	//获取图片验证码
    getVerifyCode("getVerifyCode",   LoginApiConstant.LOGIN, ReqType.JAVA_POST_BODY),
	//校验验证码是否正确
    checkValidateCode("checkValidateCode",   LoginApiConstant.LOGIN, ReqType.JAVA_POST_BODY),
	//重置密码
    submitReset4Client("submitReset4Client",   LoginApiConstant.LOGIN, ReqType.JAVA_POST_BODY),
	//查询当前用户的权限
    queryUserRights4Client("queryUserRights4Client", LoginApiConstant.LOGIN, ReqType.JAVA_POST_BODY),
    //设置接收消息的时间段
    setReceiveTime("setReceiveTime",   LoginApiConstant.LOGIN, ReqType.JAVA_POST_BODY),
    //绑定消息接收者
    bindHotelUser("bindHotelUser", LoginApiConstant.LOGIN, ReqType.JAVA_POST_BODY),
	//解除绑定消息接收者
    unBindHotelUser("unBindHotelUser",   LoginApiConstant.LOGIN, ReqType.JAVA_POST_BODY),
	//检查版本更新信息
    checkForUpdate("updateAPP/checkForUpdate", LoginApiConstant.LOGIN, ReqType.JAVA_POST_BODY),
	//退出登录
    logout4Client("logout4Client",  LoginApiConstant.LOGIN, ReqType.JAVA_POST_BODY),
	
	/**
	 * The constant list ends here; a new endpoint goes above this semicolon with its own name and
	 * request type.
	 */
	;
	
	private String name;
	private String url;
	private ReqType type;
	private int queueLev;

	/***
	 * 
	 * @param name
	 *            接口名称
	 * @param url
	 *            接口路径
	 * @param type
	 *            接口请求类型
	 */
	LoginApiManager(String name, String url, ReqType type) {
		// Defaults the queue level to 2; give a constant a fourth argument to set another level.
		this(name, url, type, 2);
	}

	LoginApiManager(String name, String url, ReqType type, int queueLev) {
		this.name = name;
		this.url = url;
		this.type = type;
		this.queueLev = queueLev;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getUrl() {
		// Joins at read time, for example NetConstants.SERVER_URL followed by the login path; the
		// operation name such as login4Client is held in name and is not part of this string.
		return NetConstants.SERVER_URL + this.url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public ReqType getType() {
		return this.type;
	}

	public void setType(ReqType type) {
		this.type = type;
	}
	

	public void setQueueLev(int queueLev) {
		this.queueLev = queueLev;
	}

	@Override
	public int getQueneLev() {
		return this.queueLev;
	}

	@Override
	public String toString() {
		return this.name + " " + this.url + " " + this.type+" queneLev:"+getQueneLev();
	}
}
