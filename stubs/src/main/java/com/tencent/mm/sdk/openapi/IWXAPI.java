// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk.openapi, libammsdk, not served): a plain
// sign-in stand-in that reaches no WeChat app and signs nobody in.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
