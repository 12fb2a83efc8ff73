/*
 * Builds the outgoing payload of one request from the settings that request carries. For a plain
 * request of type 1 with encryption on, or of type 4, getRequestParams returns form fields. For
 * type 1 with encryption off, getRequestBody returns the raw JSON bytes and adjusts the headers.
 * For a multi request, getMultiPartRequestBody writes a file part and a JSON part into bytes. Each
 * method returns null when its form does not apply, so at most one of the two plain methods gives
 * a result for a given request.
 */
package com.velralio.baseframe.net.volley.request;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandEnumInterface;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.utils.AesEncryUtil;
import com.velralio.baseframe.net.volley.utils.Log;
import com.velralio.baseframe.net.volley.utils.RSAUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class BaseBodyConstructor {
	private FastJsonRequest request;
	private String TAG = "bodyConstructor";
	/**
	 * Kept across calls, so repeated calls put into the same map and the fixed keys overwrite
	 * earlier values.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	private PublicKey publicKey = null;
	private byte[] body;
	private CommandEnumInterface commandType;


	public BaseBodyConstructor(FastJsonRequest request) {
		this.request = request;
	}

	/**
	 * 获取请求参数，但是这里只是 返回 json 封装到 参数中。。您可以自己定制
	 * 
	 * @param requestData
	 * @return
	 */
	public Map<String, String> getRequestParams(JSONObject requestData) {
		if (request instanceof WrapedFastJsonRequest) {
			int reqType = ((WrapedFastJsonRequest) request).getRequestType();
			commandType = ((WrapedFastJsonRequest)request).getCommandType();
			boolean isEncrypt = ((WrapedFastJsonRequest) request).isISEncrypt();
			// With encryption off, type 1 falls through to null here, and its data goes out
			// through getRequestBody instead.
			if (reqType == 1) {
				if (isEncrypt) {
					// The JSON text is turned into bytes with the platform default charset,
					// encrypted with the certificate's RSA key, then Base64-encoded without line
					// breaks so the whole value fits one form field.
					byte[] postData = Base64.encode((byte[]) encrypt(getRSAPublicKey(),requestData.toString().getBytes()), Base64.NO_WRAP);
					params.put("req", new String(postData));
					return params;
				}

			} else if (reqType == 4) {//合作方数据请求
						// Type 4 sends the JSON unencrypted as the req field, with the command's
						// enum value as action.
						params.put("req", requestData.toString());
						params.put("action", commandType.getEnumValue());
						return params;		
			}
		}
		return null;
	}

	/**
	 * 获取请求Body，但是这里只是 返回 json 封装请求消息体
	 * 
	 * @param requestData
	 * @return
	 */
	public byte[] getRequestBody(JSONObject requestData) {
		if (request instanceof WrapedFastJsonRequest) {
			int reqType = ((WrapedFastJsonRequest) request).getRequestType();
			commandType = ((WrapedFastJsonRequest)request).getCommandType();
			boolean isEncrypt = ((WrapedFastJsonRequest) request).isISEncrypt();
			if (reqType == 1 && !isEncrypt) {
				((WrapedFastJsonRequest)request).getHeaderConstructor().removeHeader("Accept-Encoding");
				Map<String, String> additionMap = new HashMap<String, String>();
				additionMap.put("Content-Type", "application/json");
				((WrapedFastJsonRequest)request).getHeaderConstructor().addHeader(additionMap);
				StringRequestEntity paramsEntity;
				try {
					paramsEntity = new StringRequestEntity(requestData.toJSONString(), "text/xml", "UTF-8");
					// Only the entity's content string is used, turned into bytes with the
					// platform default charset. On an encoding error the method falls through to
					// null.
					body = paramsEntity.getContent().getBytes();
					return body;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}		
			}
		}
		return null;
	}
	/**
	 * 多文件上传专用
	 * @param requestData
	 * @return
	 */
	public byte[] getMultiPartRequestBody(JSONObject requestData) {
		if (request instanceof WrapedMultiFastJsonRequest) {
			commandType = ((WrapedMultiFastJsonRequest)request).getCommandType();
			String filePath = ((WrapedMultiFastJsonRequest)request).getFilePath();
			String jSONKey  = ((WrapedMultiFastJsonRequest)request).getJsonKey();
			String fileKey  = ((WrapedMultiFastJsonRequest)request).getFileKey();
			// The file path, JSON key and file key must be set on the request before this runs;
			// the parts are added to the entity object the request hands out.
			MultipartEntity multipartEntity = ((WrapedMultiFastJsonRequest)request).getMultipartEntity();
			// 增加 文件
			FileBody fileBody;
			fileBody = new FileBody(new File(filePath));
			multipartEntity.addPart(fileKey, fileBody);
			// 增加 json 信息
			((WrapedMultiFastJsonRequest)request).getHeaderConstructor().removeHeader("Accept-Encoding");
			try {
				multipartEntity.addPart(jSONKey, new StringBody(requestData.toJSONString(), Charset.forName("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					try {
						multipartEntity.writeTo(bos);
					} catch (IOException e) {
						// On a write error no partial body is returned; the request then fails in getBody.
						Log.e("", "IOException writing to ByteArrayOutputStream");
						return null;
					}
					byte[] body = bos.toByteArray();
					return body;
				}
						
		return null;
	}
	/**
	 * 加密
	 * 
	 * @param data
	 * @return
	 */
	public Object encrypt(Object key, Object data) {
		// The casts happen outside the try, so a key or data of the wrong type throws; failures
		// inside RSAUtil are logged and give null.
		PublicKey key2 = (PublicKey) key;
		byte[] dataBuf = (byte[]) data;
		try {
			return RSAUtil.encrypt(key2, dataBuf);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return null;
	}

	public Object decrypt(Object key, Object data) {
		String dataBuf = (String)data;
		try {
			return AesEncryUtil.decryptByKey(dataBuf,(String) key);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return null;
	}
	/**
	 * 获取本地公钥
	 * @return
	 */
	public PublicKey getRSAPublicKey() {
		try {
			// Loaded on first use from the public_key.der asset through HttpManager's global
			// context, which must be set by then. The key is cached per instance; after a failure
			// null is returned and the next call tries again.
			if(publicKey==null){
				final CertificateFactory cf = CertificateFactory.getInstance("X.509");
				InputStream in = HttpManager.getGlobalContext().getResources().getAssets().open("public_key.der");
				X509Certificate certificate = (X509Certificate) cf.generateCertificate(in);
				publicKey = certificate.getPublicKey();
				return publicKey;
			}else{
				return publicKey;	
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return null;
	}

}
