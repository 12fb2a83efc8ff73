/*
 * Uploads image files to a server with HTTP POST, along two separate paths that share one lazily
 * created instance. The tagged uploadFile overloads set the tag field, check that the file exists
 * and hand off to toUploadFile. That method downscales the image with revitionImageSize,
 * re-encodes it as JPEG, adds a checksum and a length prefix to the JSON parameters, posts both
 * and reads a JSON success flag. The Context overload streams the raw file as one
 * multipart/form-data part in 128 KB chunks, adds device headers and reads one response line. The
 * timeout fields apply only to the first path.
 */
package com.velralio.merchant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.HttpsHelper;
import com.velralio.framework.netmid.process.MD5;
import com.velralio.merchant.net.JSONHelper;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;

public class UploadUtil {

	private static final String TAG = "UploadUtil";
	protected static final int WHAT_TO_UPLOAD = 1;
	protected static final int WHAT_UPLOAD_DONE = 2;
	private static final String CONTENT_TYPE = "multipart/form-data";
	private static final String CHARSET = "utf-8"; //设置编码

	/**
	 * 成功
	 */
	public final static int UPLOAD_SUCCESS_CODE = 1;

	/**
	 * 文件不存在
	 */
	public final static int UPLOAD_FILE_NOT_EXISTS_CODE = 2;

	/**
	 * 服务器出错
	 */
	public final static int UPLOAD_SERVER_ERROR_CODE = 3;
	/**
	 * Sent only in the Content-Type header of toUploadFile; the Context overload declares its own
	 * local boundary instead.
	 */
	private String boundary = "---------------------------7db1c523809b2"; //边界标识
	private static UploadUtil uploadUtil;
	private int readTimeOut = 5 * 1000; //读取超时
	private int connectTimeout = 5 * 1000; //超时时间
	private boolean isSuccess = false;

	private UploadUtil() {

	}

