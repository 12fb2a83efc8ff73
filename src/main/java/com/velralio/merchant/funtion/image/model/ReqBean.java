/*
 * Wraps a list of strings under the key req and turns it into JSON with fastjson; for example a
 * list holding "a" gives {"req":["a"]}.
 */
package com.velralio.merchant.funtion.image.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class ReqBean implements Serializable
{
	private List<String> req;

	public List<String> getReq()
	{
		return req;
	}

	public ReqBean()
	{
	}

	public ReqBean(List<String> req)
	{
		this.req = req;
	}

	public void setReq(List<String> req)
	{
		this.req = req;
	}

	@Override
	public String toString()
	{
		ReqBean reqBean = new ReqBean(req);
		return converJavaBeanToJson(reqBean);
	}

	/**
	 * Returns an empty string for a null bean or an empty result, never null.
	 */
	public String converJavaBeanToJson(Object javaBean)
	{
		if (javaBean == null)
		{
			return "";
		}
		String string = JSON.toJSONString(javaBean);
		if (!TextUtils.isEmpty(string))
		{
			return string;
		}
		return "";
	}

}
