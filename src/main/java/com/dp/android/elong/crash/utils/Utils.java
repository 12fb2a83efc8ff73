/*
 * Static helpers for a crash-reporting module: Java serialization of objects to and from files or
 * streams, appending crash text to a size-capped log file, and reading a device identifier. It
 * also converts times to and from a "/Date(millis+0800)/" text form and encrypts strings with
 * AES-CBC under a key cut or padded to 16 characters, returning Base64. Finally it builds a pooled
 * HTTP/HTTPS client and a JSON object that carries the shared request headers. The methods share
 * no mutable state; only the IV array and the log tag are common.
 */
package com.dp.android.elong.crash.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.crash.constants.IConfig;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import java.util.Calendar;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.AESFastEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class Utils {

	/**
	 * Sixteen bytes, one AES block, passed as the CBC IV to every encryptByKey call, so the same
	 * input and key always give the same output.
	 */
	public static final byte ENCRYPT_IV[] = new byte[16];
	private static final String TAG = "LogUtils";
	/**
	 * Returns null when the file is missing or on any read or class error; those errors are
	 * logged, not thrown.
	 */
	public static final Object restoreObject(String path) {
		File file = new File(path);
		if (!file.exists())
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			return ois.readObject();
		} catch (FileNotFoundException ex) {
			LogWriter.logException(TAG, "", ex);
		} catch (IOException ex) {
			LogWriter.logException(TAG, "", ex);
		} catch (ClassNotFoundException ex) {
			LogWriter.logException(TAG, "", ex);
		} finally {
			try {
				if (ois != null)
					ois.close();
				if (fis != null)
					fis.close();
			} catch (IOException ex) {
				LogWriter.logException(TAG, "", ex);
			}
		}
		return null;
	}
	/**
	 * Closes the caller's stream as well, so the stream cannot be reused after this call.
	 */
	public static final Object restoreObjectByBinarySystem(InputStream stream) {
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(stream);
			return ois.readObject();
		} catch (FileNotFoundException ex) {
			LogWriter.logException(TAG, "", ex);
		} catch (IOException ex) {
			LogWriter.logException(TAG, "", ex);
		} catch (ClassNotFoundException ex) {
			LogWriter.logException(TAG, "", ex);
		} finally {
			try {
				if (ois != null)
					ois.close();
				if (stream != null)
					stream.close();
			} catch (IOException ex) {
				LogWriter.logException(TAG, "", ex);
			}
		}
		return null;
	}
	/**
	 * FileOutputStream truncates an existing file, so each save replaces the earlier object;
	 * failures are only logged.
	 */
	public static final void saveObject(String path, Object obj) {
		File file = new File(path);
		FileOutputStream fis = null;
		ObjectOutputStream ois = null;
		try {
			fis = new FileOutputStream(file);
			ois = new ObjectOutputStream(fis);
			ois.writeObject(obj);
		} catch (FileNotFoundException ex) {
			LogWriter.logException(TAG, "", ex);
		} catch (IOException ex) {
			LogWriter.logException(TAG, "", ex);
		} finally {
			try {
				if (ois != null)
					ois.close();
				if (fis != null)
					fis.close();
			} catch (IOException ex) {
				LogWriter.logException(TAG, "", ex);
			}
		}
	}
	/**
	 * Example: "/Date(1500000000000+0800)/" loses its prefix and suffix, leaving "1500000000000"
	 * to parse. Text with "/Date(" but no "+0800)/" suffix returns -1. A null argument or
	 * non-digit remains throws, because nothing here catches those errors.
	 */
	public static final long JSONDatetoMillisDate(String jsonDate) {
		jsonDate = jsonDate.trim();
		if (jsonDate.contains("/Date(")) {
			jsonDate = jsonDate.replace("/Date(", "");
			if (jsonDate.contains("+0800)/")) {
				jsonDate = jsonDate.replace("+0800)/", "");
				return Long.parseLong(jsonDate);
			}
		}
		return -1l;
	}
	/**
	 * 取设备ID
	 * 
	 * @param mContext
	 * @return
	 */
	public static final String getDeviceID(Context mContext) {
		String deviceID = null;
		try {
			TelephonyManager telManager = ((TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE));
			deviceID = telManager.getDeviceId();
			/** deviceID为空时改用android id */
			if (TextUtils.isEmpty(deviceID)) {
				deviceID = Settings.Secure.getString(mContext.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
		} catch (Exception e) {
				deviceID = Settings.Secure.getString(mContext.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			
		}
		return deviceID;
	}
	/**
	 * The stack trace and the message are each appended as their own entry, with a CRLF in front.
	 * Both are written when both are given.
	 */
	public static void writeErrorInfo(Context context,Throwable ex,String s){
		if (ex != null) {
			writeLog("/data/data/"+PackageUtils.getPackageName(context)+"/crashlog.txt", "\r\n" +LogWriter.getStackTrace(ex));
		}
		if(s != null) {
			writeLog("/data/data/"+PackageUtils.getPackageName(context)+"/crashlog.txt", "\r\n" +s);
		}
	}

	/**
	 * Writes only when IConfig.WRITE_LOG_TO_WHERE is 2 and auto-test mode is off.
	 */
	public static void writeLog(String filePath, String content) {
		if (IConfig.WRITE_LOG_TO_WHERE != 2 || IConfig.AUTO_TEST_ON)
			return;
		File file = new File(filePath);
		// Once the file passes 30,000,000 bytes it is deleted, and the append below starts a fresh
		// file.
		if (file.exists() && file.length() > 30000000L) {
				file.delete();
		}
		FileWriter wr;
		try {
			wr = new FileWriter(filePath, true);
			wr.write(content);
			wr.close();
		} catch (IOException e) {
			LogWriter.logException(TAG, "", e);
		}
	} 
	public static final Calendar getCalendarInstance() {
		// The fixed +08:00 zone matches the "+0800" suffix that toJSONDate writes and
		// JSONDatetoMillisDate expects.
		return Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
	}
	/**
	 * Inverse of JSONDatetoMillisDate: 1500000000000 ms becomes "/Date(1500000000000+0800)/".
	 */
	public static final String toJSONDate(Calendar mCalendar) {
		long millisecond = mCalendar.getTimeInMillis();
		return "/Date(" + millisecond + "+0800)/";
	}
	/**
	 * Right-pads with '0' characters up to 16: "abc" becomes "abc0000000000000".
	 */
	private static String convet2Substi16Byte(String key)
	{
	
		StringBuffer sb = new StringBuffer(key);
		for(int i = 0;i< 16 - key.length();i++)
		{
			sb.append("0");
		}
		return sb.toString();
		
	}
	/**
	 * Keys longer than 16 characters keep their first 16. An empty or null key yields null.
	 */
	private static String convertTo16Key(String key)
	{
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		if(key.length() == 16)
			return key;
		else if(key.length() > 16)
		{
			CharSequence charSequence = key.subSequence(0, 16);
			return charSequence.toString();
		}
		else if(key.length() < 16)
		{
			return convet2Substi16Byte(key);
		}
		return null;
	}
	/**
	 * 加密字符串
	 * @param input
	 * @param keyS 密钥
	 * @return
	 */
	public static final String encryptByKey(String input, String keyS) {
		try {
			String temp = convertTo16Key(keyS);
			byte[] key = temp.getBytes();
			BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
					new CBCBlockCipher(new AESFastEngine()));
			cipher.init(true, new ParametersWithIV(new KeyParameter(key),
					ENCRYPT_IV));
			byte[] tempI = input.getBytes("utf-8");
			// getOutputSize leaves room for the padding block. For example, 5 input bytes reserve
			// 16 and 16 bytes reserve 32, because PKCS7 padding always adds at least one byte.
			byte[] outputBytes = new byte[cipher.getOutputSize(tempI.length)];
			int processed = cipher.processBytes(tempI, 0, tempI.length,
					outputBytes, 0);
			int offset = processed;
			// doFinal writes the padded last block after the bytes already processed. The sum
			// gives the true ciphertext length, which is then copied into an exact-size array.
			offset += cipher.doFinal(outputBytes, offset);
			byte[] output1 = new byte[offset];
			System.arraycopy(outputBytes, 0, output1, 0, offset);
			return Base64.encode(output1);
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
		}
		return null;
	}
	/**
	 * Returns null if setup throws. The thread-safe connection manager allows one client to be
	 * shared across threads.
	 */
	public static final HttpClient CreateHttpsClient(){
    	DefaultHttpClient httpClient = null;
		
		try {
	        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
	        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	        BasicHttpParams params = new BasicHttpParams();
	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
	        HttpProtocolParams.setUseExpectContinue(params, true); 
	        // All three waits use 30,000 ms: getting a pooled connection, connecting, and socket
	        // reads.
	        ConnManagerParams.setTimeout(params, 30000);  
	        HttpConnectionParams.setConnectionTimeout(params, 30000);
	        HttpConnectionParams.setSoTimeout(params, 30000);
	        SchemeRegistry registry = new SchemeRegistry();
	        // Plain HTTP on port 80 and TLS on port 443 share the same parameters and pool.
	        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        registry.register(new Scheme("https", sf, 443));
	        ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params,registry);
	        httpClient = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
			
		}
		return httpClient;
     } 
	/**
	 * Copies every header entry into a nested object, giving {"Header": {name: value, ...}}. An
	 * empty header map gives {"Header": {}}.
	 */
	public static JSONObject getPublicJSON() {
		Map<String, String> headers = HttpHeader.getHttpHeader();
		
		JSONObject header = new JSONObject();
		Set<Entry<String, String>> headerEntrys = headers.entrySet();
		for (Entry<String, String> headerEntry : headerEntrys) {
			header.put(headerEntry.getKey(), headerEntry.getValue());
		}
		
		JSONObject public_json = new JSONObject();
		public_json.put("Header", header);
		return public_json;
	}
}
