// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk.openapi, libammsdk, not served): a plain
// sign-in stand-in that reaches no WeChat app and signs nobody in.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public abstract int getType();
}
