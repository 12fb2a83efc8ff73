/*
 * Builds the signed header for gateway requests. The factory stamps the current time and passes
 * the account's id, key and version to the private constructor. The constructor stores the plain
 * fields and computes digitalSign as an MD5 over the sorted name=value pairs with the account key
 * appended. The key is used only for signing and is not kept as a field.
 */
package com.qualerel.netframe.wrapper.gateway.entity;

import com.qualerel.lib.core.encode.md5.MD5;
import com.qualerel.netframe.chain.gateway.WrapperConfig;

public class RequestHead {

    public String version;
    public String accountID;
    public String serviceName;
    public String reqTime;
    public String digitalSign;

    private RequestHead(String url, String accountID, String accountKey, String version, String reqTime) {
        this.version = version;
        this.accountID = accountID;
        // The url is stored as serviceName and signed under the ServiceName label.
        this.serviceName = url;
        this.reqTime = reqTime;
        digitalSign = sign(accountKey, version, accountID, url, reqTime);
    }

    /**
     * 获取签名Sign
     *
     * @param accountKey  key
     * @param version     版本
     * @param accountID   ID
     * @param serviceName 服务名
     * @param reqTime     请求时间
     * @return 签名
     */
    private static String sign(String accountKey, String version, String accountID, String serviceName, String reqTime) {
        // The four labels start with V, A, S and R, so sorting always gives
        // AccountID=..&ReqTime=..&ServiceName=..&Version=.. before the key is appended.
        return getMD5ByArray(bubbleSort("Version=" + version, "AccountID=" + accountID, "ServiceName=" + serviceName, "ReqTime=" + reqTime), accountKey);
    }


    /**
     * 冒泡排序 数组
     *
     * @param signParas 待排序的签名参数
     * @return 排序后的同一数组
     */
    private static String[] bubbleSort(String... signParas) {

        // Sorts in place, ascending by String.compareTo. Each pass bubbles the smallest remaining
        // entry down from the end to index i, and a pass with no swap ends the loop early.
        for (int i = 0; i < signParas.length; i++) {
            Boolean sort = false;
            for (int j = signParas.length - 2; j >= i; j--) {
                if (signParas[j + 1].compareTo(signParas[j]) < 0) {
                    String temp = signParas[j + 1];
                    signParas[j + 1] = signParas[j];
                    signParas[j] = temp;
                    sort = true;
                }
            }
            if (!sort) {
                break;
            }
        }
        return signParas;
    }

    /**
     * 数组转MD5
     *
     * @param str    str数组
     * @param appkey 签名
     * @return md5
     */
    private static String getMD5ByArray(String[] str, String appkey) {

        StringBuilder sb = new StringBuilder();
        // Joins entries with & but puts none after the last, and the key follows with no
        // separator; for example [a, b] with key k hashes the text a&bk.
        for (int i = 0; i < str.length; i++) {
            if (i == str.length - 1) {
                sb.append(str[i]);
            } else {
                sb.append(str[i] + "&");
            }
        }
        sb.append(appkey);
        return MD5.getMD5(sb.toString());
    }



    public static class Factory {

        public static RequestHead create(String url, WrapperConfig.RequestAccount account) {
            // Taken once so that the reqTime field and the signed ReqTime value are identical.
            String reqTime = String.valueOf(System.currentTimeMillis());
            return new RequestHead(url, account.accountId(), account.accountKey(), account.version(), reqTime);
        }
    }

}
