// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect, not served): a plain
// sign-in stand-in that signs nobody in.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
