// Stand-in for the LINE SDK (com.linecorp.linesdk, not served): a plain sign-in stand-in that signs
// nobody in.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;

/** Outcome of a login; the stand-in only makes unsuccessful ones, which hold no credential. */
public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineApiError errorData;

    LineLoginResult(LineApiResponseCode responseCode, LineApiError errorData) {
        this.responseCode = responseCode;
        this.errorData = errorData;
    }

    /** getResponseCode */
    public LineApiResponseCode k() {
        return responseCode;
    }

    /** getLineCredential */
    public LineCredential g() {
        return null;
    }

    /** getLineIdToken */
    public LineIdToken i() {
        return null;
    }

    /** getLineProfile */
    public LineProfile h() {
        return null;
    }

    /** getErrorData */
    public LineApiError e() {
        return errorData;
    }
}
