/*
 * Immutable set of push switches built through Builder: which channels TEPushManager may
 * initialise, and whether initialisation stops once a channel has finished. The values are fixed
 * when build runs, and only getters follow.
 */
package com.velralio.push.core;

/**
 * 描述：推送全配置
 */
public class PushConfig {

    private boolean isSupportXiaomi;

    private boolean isSupportHuawei;

    private boolean isSupportVivo;

    private boolean isSupportOppo;

    private boolean isSupportGetui;

    /**
     * When true, Vivo and Xiaomi initPush throw PushInitException after setup, which stops
     * TEPushManager from initialising any further channel.
     */
    private boolean singleChannel;

    private boolean isSupportHonor;

    public boolean isSingleChannel() {
        return singleChannel;
    }

    public boolean isSupportXiaomi() {
        return isSupportXiaomi;
    }

    public boolean isSupportHuawei() {
        return isSupportHuawei;
    }

    public boolean isSupportVivo() {
        return isSupportVivo;
    }

    public boolean isSupportOppo() {
        return isSupportOppo;
    }

    public boolean isSupportGetui() {
        return isSupportGetui;
    }

    public boolean isSupportHonor() {
        return isSupportHonor;
    }

    /**
     * Copies each builder flag, so later builder changes do not reach this config.
     */
    public PushConfig(Builder builder) {
        this.isSupportOppo = builder.isSupportOppo;
        this.isSupportVivo = builder.isSupportVivo;
        this.isSupportXiaomi = builder.isSupportXiaomi;
        this.isSupportHuawei = builder.isSupportHuawei;
        this.isSupportGetui = builder.isSupportGetui;
        this.singleChannel = builder.isSingleChannel;
        this.isSupportHonor = builder.isSupportHonor;
    }

    public static class Builder {

        private boolean isSupportXiaomi;

        private boolean isSupportHuawei;

        private boolean isSupportVivo;

        private boolean isSupportOppo;

        private boolean isSupportGetui;

        /**
         * Defaults to true, while each support flag defaults to false. For example, new
         * Builder().setSupportVivo(true).setSupportXiaomi(true).build() initialises vivo, and
         * Xiaomi only if vivo returns without throwing.
         */
        private boolean isSingleChannel = true;

        private boolean isSupportHonor;


        public Builder() {
        }

        public Builder setSingleChannel(boolean isSingle) {
            isSingleChannel = isSingle;
            return this;
        }

        public Builder setSupportXiaomi(boolean isSupportXiaomi) {
            this.isSupportXiaomi = isSupportXiaomi;
            return this;
        }

        public Builder setSupportHuawei(boolean isSupportHuawei) {
            this.isSupportHuawei = isSupportHuawei;
            return this;
        }

        public Builder setSupportVivo(boolean isSupportVivo) {
            this.isSupportVivo = isSupportVivo;
            return this;
        }

        public Builder setSupportOppo(boolean isSupportOppo) {
            this.isSupportOppo = isSupportOppo;
            return this;
        }

        public Builder setSupportGetui(boolean isSupportGetui) {
            this.isSupportGetui = isSupportGetui;
            return this;
        }

        public Builder setSupportHonor(boolean supportHonor) {
            this.isSupportHonor = supportHonor;
            return this;
        }


        public PushConfig build() {
            return new PushConfig(this);
        }

    }


}
