/*
 * Holds one member's profile and session state as a plain mutable bean. Every field is reached
 * only through a getter and setter pair that stores or returns the value unchanged, with no
 * validation and no derived values. Because the class is Serializable, a whole instance can be
 * written to a file and read back with Utils.saveObject and Utils.readObject. That includes the
 * session token and the login flags. Nothing in the class ties fields to each other, so whoever
 * sets them must keep related fields consistent, such as the login flags and the token.
 */
package com.velralio.myelong.usermanager.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 会员信息Entity
 * 
 */
public class UserEntity implements Serializable {

	/**
	 * Fixed at 1, so saved copies still load after compatible edits. Changing it, or changing a
	 * field's type, makes ObjectInputStream reject older files, and Utils.readObject then returns
	 * null.
	 */
	private static final long serialVersionUID = 1L;

	// 会员姓名
	private String name;
	// 会员卡号
	private long cardNo = 0;
	// ID标识符
	private String id;
	// 手机号码
	private String phoneNo;
	// 性别
	private String gender;
	// 注册日期
	private Date registerDate;
	// 邮件
	private String email;
	// 积分
	private int creditCount;
	// 会员等级
	private int userLevel = 0;
	// 金额使用标记
	private int userCouponValue = 0;
	// 是否已登录，默认false
	private boolean isLogin = false;
	// 是否动态登录，默认false
	private boolean isDynamicLogin = false;
	// 礼品卡金额
	private double giftCardAmount;
	// 礼品卡帐户是否设置了密码 true-设置了,false-未设置
	private boolean hasSetPwdForCashAccount;
	// 从会员体系获取到的token字符串
	private String sessionToken;
	// 是否自动登录
	private boolean isAutoLogin;
	// 用户名
	private String accountNumber;
	// 昵称
	private String nickName;
	// 出生日期
	private String birthday;
	// 用户头像地址
	private String portraitUrl;
	// 会员等级id
	private String gradeId;
	// 会员等级名
	private String gradeName;
	// 会员等级昵称
	private String gradeNickname;
	// 会员经验值总数
	private long expTotal;
	// 可用的会员积分
	private long expAvailiable;
	// 最大经验值
	private long maxExp;
	// 代理消息
	private String proxy;
	// 是否代理
	private boolean isProxy;
	// 新会员等级
	private int newMemelevel;
	// 星票
	private String starTicket;
	// 星票过期时间
	private long starTicketExpirationTime;

	/**
	 * 获取姓名
	 * 
	 * @return 会员姓名
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取ID
	 * 
	 * @return 会员id
	 */
	public String getId() {
		return id;
	}

	/**
	 * 获取会员卡号
	 * 
	 * @return 会员卡号
	 */
	public long getCardNo() {
		// Returns 0 until setCardNo is called, because the field starts at 0. Being a long, a card
		// number written with leading zeros loses them.
		return cardNo;
	}

	/**
	 * 获取手机号码
	 * 
	 * @return 会员手机号码
	 */
	public String getPhoneNo() {
		return phoneNo;
	}

	/**
	 * 获取性别
	 * 
	 * @return 会员性别
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * 获取注册时间
	 * 
	 * @return 会员注册时间
	 */
	public Date getRegisterDate() {
		// Returns the stored Date object itself, not a copy, so a caller that mutates it also
		// changes this entity.
		return registerDate;
	}

	/**
	 * 获取会员邮箱
	 * 
	 * @return 会员邮箱
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * 获取会员积分
	 * 
	 * @return 会员积分
	 */
	public int getCreditCount() {
		return creditCount;
	}

	/**
	 * 会员等级
	 * 
	 * @return 会员等级
	 */
	public int getUserLevel() {
		// Starts at 0, and the setter accepts any int, so no range of levels is enforced here.
		return userLevel;
	}

	/**
	 * Returns 0 unless setUserCouponValue stored another value.
	 */
	public int getUserCouponValue() {
		return userCouponValue;
	}

	/**
	 * 返回是否已经登陆
	 * 
	 * @return true-登录,false-未登录
	 */
	public boolean isLogin() {
		// The flag changes only through setLogin; setting or clearing sessionToken does not touch
		// it.
		return isLogin;
	}

