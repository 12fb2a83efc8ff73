/*
 * Carries one page of a hotel's comments together with its page number and count figures, as a
 * plain Serializable bean filled through its setters. The entries in commentItemList are
 * CommentItem objects, and each one may hold its own replies.
 */
package com.velralio.merchant.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a hotel's comments with the counts of all, good and bad ones.
 */
public class CommentSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hotelId;

    /**
     * Set by whoever fills the bean; nothing here checks it against the totals or against the size
     * of commentItemList.
     */
    private int pageNo;

    /**
     * The three counts are independent fields; the class derives none of them from the others or
     * from the list.
     */
    private int totalCommentCount;

    private int goodCommentCount;

    private int badCommentCount;

    private String commentType;

    private int uiCommentType;

    /**
     * Null until set. It holds only the current page, so its size can be smaller than
     * totalCommentCount.
     */
    private ArrayList<CommentItem> commentItemList;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalCommentCount() {
        return totalCommentCount;
    }

    public void setTotalCommentCount(int totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    public int getGoodCommentCount() {
        return goodCommentCount;
    }

    public void setGoodCommentCount(int goodCommentCount) {
        this.goodCommentCount = goodCommentCount;
    }

    public int getBadCommentCount() {
        return badCommentCount;
    }

    public void setBadCommentCount(int badCommentCount) {
        this.badCommentCount = badCommentCount;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public int getUiCommentType() {
        return uiCommentType;
    }

    public void setUiCommentType(int uiCommentType) {
        this.uiCommentType = uiCommentType;
    }

    public ArrayList<CommentItem> getCommentItemList() {
        return commentItemList;
    }

    public void setCommentItemList(ArrayList<CommentItem> commentItemList) {
        this.commentItemList = commentItemList;
    }
}
