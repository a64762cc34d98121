// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect, not served): a plain
// sign-in stand-in that signs nobody in.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
