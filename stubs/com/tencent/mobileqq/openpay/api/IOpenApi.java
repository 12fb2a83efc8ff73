// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay): the QQ wallet API handle.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IOpenApi {
    boolean handleIntent(Intent intent, IOpenApiListener listener);

    boolean execApi(BaseApi api);

    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String apiName);
}
