/*
 * Request body that carries a list of unread notification messages, each holding its display text,
 * image, receive time, extra data and jump target as strings.
 */
package com.velralio.push.webservice.reqbody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnReadMessageBoxReqBody {

    /**
     * Starts empty rather than null, so callers can add to it directly.
     */
    public List<Message> honorMessageList = new ArrayList<>();

    public static class Message implements Serializable {
        public  String title;
        public String content;
        public String image;
        public String receive_time_millis;
        public String msg_extra;
        public String skip_url;
        public String skip_type;
    }
}
