// Stand-in for Twitter Kit (com.twitter.sdk.android twitter-core, not served): a plain sign-in stand-in
// that signs nobody in.
package com.twitter.sdk.android.core;

public class Result<T> {
    /** data: the value the request returned. */
    public final T a;

    public Result(T data) {
        this.a = data;
    }
}
