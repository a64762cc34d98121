// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk.openapi, libammsdk, not served): a plain
// sign-in stand-in that reaches no WeChat app and signs nobody in.
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        /** 1: an auth request. */
        @Override
        public int getType() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {
        /** The auth code WeChat returns. */
        public String token;

        @Override
        public int getType() {
            return 1;
        }
    }
}
