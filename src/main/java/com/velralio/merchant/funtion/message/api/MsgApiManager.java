/*
 * Lists the message endpoints as enum constants that the networking layer consumes through IHusky.
 * Each constant keeps a request name, a relative path and a ReqType. getUrl joins
 * NetConstants.SERVER_URL to that path when called, so a changed server URL applies without
 * rebuilding constants. Both constants use the three-argument constructor, so each gets queue
 * level 2. The setters change the shared enum instance, so a change affects every later caller of
 * that constant.
 */
package com.velralio.merchant.funtion.message.api;

import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.merchant.net.NetConstants;

public enum MsgApiManager implements IHusky {
        // 获取酒店消息
        getHotelMessage("getHotelMessage", MsgApiConstant.MESSAGE, ReqType.JAVA_POST_BODY),
        // 根据推送类型获取消息列表
         listMsgByPushType("listMsgByPushType", MsgApiConstant.MESSAGE, ReqType.JAVA_POST_BODY);


        private String name;
        private String url;
        private int queueLev;
        private ReqType type;


        /**
         * Shorter form used by both constants; it delegates with a fixed queue level of 2.
         */
        MsgApiManager(String name, String url, ReqType type) {
                this(name, url, type, 2);
        }

        MsgApiManager(String name, String url, ReqType type, int queueLev) {
                this.name = name;
                this.url = url;
                this.type = type;
                this.queueLev = queueLev;
        }


        @Override
        public String getName() {
                return name;
        }

        public void setName(String name) {
                this.name = name;
        }

        @Override
        public String getUrl() {
                // Joins the base and path on every call rather than storing a full URL, so setUrl
                // should be given only the relative part.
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

    /**
     * Reports the queueLev field under the interface's getQueneLev name; toString also reads it
     * through this method.
     */
    @Override
    public int getQueneLev() {
	    return queueLev;
    }

    @Override
    public String toString() {
	    // Builds a debug line such as "getHotelMessage ebk-authentication-api/ JAVA_POST_BODY
	    // queneLev:2", using the relative url field rather than getUrl.
	    return new StringBuilder().append(name).append(" ").append(url)
	            .append(" ").append(type).append(" queneLev:")
	            .append(getQueneLev()).toString();
    }

}
