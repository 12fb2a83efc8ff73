/*
 * Holds the shared request parameters: an account (version, id and key) and a factory that builds
 * a map of caller client info. Both start as null and are simply stored and returned, with no
 * checks or locking, so callers must set them before reading.
 */
package com.qualerel.netframe.chain.gateway;

import java.util.Map;

/**
 * 公共参数 配置
 */
public class WrapperConfig {

    /**
     * Immutable once built: the three values are fixed by the constructor, and nulls are kept as
     * given.
     */
    public static class RequestAccount {
        private final String mVersion;
        private final String mAccountId;
        private final String mAccountKey;

        public RequestAccount(String version, String accountId, String accountKey) {
            this.mVersion = version;
            this.mAccountId = accountId;
            this.mAccountKey = accountKey;
        }

        public String version() {
            return mVersion;
        }

        public String accountId() {
            return mAccountId;
        }

        public String accountKey() {
            return mAccountKey;
        }
    }

    /**
     * 调用方 API 请求参数
     */
    public static abstract class RequestClientInfoFactory {

        /**
         * Each call may build a fresh map; this class never caches the result.
         */
        public abstract Map<String, String> create();
    }

    private RequestAccount mAccount;
    private RequestClientInfoFactory mClientInfoFactory;

    public void setRequestAccount(RequestAccount account) {
        mAccount = account;
    }

    public void setRequestClientInfoFactory(RequestClientInfoFactory factory) {
        mClientInfoFactory = factory;
    }

    public RequestAccount requestAccount() {
        return mAccount;
    }

    public RequestClientInfoFactory clientInfoFactory() {
        return mClientInfoFactory;
    }
}
