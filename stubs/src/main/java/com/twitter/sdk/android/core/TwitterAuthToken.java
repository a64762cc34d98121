// Stand-in for Twitter Kit (com.twitter.sdk.android twitter-core, not served): a plain sign-in stand-in
// that signs nobody in.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    /** token: the OAuth access token. */
    public final String c;
    /** secret: the OAuth token secret. */
    public final String d;

    public TwitterAuthToken(String token, String secret) {
        this.c = token;
        this.d = secret;
    }
}
