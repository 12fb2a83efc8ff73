/*
 * Serializes a request payload lazily through a DataFactory and caches three derived strings.
 * These are the plain content, an MD5 of that content followed by a fixed salt, and a secret form
 * of the content supplied by the factory.
 */
package com.qualerel.net;

import com.qualerel.lib.core.encode.md5.MD5;

public class RealRequestBody {

    private final String mType;
    private final DataFactory mFactory;
    private final Object mData;

    private String mStringContent;
    private String secretStringContent;
    private String reqData;

    private RealRequestBody(String type, DataFactory factory, Object data) {
        this.mType = type;
        this.mFactory = factory;
        this.mData = data;
    }

    public static RealRequestBody create(String type, DataFactory factory, Object data) {
        return new RealRequestBody(type, factory, data);
    }

    public static RealRequestBody create(String type, String content) {
        return create(type, DataFactory.DEFAULT, content);
    }

    public Object originalData() {
        return mData;
    }

    public String type() {
        return mType;
    }

    /**
     * The first call fills both mStringContent and reqData, so the signature always matches the
     * cached content.
     */
    public String string() {
        if (mStringContent == null) {
            mStringContent = mFactory.create(mData);
            reqData=MD5.getMD5(mStringContent+"YOUR_SIGN_SALT");
        }
        return mStringContent;
    }

    public String reqData() {
        if (reqData==null)
            reqData=MD5.getMD5(string()+"YOUR_SIGN_SALT");
        return reqData;
    }


    /**
     * Built from string(), so calling it also fixes the content and the signature. The default
     * createSecret returns the content unchanged.
     */
    public String getReqString() {
        if (secretStringContent==null){
            secretStringContent=mFactory.createSecret(string());
        }
        return secretStringContent;
    }

    public abstract static class DataFactory {

        /**
         * Uses toString on the data, which throws NullPointerException when the data is null.
         */
        static DataFactory DEFAULT = new DataFactory() {
            @Override
            public String create(Object value) {
                return value.toString();
            }
        };

        public abstract String create(Object value);
        public   String createSecret(String value) {
           return  value;
        }
    }
}
