/*
 * Holds the app's custom permission name strings as compile-time constants in a nested permission
 * class, so code can refer to them by field instead of repeating the literal strings.
 */
package com.velralio.merchant;

public final class Manifest {
	public static final class permission {
		/**
		 * Allows your app to receive messages from push service.
		 */
		public static final String MIPUSH_RECEIVE = "com.velralio.merchant.permission.MIPUSH_RECEIVE";
		public static final String PROCESS_PUSH_MSG = "com.velralio.merchant.permission.PROCESS_PUSH_MSG";
		public static final String PUSH_PROVIDER = "com.velralio.merchant.permission.PUSH_PROVIDER";
		public static final String PUSH_WRITE_PROVIDER = "com.velralio.merchant.permission.PUSH_WRITE_PROVIDER";
		public static final String merchant = "getui.permission.GetuiService.com.elong.merchant";
	}
}
