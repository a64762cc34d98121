// Stand-in for the LINE SDK (com.linecorp.linesdk, not served): a plain sign-in stand-in that signs
// nobody in.
// No LINE login screen exists here: asking for the login intent fails, and any result read back
// is a cancel.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;

public class LineLoginApi {
    private LineLoginApi() {
    }

    /** getLoginIntent(context, channelId, params) */
    public static Intent b(Context context, String channelId, LineAuthenticationParams params) {
        throw new IllegalStateException("LINE login is not available in this build");
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        return new LineLoginResult(LineApiResponseCode.CANCEL,
                new LineApiError("LINE login is not available in this build"));
    }
}