	/**
	 * 返回礼品卡余额
	 * 
	 * @return 礼品卡余额
	 */
	public double getGiftCardAmount() {
		return giftCardAmount;
	}

	/**
	 * 返回是否已经设置过支付密码（true-已设置，false-未设置）
	 * 
	 * @return 是否已经设置过密码
	 */
	public boolean isHasSetPwdForCashAccount() {
		return hasSetPwdForCashAccount;
	}

	/**
	 * 返回memberToken
	 * 
	 * @return memberToken
	 */
	public String getSessionToken() {
		return sessionToken;
	}

	/**
	 * 设置姓名
	 * 
	 * @param name
	 *            姓名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置会员ID
	 * 
	 * @param id
	 *            会员ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 设置会员卡号
	 * 
	 * @param cardNo
	 */
	public void setCardNo(long cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * 设置手机号码
	 * 
	 * @param phoneNo
	 *            手机号码
	 */
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	/**
	 * 设置性别
	 * 
	 * @param gender
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * 设置注册时间
	 * 
	 * @param registerDate
	 */
	public void setRegisterDate(Date registerDate) {
		// Keeps the caller's Date reference, so later changes to that Date show up in this entity.
		this.registerDate = registerDate;
	}

	/**
	 * 设置注册邮箱
	 * 
	 * @param email
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 设置会员积分
	 * 
	 * @param creditCount
	 */
	public void setCreditCount(int creditCount) {
		this.creditCount = creditCount;
	}

	/**
	 * 设置会员等级
	 * 
	 * @param userLevel
	 */
	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public void setUserCouponValue(int userCouponValue) {
		this.userCouponValue = userCouponValue;
	}

	/**
	 * 设置是否登陆
	 * 
	 * @param isLogin
	 */
	public void setLogin(boolean isLogin) {
		// Changes only this flag; isAutoLogin, isDynamicLogin and sessionToken keep their values
		// and must be updated separately.
		this.isLogin = isLogin;
	}

	/**
	 * 设置礼品卡余额
	 * 
	 * @param giftCardAmount
	 *            礼品卡余额
	 */
	public void setGiftCardAmount(double giftCardAmount) {
		// Any double is stored, including a negative value; a double also cannot hold amounts such
		// as 0.1 exactly.
		this.giftCardAmount = giftCardAmount;
	}

	/**
	 * 设置礼品卡支付密码是否设置
	 * 
	 * @param hasSetPwdForCashAccount
	 */
	public void setHasSetPwdForCashAccount(boolean hasSetPwdForCashAccount) {
		this.hasSetPwdForCashAccount = hasSetPwdForCashAccount;
	}

	/**
	 * 设置memberToken
	 * 
	 * @param sessionToken
	 */
	public void setSessionToken(String sessionToken) {
		// Stored as given, and because the class is Serializable, the token is part of whatever
		// Utils.saveObject writes for this entity.
		this.sessionToken = sessionToken;
	}

	/**
	 * 现在是否自动登录
	 * 
	 * @return 是否自动登录
	 */
	public boolean isAutoLogin() {
		return isAutoLogin;
	}

	/**
	 * 设置是否自动登录
	 * 
	 * @param isAutoLogin
	 */
	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

	/**
	 * 取得用户名
	 * 
	 * @return String
	 */
	public String getAccountNumber() {
		return accountNumber;
	}

	/**
	 * 设置用户名
	 * 
	 * @param accountNumber
	 */
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/**
	 * 取得昵称
	 * 
	 * @return String
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * 设置昵称
	 * 
	 * @param nickName
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * 取得出生日期
	 * 
	 * @return String
	 */
	public String getBirthday() {
		return birthday;
	}

	/**
	 * 设置出生日期
	 * 
	 * @param birthday
	 */
	public void setBirthday(String birthday) {
		// Kept as free text with no format check, unlike registerDate, which is a Date.
		this.birthday = birthday;
	}

	/**
	 * 取得用户头像地址
	 * 
	 * @return String
	 */
	public String getPortraitUrl() {
		return portraitUrl;
	}

	/**
	 * 设置用户头像地址
	 * 
	 * @param portraitUrl
	 */
	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	/**
	 * 取得会员等级id
	 * 
	 * @return String
	 */
	public String getGradeId() {
		return gradeId;
	}

	/**
	 * 设置会员等级id
	 * 
	 * @param gradeId
	 */
	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	/**
	 * 取得会员等级名
	 * 
	 * @return String
	 */
	public String getGradeName() {
		return gradeName;
	}

	/**
	 * 设置会员等级名
	 * 
	 * @param gradeName
	 */
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	/**
	 * 取得会员等级昵称
	 * 
	 * @return String
	 */
	public String getGradeNickname() {
		return gradeNickname;
	}

	/**
	 * 设置会员等级昵称
	 * 
	 * @param gradeNickname
	 */
	public void setGradeNickname(String gradeNickname) {
		this.gradeNickname = gradeNickname;
	}

	/**
	 * 取得会员经验值
	 * 
	 * @return long
	 */
	public long getExpTotal() {
		return expTotal;
	}

	/**
	 * 设置会员经验值
	 * 
	 * @param expTotal
	 */
	public void setExpTotal(long expTotal) {
		// No relation to maxExp or expAvailiable is enforced, so expTotal may exceed maxExp.
		this.expTotal = expTotal;
	}

	/**
	 * 取得可用的会员积分
	 * 
	 * @return long
	 */
	public long getExpAvailiable() {
		return expAvailiable;
	}

	/**
	 * 设置可用的会员积分
	 * 
	 * @param expAvailiable
	 */
	public void setExpAvailiable(long expAvailiable) {
		this.expAvailiable = expAvailiable;
	}

	/**
	 * 取得当前会员等级的最大经验值
	 * 
	 * @return long
	 */
	public long getMaxExp() {
		return maxExp;
	}

	/**
	 * 设置当前会员等级的最大经验值
	 * 
	 * @param maxExp
	 */
	public void setMaxExp(long maxExp) {
		this.maxExp = maxExp;
	}

	/**
	 * 取得 代理消息
	 * 
	 * @return String
	 */
	public String getProxyMsg() {
		// Reads the String field proxy, which is separate from the boolean flag returned by
		// isProxy().
		return proxy;
	}

	/**
	 * 设置代理消息
	 * 
	 * @param proxy
	 */
	public void setProxyMsg(String proxy) {
		// Writes only the message text; the boolean flag is changed by setProxy(boolean), despite
		// the similar name.
		this.proxy = proxy;
	}

	public boolean isProxy() {
		return isProxy;
	}

	/**
	 * Sets only the flag and leaves the text returned by getProxyMsg unchanged.
	 */
	public void setProxy(boolean isProxy) {
		this.isProxy = isProxy;
	}

	/**
	 * 是否动态登录
	 */
	public boolean isDynamicLogin() {
		return isDynamicLogin;
	}

	/**
	 * 设置是否动态登录
	 */
	public void setDynamicLogin(boolean isDynamicLogin) {
		this.isDynamicLogin = isDynamicLogin;
	}

	/**
	 * 得到会员类型
	 */
	public int getNewMemelevel() {
		return newMemelevel;
	}

	/**
	 * 设置会员类型
	 */
	public void setNewMemelevel(int newMemelevel) {
		// Independent of userLevel: setting one never updates the other.
		this.newMemelevel = newMemelevel;
	}

	/**
	 * 返回starTicket
	 */
	public String getStarTicket() {
		return starTicket;
	}

	/**
	 * Leaves starTicketExpirationTime as it was; the ticket and its expiry are set separately.
	 */
	public void setStarTicket(String starTicket) {
		this.starTicket = starTicket;
	}

	/**
	 * 返回星票过期时间
	 * 
	 * @return
	 */
	public long getStarTicketExpirationTime() {
		return starTicketExpirationTime;
	}

	/**
	 * Stored as a raw long. Nothing in the class compares it with the current time or clears
	 * starTicket when it passes.
	 */
	public void setStarTicketExpirationTime(long starTicketExpirationTime) {
		this.starTicketExpirationTime = starTicketExpirationTime;
	}
}
