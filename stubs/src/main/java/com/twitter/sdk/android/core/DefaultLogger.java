// Stand-in for Twitter Kit (com.twitter.sdk.android twitter-core, not served): a plain sign-in stand-in
// that signs nobody in.
package com.twitter.sdk.android.core;

/** Logger at a given android.util.Log level; the stand-in logs nothing of its own. */
public class DefaultLogger {
    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
