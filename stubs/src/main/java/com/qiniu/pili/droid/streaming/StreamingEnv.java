// Stand-in for Qiniu PLDroidMediaStreaming (com.qiniu.pili:pili-android-streaming, not served): no
// camera, encoder or RTMP connection.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public final class StreamingEnv {
    private StreamingEnv() {
    }

    /** Loads the SDK's native parts; the stand-in has none. */
    public static void init(Context context) {
    }
}