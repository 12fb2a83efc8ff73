/*
 * Holds mutable global settings for request processing: the compression choice, the .NET response
 * compression flag, fixed header values, cache lifetime and an optional trace ID forwarded as a
 * header.
 */
package com.velralio.framework.netmid.process;

public class ProcessConfig {

	/**
	 * 与服务器交换时的key
	 */
	public static String apiKey = "YOUR_API_KEY";
	/**
	 * 压缩方式(gzip/lzss)
	 */
	public static String compressType = "gzip";

	/**
	 * ProcessDotNetPost reads this both to set compress to lzss and as the flag in its form body.
	 */
	public static boolean isCompressForDotNetResponse = true;

	/**
	 * 缓存数据可用的时间
	 */
	public final static long CACHE_EXPIRETIME = 24 * 60 * 60 * 1000;
	public final static String ACCEPT_CHARSET = "utf-8";
	public final static String CONTENT_TYPE = "application/x-www-form-urlencoded";

	/**
	 * Trace ID
	 */
	public static String traceId;

	public static interface CompressType {
		/**
		 * gzip 压缩
		 */
		public static final String GZIP = "gzip";
		/**
		 * lzss压缩
		 */
		public static final String LZSS = "lzss";
	}
}
