// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay): base of the QQ client's answers.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
}
