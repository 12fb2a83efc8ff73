/*
 * Builds gateway POST requests from a Requester whose service is a GatewayService. The body comes
 * from a DataFactory passed to RealRequestBody.create. Its create() wraps the request data in a
 * RequestJson that carries a head (service name and account) and client info. Its createSecret()
 * can turn a string into an envelope holding the AES-encrypted data plus the AES key encrypted
 * with the RSA public key in RSA_KEY. URL, headers, cache settings, key and tag all come from the
 * service and the requester.
 */
package com.qualerel.netframe.wrapper.gateway;

import com.google.gson.JsonObject;
import com.qualerel.lib.core.encode.base64.Base64;
import com.qualerel.lib.core.encode.json.IgnoreField;
import com.qualerel.lib.core.encode.json.JsonHelper;
import com.qualerel.net.CacheConfig;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealRequestBody;
import com.qualerel.netframe.Requester;
import com.qualerel.netframe.cache.CacheOptions;
import com.qualerel.netframe.chain.ChainContext;
import com.qualerel.netframe.chain.gateway.WrapperConfig;
import com.qualerel.netframe.engine.RealBuilder;
import com.qualerel.netframe.exception.EncryptException;
import com.qualerel.netframe.serv.gateway.GatewayService;
import com.qualerel.netframe.wrapper.gateway.entity.RequestHead;
import com.qualerel.netframe.wrapper.gateway.entity.RequestJson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description : 网关 Builder
 */

public class GatewayJsonBuilder extends RealBuilder {

    private final WrapperConfig mWrapperConfig;

    public GatewayJsonBuilder(WrapperConfig wrapperConfig) {
        this.mWrapperConfig = wrapperConfig;
    }

    @Override
    public RealRequest build(final Requester requester) {

        // The cast throws ClassCastException if the requester's service is not a GatewayService.
        final GatewayService service = (GatewayService) requester.service();

        RealRequestBody.DataFactory dataFactory = new RealRequestBody.DataFactory() {
            @Override
            public String create(Object data) {

                if(data == null) {
                    // Null data becomes an Empty instance, which has no declared fields, so the
                    // body gets an empty map instead of null.
                    data = new Empty();
                }

                RequestJson requestJson = new RequestJson(
                        RequestHead.Factory.create(service.serviceName(),
                                mWrapperConfig.requestAccount()),
                        data instanceof Map ? (Map) data : changeTtoMap(data),
                        mWrapperConfig.clientInfoFactory().create());
                return JsonHelper.getInstance().toJson(requestJson);
            }

            @Override
            public String createSecret(String data) {
                // When encryption is prohibited, the plain string is returned unchanged.
                if (ChainContext.WrapperEngine.isProhibitEncrypt()) {
                    return data;
                } else {
                    String sr;
                    try {
                        String key = randomKey();
                        JsonObject jsonObject = new JsonObject();
                        // The envelope has the form {"sv":2,"data":<Base64 AES
                        // output>,"key":<Base64 RSA output>}, and a new random key is made on each
                        // call.
                        jsonObject.addProperty("sv", 2);
                        jsonObject.addProperty("data", outputData(key, data));
                        jsonObject.addProperty("key", outputKey(key));
                        sr = jsonObject.toString();
                    } catch (Exception E) {
                        sr = data;
                    }
                    return sr;
                }
            }
        };

        CacheOptions cacheOptions = service.cacheOptions();
        // Caching is configured only when options exist and isUseCache() is true; otherwise
        // cacheConfig is null.
        CacheConfig cacheConfig = (cacheOptions == null || !cacheOptions.isUseCache()) ? null :
                CacheConfig.newInstance(cacheOptions.dir(), cacheOptions.validTime());

        return new RealRequest.Builder()
                .url(service.url())
                .headers(service.headers())
                .cacheConfig(cacheConfig)
                .post(RealRequestBody.create("application/json", dataFactory, requester.data()))
                .key(requester.key())
                .tag(service.serviceName())
                .build();
    }

    private static final String KEY_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom KEY_RANDOM = new SecureRandom();

