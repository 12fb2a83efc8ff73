/*
 * Holds the relative path prefix that every review operation shares.
 */
package com.velralio.merchant.funtion.review.api;

public class ReviewApiConstant {
    
    public static final String EBK_REVIEW = "auditOrderRoom4Mapi/";
    
}
