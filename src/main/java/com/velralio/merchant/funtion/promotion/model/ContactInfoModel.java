/*
 * Holds one contact's user ID, job name, email, name and phone, plus a second numeric user ID,
 * read and written through plain getters and setters. The fields start at -1 and at empty strings,
 * so a value that was never set reads as -1 or "" rather than null.
 */
package com.velralio.merchant.funtion.promotion.model;

public class ContactInfoModel
{

	/**
	 *MIS用户ID
	 */
	private int actorId = -1;

	/**
	 *职位名称
	 */
	private String jobName = "";

	/**
	 *MIS用户Email
	 */
	private String misUserEmail = "";

	/**
	 *MIS用户名称
	 */
	private String misUserName = "";

	/**
	 *MIS用户手机
	 */
	private String misUserPhone = "";
	/**
	 *DBCXO系统ID
	 */
	private int misUserId = -1;

	/**
	 * Returns -1 until setActorId is called; getMisUserId uses the same -1 default.
	 */
	public int getActorId()
	{
		return actorId;
	}

	public void setActorId(int actorId)
	{
		this.actorId = actorId;
	}

	public String getJobName()
	{
		return jobName;
	}

	public void setJobName(String jobName)
	{
		this.jobName = jobName;
	}

	public String getMisUserEmail()
	{
		return misUserEmail;
	}

	public void setMisUserEmail(String misUserEmail)
	{
		this.misUserEmail = misUserEmail;
	}

	public String getMisUserName()
	{
		return misUserName;
	}

	public void setMisUserName(String misUserName)
	{
		this.misUserName = misUserName;
	}

	public String getMisUserPhone()
	{
		return misUserPhone;
	}

	public void setMisUserPhone(String misUserPhone)
	{
		this.misUserPhone = misUserPhone;
	}

	public int getMisUserId()
	{
		return misUserId;
	}

	public void setMisUserId(int misUserId)
	{
		this.misUserId = misUserId;
	}

}
