/*
 * A bean that fastjson fills from one comment page and that the screen reuses as an accumulator.
 * It is Serializable throughout, including the nested comment, user and reply types, so the whole
 * graph can pass through Java serialization such as Intent extras.
 */
package com.velralio.merchant.funtion.comment.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a hotel's guest comments (getCommentsByPage4Mapi), with the hotel's counts. The
 * comment screen also keeps one instance per group (all / good / bad) and appends pages to it;
 * uiCommentType tells which group a page belongs to (0 all, 1 good, 2 bad).
 */
public class HotelCommentsModel implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay readable while the fields change in ways Java
     * serialization tolerates.
     */
    private static final long serialVersionUID = 1L;

    private String hotelId;
    /**
     * This count is only stored through its setter; nothing here derives it from the comments
     * list.
     */
    private int totalNumber;
    private int goodCount;
    private int badCount;
    /**
     * Stored as given; nothing here advances it when pages are appended.
     */
    private int pageNo;
    /**
     * The group code is only stored; nothing here checks that it lies in 0 to 2.
     */
    private int uiCommentType;
    /**
     * Starts as an empty ArrayList, so a fresh instance can be appended to without a null check;
     * only `setComments(null)` makes it null.
     */
    private List<CommentsBean> comments = new ArrayList<CommentsBean>();

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public int getBadCount() {
        return badCount;
    }

    public void setBadCount(int badCount) {
        this.badCount = badCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getUiCommentType() {
        return uiCommentType;
    }

    public void setUiCommentType(int uiCommentType) {
        this.uiCommentType = uiCommentType;
    }

    /**
     * An ArrayList whenever it came from the constructor, a setter or fastjson; the screen casts
     * it to one.
     */
    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        // Null and ArrayList values are kept as they are (the same list, not a copy), while any
        // other List is copied into a new ArrayList, so the screen's cast holds unless null was
        // set.
        this.comments = comments == null || comments instanceof ArrayList ? comments
                : new ArrayList<CommentsBean>(comments);
    }

    /**
     * One guest comment with the hotel's replies to it.
     */
    public static class CommentsBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int commentId;
        /** the channel the comment came from; 2 marks a group-buy (groupon) guest */
        private int appId;
        /**
         * Stays null when the answer carries no user object.
         */
        private CommentUserBean commentUser;
        private String content;
        /** "yyyy-MM-dd HH:mm:ss" */
        private String createTime;
        /**
         * Unlike `comments`, this starts null and keeps whatever List it is given, so a comment
         * without replies may hold null here.
         */
        private List<ReplysBean> replys;

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public CommentUserBean getCommentUser() {
            return commentUser;
        }

        public void setCommentUser(CommentUserBean commentUser) {
            this.commentUser = commentUser;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public List<ReplysBean> getReplys() {
            return replys;
        }

        public void setReplys(List<ReplysBean> replys) {
            this.replys = replys;
        }

        /**
         * The guest who wrote the comment.
         */
        public static class CommentUserBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private String nickName;

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }
        }

        /**
         * A reply of the hotel to the comment (also the answer of publishComment4Mapi).
         */
        public static class ReplysBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
