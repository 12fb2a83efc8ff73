/*
 * Enumerates the comment endpoints as IHusky request descriptors. Each constant holds an endpoint
 * name, a path prefix, a request type and a queue level, which a network layer reads through the
 * getters. Constants built with three arguments get queue level 2.
 */
package com.velralio.merchant.funtion.comment.api;

import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.merchant.net.NetConstants;

public enum CommentApiManager implements IHusky {

    //查询点评列表
    SHOW_COMMENT_BYPAGE("reviewInfo4Mapi/getCommentsByPage4Mapi", CommentApiConstant.REVIEW, ReqType
            .JAVA_POST_BODY),
    PUBLISH_COMMENT("reviewInfo4Mapi/publishComment4Mapi", CommentApiConstant.REVIEW,ReqType.JAVA_POST_BODY),
    ;

    /**
     * 类别
     */
    private String name;

    /**
     * url
     */
    private String url;

    /**
     * 请求方法
     */
    private ReqType type;

    /** 到底是优先队列还是排队队列 */
    private int queueLev = 2;

    CommentApiManager(String name, String url, ReqType method) {
        this(name, url, method, 2);
    }

    CommentApiManager(String name, String url, ReqType method, int queueLev) {
        this.name = name;
        this.url = url;
        this.type = method;
        this.queueLev = queueLev;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so these setters change the value for every
     * caller for the rest of the process.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getUrl() {
        // The full address is NetConstants.SERVER_URL followed by the stored prefix, for example
        // SERVER_URL + "review/"; name is not appended here.
        return NetConstants.SERVER_URL + url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public ReqType getType() {
        return type;
    }

    public void setType(ReqType type) {
        this.type = type;
    }

    public void setQueueLev(int queueLev) {
        this.queueLev = queueLev;
    }

    @Override
    public int getQueneLev() {
        return queueLev;
    }

    @Override
    public String toString() {
        return name + " " + url + " " + type + " queneLev:" + getQueneLev();
    }
}
