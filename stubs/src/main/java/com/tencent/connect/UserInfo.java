// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect, not served): a plain
// sign-in stand-in that signs nobody in.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** Asks for the signed-in user's profile; with no QQ service the listener gets an error. */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ user info is not available in this build", null));
        }
    }
}
