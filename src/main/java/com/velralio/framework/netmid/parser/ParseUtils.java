/*
 * Converts raw response bytes into an IResponse picked by the requested class: a plain text
 * response, a BaseResponse subclass bound by fastjson, or a parsed JSON tree. Bytes are decoded
 * with the platform default charset.
 */
package com.velralio.framework.netmid.parser;

import com.alibaba.fastjson.JSON;
import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.JSONObjectResponse;
import com.velralio.framework.netmid.response.StringResponse;

public class ParseUtils {

    public static IResponse parse(Class<?> responseType, byte[]  response) {
        // Stays null when responseType matches none of the three branches. A null responseType
        // fails at the isAssignableFrom check.
        IResponse result = null;
        if (responseType == StringResponse.class) {
            result = new StringResponse();
            result.setContent(new String(response));
        } else if (BaseResponse.class.isAssignableFrom(responseType)) {
            String data = new String(response);
            result = (IResponse) JSON.parseObject(data, responseType);
        }  else if (responseType == JSONObjectResponse.class) {
            result = new JSONObjectResponse();
            result.setContent(JSON.parse(new String(response)));
        }

        return result;
    }
}
