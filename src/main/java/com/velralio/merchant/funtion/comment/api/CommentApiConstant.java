/*
 * Holds the shared "review/" path prefix that the CommentApiManager constants pass as their url.
 */
package com.velralio.merchant.funtion.comment.api;

public class CommentApiConstant {

    /** 点评接口的路径前缀 */
    public static final String REVIEW = "review/";
}
