/*
 * Holds the reply to the Base64 image upload. BMSImageUploadActivity maps the response text onto
 * this class with fastjson and judges success only by getRetcode() == 0: it shows its success
 * dialog for 0 and its failure dialog for anything else. The other fields, including the nested
 * DataBean with the image URL and bind state, are filled by the same name-based mapping.
 */
package com.velralio.merchant.funtion.image.model;

import java.io.Serializable;

public class UploadImgBean implements Serializable {

    private int retcode;
    private String retdesc;
    private int ticks;
    private String serverIp;
    private DataBean data;
    private boolean isReward;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getRetdesc() {
        return retdesc;
    }

    public void setRetdesc(String retdesc) {
        this.retdesc = retdesc;
    }

    public int getTicks() {
        return ticks;
    }

    public void setTicks(int ticks) {
        this.ticks = ticks;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The accessors are named isIsReward and setIsReward, so bean tools that derive property names
     * from accessors map this field to a JSON key named isReward.
     */
    public boolean isIsReward() {
        return isReward;
    }

    public void setIsReward(boolean isReward) {
        this.isReward = isReward;
    }

    public static class DataBean {

        private String imageUrl;
        private int bindState;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getBindState() {
            return bindState;
        }

        public void setBindState(int bindState) {
            this.bindState = bindState;
        }
    }
}
