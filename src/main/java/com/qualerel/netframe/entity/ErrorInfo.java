/*
 * Turns a numeric error code or an HttpException into an error record with a code, a technical
 * message and a user-facing description. The description is chosen from the code by getErrDesc
 * when the record is built, and setDesc and setMessage can replace it and the message later. Only
 * the HttpException constructor keeps the exception, so err() returns null for records built from
 * a bare code.
 */
package com.qualerel.netframe.entity;

import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.exception.NetworkException;
import com.qualerel.netframe.exception.ParseException;
import com.qualerel.netframe.exception.SecureException;

/**
 * 错误情况描述信息
 * -1  : 原因不明的报错
 * -2  : 超时
 * -3  : 网络异常
 * -30 : 解析失败
 * -40 : 数据安全版本错误
 * -41 : 返回数据校验失败
 * -50 : 网络异常
 * -51 : 服务端报错
 * -60 : AES加解密失败
 * -61 : RSA加解密失败
 */

public class ErrorInfo {

    private int code;
    private String msg;
    private String desc;
    private HttpException err;
    private int type;

    public ErrorInfo(int code) {
        this(code, null);
    }

    public ErrorInfo(int code, String msg) {
        this.code = code;
        // A null message is replaced by one built from the code, so getMessage never returns null
        // on this path; for example code -2 gives "Error code : -2".
        this.msg = msg != null ? msg : "Error code : " + code;
        this.desc = getErrDesc(code);
    }

    public ErrorInfo(HttpException e) {
        this.err = e;
        // Code and message come straight from the exception, and the description is derived from
        // that code.
        this.code = e.getErrorCode();
        this.msg = e.getMessage();
        this.desc = getErrDesc(code);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }


    public HttpException err() {
        return err;
    }

    private static String getErrDesc(int code) {
        // Codes -2 and -3 share the weak-network text, and -40 and -41 share the load-failure
        // text. Every code without a case, including the encryption codes -60 and -61, gets the
        // default "server not responding" text.
        switch (code) {
            case -2:
            case -3:
                return "网络不给力，再试试";

            case -1:
                return "页面加载失败";

            // service错误
            case NetworkException.ERROR_CODE_NO_NETWORK:
                return "网络连接失败，请检查一下网络设置";

            case NetworkException.ERROR_CODE_SERVER_ERROR:
                return "服务器偷懒了，先去其他页面逛逛吧";

            // 解析错误
            case ParseException.ERROR_CODE_PARSER:
                return "页面加载失败";

            // 安全错误
            case SecureException.ERROR_RESPONSE_CODE_CHECK_SEC_VER:
            case SecureException.ERROR_RESPONSE_CODE_CHECK_REQ_DATA:
                return "页面加载失败";

            default:
                return "服务器暂无响应，请稍后再试";
        }
    }

}
