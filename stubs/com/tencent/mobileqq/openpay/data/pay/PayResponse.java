// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay): the answer to a pay call.
// retCode 0 is paid; anything else is not.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public int retCode;

    public PayResponse(int retCode) {
        this.retCode = retCode;
    }

    public boolean isSuccess() {
        return retCode == 0;
    }
}
