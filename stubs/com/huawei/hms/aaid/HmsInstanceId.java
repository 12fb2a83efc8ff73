// Stand-in for Huawei HMS push (com.huawei.hms.aaid): hands out the push token. The token is made
// here (random, UUID-based, one per app id for the process); without an app id the call fails with
// ApiException, as it does when the app carries no AppGallery config. Nothing is sent anywhere.
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HmsInstanceId {
    private static final HmsInstanceId INSTANCE = new HmsInstanceId();

    private final Map<String, String> tokens = new HashMap<>();

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException("no app id: agconnect-services.json is missing client/app_id");
        }
        String token = tokens.get(appId);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(appId, token);
        }
        return token;
    }
}
