/*
 * Holds the path segment that every ImageApiManager request appends to the server URL.
 */
package com.velralio.merchant.funtion.image.api;

public class ImageApiConstant
{


	public static final String IMAGE = "ebkpicture/";

	
}
