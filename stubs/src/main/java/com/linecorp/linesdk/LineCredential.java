// Stand-in for the LINE SDK (com.linecorp.linesdk, not served): a plain sign-in stand-in that signs
// nobody in.
package com.linecorp.linesdk;

public class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** getAccessToken */
    public LineAccessToken a() {
        return accessToken;
    }
}
