/*
 * Builds a .NET-style POST. The compress mode is chosen before base setup, the finished headers
 * are copied into the JSON parameters under "Header", and the built request goes URL-encoded into
 * a form body with the action, compress flag and trace ID. The target URL is the husky base URL
 * alone.
 */
package com.velralio.framework.netmid.process;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.request.RequestOption;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProcessDotNetPost extends BaseProcess {

	public ProcessDotNetPost(int method) {
		super(method);
	}

	@Override
	public void process(RequestOption option) {
		// Must come before super.process, because setHeaders copies option.getCompress() into the
		// compress header.
		setCompressType(option);
		super.process(option);
		if (option.getHttpHeader() != null) {
			JSONObject jsonObj = option.getJsonParam();
			if (jsonObj != null) {
				// The round trip through a JSON string turns the header map into a JSONObject.
				jsonObj.put("Header", JSON.parseObject(JSON.toJSONString(option.getHttpHeader())));
			} else {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("Header", JSON.parseObject(JSON.toJSONString(option.getHttpHeader())));
				option.setJsonParam(jsonObject);
			}
		}
		
		String req = option.build();
		String name = option.getHusky().getName();
		String pre = String.format(DOTNET_PREFIX, name, ProcessConfig.isCompressForDotNetResponse, traceID);
		String url = pre + URLEncoder.encode(req);
		
		//斜杠需转义
		url = validateString(url);
		byte[] bs;
		try {
			bs = url.getBytes(ProcessConfig.ACCEPT_CHARSET);
			option.setPostData(bs);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//设置url
		option.setUrl(option.getHusky().getUrl());

	}

	@Override
	protected void setHeaders(RequestOption option) {
		super.setHeaders(option);
	}

	/**
	 * url中的斜杠需要替换
	 */
	private static final String validateString(String value) {
		// If the first slash already has a backslash before it, nothing is escaped. Otherwise
		// every slash is, e.g. "a/b/c" becomes "a\/b\/c".
		int index = value.indexOf("/");
		if (index != -1) {
			if (index != 0) {
				if (value.charAt(index-1)=='\\') return value;
			}
		} else return value;
		return value.replace("/", "\\/");
	}
	
	/**
	 * 设置.NET服务的compress字段
	 */
	private void setCompressType(RequestOption option) {
		// When the flag is false, compress keeps whatever the option already held.
		if (ProcessConfig.isCompressForDotNetResponse) {
			option.setCompress("lzss");
		} 
	}
}