	/**
	 * 单例模式
	 */
	public static UploadUtil getInstance() {

		// Builds the shared instance on the first call, so every caller shares its tag, timeouts
		// and isSuccess.
		if (null == uploadUtil) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public synchronized boolean uploadFile(String filePath, String RequestURL, JSONObject param) throws Exception, JSONException {
		if (null == filePath) {
			throw new Exception("文件不存在");
		}
		// Clears any tag left by an earlier four-argument call, so this upload reads the "Success"
		// key.
		this.tag = null;
		File file = new File(filePath);
		return uploadFile(file, RequestURL, param);
	}

	/**
	 * Written by the public overloads and read in toUploadFile; both run inside the synchronized
	 * call, so the tag belongs to the current upload.
	 */
	private String tag;

	public synchronized boolean uploadFile(String filePath, String RequestURL, JSONObject param, String tag) throws Exception,
			JSONException {
		if (null == filePath) {
			throw new Exception("文件不存在");
		}
		this.tag = tag;
		File file = new File(filePath);
		return uploadFile(file, RequestURL, param);
	}

	/**
	 * Holds the zero-padded prefix from the latest upload, for example "057" for 57 characters of
	 * JSON text.
	 */
	private String length;

	/**
	 * A null file path is rejected by the callers, and here a path with no file behind it raises
	 * the same message.
	 */
	private boolean uploadFile(final File file, final String RequestURL, final JSONObject param) throws Exception,
			JSONException {
		if (null == file || !file.exists()) {
			throw new Exception("文件不存在");
		}
		return toUploadFile(file, RequestURL, param);
	}

	private boolean toUploadFile(File file, String RequestURL, JSONObject param) throws Exception, JSONException {
		// Resets the static field behind getRequestTime; the local declared next shadows it and
		// holds the start timestamp.
		requestTime = 0;
		long requestTime = System.currentTimeMillis();
		long responseTime = 0;
		isSuccess = false;
		try {
			// An IOException while opening or decoding the file is caught below and rethrown as a
			// generic upload failure.
			Bitmap originBitmap = revitionImageSize(file.getPath());
			if (originBitmap == null) {
				return false;
			}
			byte[] bitmapByte = Bitmap2Bytes(originBitmap);
			// Adds the checksum to the caller's own JSONObject, so the caller's object still holds
			// it after the call.
			param.put("checkSum", MD5.getMD5String(bitmapByte));
			//参数需要length
			length = String.format("%03d", param.toString().length());
			// %03d pads to at least three digits: 57 characters give "057", and 1234 give "1234"
			// with no padding.
			String paramStr = length + param.toString();

			byte[] paramByte = paramStr == null ? null : paramStr.getBytes();

			URL url = new URL(RequestURL);
			HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			conn.setReadTimeout(readTimeOut);
			conn.setConnectTimeout(connectTimeout);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			conn.setRequestProperty("sessiontoken", AppUtils.getSession());
			conn.setRequestProperty("file-group", "mofunapp");

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			BufferedOutputStream byteout = new BufferedOutputStream(dos);
			// The body has no part delimiters: the leading digits give the length of the parameter
			// text, and the JPEG bytes follow directly.
			byteout.write(paramByte);
			byteout.write(bitmapByte);
			byteout.flush();
			byteout.close();
			dos.close();
			// The pixels can be freed here because bitmapByte already holds the encoded copy.
			originBitmap.recycle();
			originBitmap = null;
			System.gc();
			// Blocks until the server answers; any status other than 200 returns false instead of
			// throwing.
			int res = conn.getResponseCode();
			responseTime = System.currentTimeMillis();
			long time = (responseTime - requestTime) / 1000;
			if (res == 200) {
				InputStream in = conn.getInputStream();
				//				紧接着第一步，下面流程直接从服务器读取数据
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				// Reads the whole response into memory before it is decoded as UTF-8.
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				String jsString = new String(out.toByteArray(), "utf-8");
				String str = JSONHelper.validateJsonString(jsString);
				JSONObject jsonObject = JSONObject.parseObject(str);
				// Only this tag reads "IsError" and records the returned fileId in
				// Bimp.fileIdList; every other caller reads "Success". The tag field keeps the
				// value passed to the four-argument call; three-argument calls clear it.
				if ("CustomerServiceComplaintFillinActivity".equals(tag)) {
					isSuccess = !jsonObject.getBoolean("IsError");
					if (isSuccess) {
						String fileId = jsonObject.getString("fileId");
						Bimp.fileIdList.add(fileId);
					}
				} else {
					isSuccess = jsonObject.getBoolean("Success");
				}
				return isSuccess;
			} else {
				return false;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new Exception("上传失败");
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception("上传失败");
		}
	}

	/**
	 * Every path through this method returns null, including a 200 response, so the return value
	 * carries no outcome.
	 */
	public String uploadFile(final Context context, String filepath, String uploadUrl) {
		String end = "\r\n";
		String Hyphens = "--";
		// Shadows the boundary field; the header and every delimiter below use this value.
		String boundary = "******";
		DataOutputStream ds = null;
		InputStream inStream = null;
		URL url = null;
		try {
			url = new URL(uploadUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		HttpURLConnection con = null;
		try {
			// Takes the HTTPS branch only when the helper supplies a socket factory; otherwise,
			// even for https URLs, it uses the default connection setup.
			if ("https".equals(url.getProtocol().toLowerCase()) && HttpsHelper.getUrlConnectionSSlFactory() != null) {
				HttpsURLConnection httpsCon = (HttpsURLConnection) NBSInstrumentation.openConnection(url
						.openConnection());
				httpsCon.setSSLSocketFactory(HttpsHelper.getUrlConnectionSSlFactory());
				httpsCon.setHostnameVerifier(HOSTNAME_VERIFIER);
				con = httpsCon;
			} else {
				con = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}
		/* 分块传输，每块128kB */
		int BUFFER_SIZE = 1024 * 128; // 128kB
		// Chunked streaming sends the body in 128 KB chunks without buffering it whole or setting
		// Content-Length.
		con.setChunkedStreamingMode(BUFFER_SIZE);
		/* 允许Input. Output，不使用Cache */
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setUseCaches(false);
		/* 设置传送的method=POST */
		try {
			con.setRequestMethod("POST");
		} catch (ProtocolException e1) {
			e1.printStackTrace();
			return null;
		}

		/* setRequestProperty */
		con.setRequestProperty("Connection", "Keep-Alive");
		con.setRequestProperty("Charset", "UTF-8");
		con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
		con.setRequestProperty("sessionToken", AppUtils.getSession());
		con.setRequestProperty("file-group", "mofunapp");
		con.setRequestProperty("ChannelId", Utils.getChannelID());

		con.setRequestProperty("deviceId", AppUtils.getDeviceInfo(context));
		con.setRequestProperty("deviceName", android.os.Build.MODEL);
		con.setRequestProperty("platform", "Android");
		con.setRequestProperty("platformVersion", android.os.Build.VERSION.SDK_INT + "");
		con.setRequestProperty("appversion", AppUtils.getAppVersionName(context));

		/* 设置DataOutputStream */
		try {
			ds = new DataOutputStream(con.getOutputStream());
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}
		InputStreamReader isr = null;

		try {
			ds.writeBytes(Hyphens + boundary + end);
			// The filename is the text after the last '/': "/sdcard/a/b.jpg" gives "b.jpg", and a
			// path with no '/' is used whole.
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"file\"; filename=\""
					+ filepath.substring(filepath.lastIndexOf("/") + 1) + "\"" + end);
			ds.write(("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ filepath.substring(filepath.lastIndexOf("/") + 1) + "\"" + end + "Content-Type: image/jpg"
					+ end).getBytes());
			// The blank line ends the part headers, so the file bytes that follow form the part
			// body.
			ds.writeBytes(end);
			/* 取得文件的FileInputStream */
			FileInputStream fStream = null;
			try {
				fStream = new FileInputStream(filepath);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				// An early return here still runs the outer finally, which closes ds.
				return null;
			}

			/* 每次最多写入BUFFER_SIZE字节 */
			int bufferSize = BUFFER_SIZE;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			/* 从文件读取数据至缓冲区 */
			try {
				// Copies at most 128 KB per read until the file reports end of stream.
				while ((length = fStream.read(buffer)) != -1) {
					/* 将资料写入DataOutputStream中 */
					ds.write(buffer, 0, length);
				}
			} catch (IOException e2) {
				e2.printStackTrace();
				return null;

			} finally {
				if (fStream != null) {
					try {
						fStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// The CRLF before the closing delimiter ends the file part, and the trailing "--"
			// marks the end of the multipart body.
			ds.writeBytes(end);
			ds.writeBytes(Hyphens + boundary + Hyphens + end);
			ds.flush();
			int res = con.getResponseCode();
			if (res == 200) {
				inStream = con.getInputStream();
				// 只读取响应的第一行，结果不返回
				isr = new InputStreamReader(inStream, "utf-8");
				new BufferedReader(isr).readLine();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// One IOException while closing ds stops inStream from being closed.
			try {
				if (ds != null) {
					ds.close();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Passes each check to the platform's default verifier at call time; it is used only on the
	 * HTTPS branch of the Context overload.
	 */
	private static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	public interface uploadProcessListener {
	}

	public int getReadTimeOut() {
		return readTimeOut;
	}

	public void setReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	private static int requestTime = 0;

	public static int getRequestTime() {
		return requestTime;
	}

	/**
	 * Returns null if JPEG encoding runs out of memory; quality 100 keeps the most detail at the
	 * largest size.
	 */
	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bytes = null;
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 将bitmap所占的空间.越小所占空间越小
			bytes = baos.toByteArray();
		} catch (OutOfMemoryError localOutOfMemoryError) {
			bytes = null;
			localOutOfMemoryError.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Two passes over the file: the first reads only the dimensions, and the second decodes at the
	 * chosen power-of-two sample size.
	 */
	public Bitmap revitionImageSize(String pathName) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(pathName)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 设置为true则只量度，但不返回Bitmap对象
		options.inJustDecodeBounds = true;
		NBSBitmapFactoryInstrumentation.decodeStream(in, null, options);
		in.close();
		int i = 0;
		while (true) {
			//宽度和高度都不大于2048时按当前比例解码，否则继续缩小
			if ((options.outWidth >> i <= 2048) && (options.outHeight >> i <= 2048)) {
				in = new BufferedInputStream(new FileInputStream(new File(pathName)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(in, null, options);
				return bitmap;
			}
			i += 1;
		}
	}
}
