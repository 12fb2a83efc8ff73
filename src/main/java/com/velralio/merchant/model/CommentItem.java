/*
 * Holds one comment as a plain bean with getters and setters. Replies use the same type, so a
 * comment and its answers form a tree through commentReplyList. The class is Serializable, so an
 * instance can be passed whole or stored.
 */
package com.velralio.merchant.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A guest comment or a reply to one.
 */
public class CommentItem implements Serializable {

    /**
     * Kept fixed, because Java serialization rejects instances that were written with a different
     * value.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    private String appId;

    private String content;

    private String createdBy;

    private long createdTime;

    private int uiCommentType;

    /**
     * Starts null, not empty, so readers must check it before iterating. Each reply is itself a
     * CommentItem and can carry its own list.
     */
    private ArrayList<CommentItem> commentReplyList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getUiCommentType() {
        return uiCommentType;
    }

    public void setUiCommentType(int uiCommentType) {
        this.uiCommentType = uiCommentType;
    }

    public ArrayList<CommentItem> getCommentReplyList() {
        return commentReplyList;
    }

    public void setCommentReplyList(ArrayList<CommentItem> commentReplyList) {
        this.commentReplyList = commentReplyList;
    }
}
