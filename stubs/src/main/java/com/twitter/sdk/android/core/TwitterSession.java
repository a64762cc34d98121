// Stand-in for Twitter Kit (com.twitter.sdk.android twitter-core, not served): a plain sign-in stand-in
// that signs nobody in.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken authToken;

    public TwitterSession(TwitterAuthToken authToken) {
        this.authToken = authToken;
    }

    /** getAuthToken */
    public TwitterAuthToken a() {
        return authToken;
    }
}
