// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay): base of the calls sent to the QQ client.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
}
