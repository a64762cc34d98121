// Stand-in for com.perimeterx.msdk.CaptchaResultCallback of the PerimeterX mobile SDK (not served by
// any registry here). Written from the app's calls: the outcome of a captcha challenge.
package com.perimeterx.msdk;

public interface CaptchaResultCallback {

    enum Result { SUCCESS, CANCELED }

    enum CancelReason { NONE }

    void onCallback(Result result, CancelReason reason);
}
