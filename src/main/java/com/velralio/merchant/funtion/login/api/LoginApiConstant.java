/*
 * Holds the path that the login request enum joins to the server base URL.
 */
package com.velralio.merchant.funtion.login.api;

public class LoginApiConstant {
	public static final String LOGIN = "ebk-authentication-api/";
	
}
