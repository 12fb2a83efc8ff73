/*
 * Describes the endpoints of the log collection service as enum constants. Each constant holds a
 * name, a URL taken from config constants, a request type and a queue level. The three-argument
 * constructor defaults the queue level to 1. The values are stored through the setters when the
 * constants are created.
 */
package com.velralio.android.tracelessdot.net;

import com.velralio.android.tracelessdot.Config;
import com.velralio.ceqcrm.utils.AppConstants;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;

/*********************************************
 * 日志收集
 *********************************************/
public enum IMvtHusky implements IHusky {


    uploadMvtLog("upload", AppConstants.SAVIOR_UPLOAD_URL, ReqType.JAVA_POST_BODY),
    uploadConfigFile("upload", Config.uploadConfigUrl, ReqType.JAVA_POST_BODY),
    checkMD5("check", Config.checkMD5Url,
            ReqType.JAVA_GET),
    downloadConfigFIle("download", Config.downloadConfigUrl,
            ReqType.JAVA_POST_BODY);


    /**
     * Every constant listed uses this constructor, so each has queue level 1.
     */
    IMvtHusky(String name, String url, ReqType reqType) {
        this(name, url, reqType, 1);
    }

    IMvtHusky(String name, String url, ReqType reqType, int queneLev) {
        setName(name);
        setUrl(url);
        setType(reqType);
        setQueneLev(queneLev);
    }

    public void setQueneLev(int queneLev) {
        this.queneLev = queneLev;
    }

    /**
     * Enum constants are single shared instances, so changing the URL here changes it for every
     * caller that uses this constant.
     */
    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(ReqType reqType) {
        this.type = reqType;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Husky对应的接口的名称
    private String name;
    private ReqType type;
    private int queneLev;

    // Husky对应的接口的URL
    private String url;

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getQueneLev() {
        return queneLev;
    }

    @Override
    public ReqType getType() {
        return type;
    }

    @Override
    public String getUrl() {
        return url;
    }

}
