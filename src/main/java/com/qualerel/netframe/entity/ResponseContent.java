/*
 * Header and typed body of a gateway answer; there are no setters, so the fields are only filled
 * by parsing.
 */
package com.qualerel.netframe.entity;

import com.qualerel.netframe.exception.ServerError;

/**
 * 网关响应内容：response.header 与 response.body
 */
public class ResponseContent<T> {
    private Header header;
    /**
     * Its type is the bodyClass passed to ResponseContainer.fromJson.
     */
    private T body;

    public Header getHeader() {
        return header;
    }

    public T getBody() {
        return body;
    }

    public static class Header {
        private String rspCode;
        private String rspType;
        private String rspDesc;
        private String rspTime;

        public String getRspCode() {
            return rspCode;
        }

        public String getRspType() {
            return rspType;
        }

        public String getRspDesc() {
            return rspDesc;
        }

        public String getRspTime() {
            return rspTime;
        }

        /**
         * 业务成功需要返回码"0000"且类型"0"
         */
        public boolean isBizSuccess() {
            // Calling equals on the constants means a missing code or type gives false instead of
            // throwing.
            return ServerError.SERV_SUCCESS_CODE.equals(rspCode) && ServerError.SERV_SUCCESS_TYPE.equals(rspType);
        }
    }
}
