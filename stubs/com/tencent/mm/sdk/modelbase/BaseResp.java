// Stand-in for the WeChat SDK (com.tencent.mm.sdk): base of WeChat's answers (the app reads none).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