    /**
     * Picks 16 characters from a 62-character ASCII set. getBytes() therefore yields exactly 16
     * bytes, which gives an AES-128 key.
     */
    private static String randomKey() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(KEY_CHARS.charAt(KEY_RANDOM.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    private String outputData(String key, String data) throws EncryptException {
        String result;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
            // Any failure here, including an unsupported transformation name, becomes
            // EncryptException -60.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] aesData = cipher.doFinal(data.getBytes());
            // Returns the ciphertext as Base64 text; with padding, a 20-byte input becomes 32
            // bytes of ciphertext.
            result = new String(Base64.encode(aesData));
        } catch (Exception e) {
            throw new EncryptException(-60);
        }
        return result;
    }

    private String outputKey(String key) throws EncryptException {
        String result;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // RSA_KEY is Base64 text that is decoded and read as an X.509-encoded public key.
            byte[] decodedKey = Base64.decode(RSA_KEY.getBytes());
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // Only the 16-character AES key is RSA-encrypted, which fits in one PKCS#1 block; any
            // failure becomes -61.
            byte[] encryptData = cipher.doFinal(key.getBytes());
            result = new String(Base64.encode(encryptData));
        } catch (Exception e) {
            throw new EncryptException(-61);
        }
        return result;
    }

    private static final String RSA_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyW+lJJd1Iog0QNCIJnHN8Ya" +
                    "jxYj4odMBVBaXIEk4ES0VcrhSjZ3LpzXDQk9mTeh1om54sLrluduOxIxJU6G3g53U" +
                    "nKEl7Ylce9KrAJUxkbSqx+7GlOxUsXdBQQpS6Zn9AlSGMQF+GFsn6T7g7wlnyLWuw" +
                    "SCfmrNuZyYcVAyTdKEbCKWBZejKCDDCOZR5tYkuS2aYjT4CrED6gmGfyCSP9eBNgq" +
                    "2VnKR6MgT+fLv5R6mKPaUsbJHHx1OvYhXl5fxA2yNQSZMtfhoNEOtivZ8B6f971vi" +
                    "U4d9fjSDl+OhRFMpp5ZjS1PzRwD49YHLRnGSU8udEivQzJ63O64pQB/W/qQIDAQAB";

    private static <T> HashMap<String, Object> changeTtoMap(T data) {
        HashMap<String, Object> map = new HashMap<>();
        Field[] field = data.getClass().getDeclaredFields();
        for (int j = 0; j < field.length; j++) {
            String name = field[j].getName();

            // The value is read before the ignore check, so getters run even for ignored fields.
            Object o = getFieldValueObj(data, name);

            if (field[j].isAnnotationPresent(IgnoreField.class)) {
                continue;
            }
            if (o == null || o.equals("")) {
                continue;
            }
            map.put(name, o);
        }
        return map;
    }

    /**
     * Tries a getter first and falls back to the field itself. It returns "" for a null or empty
     * name, or when both lookups fail, and changeTtoMap then drops the entry. For example, "age"
     * looks for getAge().
     */
    public static Object getFieldValueObj(Object data, String fname) {
        if (data == null || fname == null || "".equals(fname))
            return "";
        Object reValue = null;
        Class<?> obj = data.getClass();
        // 首字母大写，拼成get方法名
        String methodName = "get" + Character.toUpperCase(fname.charAt(0)) + fname.substring(1);
        try {
            // 执行get方法
            Method method = obj.getDeclaredMethod(methodName);
            // Non-public getters and fields are made accessible before use.
            if(!Modifier.isPublic(method.getModifiers())) {
                method.setAccessible(true);
            }
            reValue = method.invoke(data);
        } catch (Exception e) {
            try {
                // 如果没有get方法。使用反射获取实例变量
                Field field = obj.getDeclaredField(fname);
                if(!Modifier.isPublic(field.getModifiers())) {
                    field.setAccessible(true);
                }
                reValue = field.get(data);
            } catch (Exception e2) {
                return "";
            }
        }
        return reValue;
    }
    static class Empty {}
}
