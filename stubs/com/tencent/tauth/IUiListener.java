// Stand-in for the QQ open SDK (com.tencent.tauth): callbacks for a share or sign-in result.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
