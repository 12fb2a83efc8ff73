// Stand-in for the Weibo SDK (com.sina.weibo.sdk): answer codes (0 success, 1 cancelled, 2 failed,
// as the app's old share screen reads them).
package com.sina.weibo.sdk.constant;

public class WBConstants {

    public static class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }
}
