/*
 * Constants for streamer network status: bounds and a threshold for a quality score, and IntDef
 * groups for ping status and bit-rate level.
 */
package com.ixberel.media17.modules.streamernetworkstatus.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StreamerNetworkStatusConstants {

    public static final float QUALITY_MAX = 2.5f;
    public static final float QUALITY_MIN = -1.5f;
    public static final float QUALITY_THRESHOLD = 0.67f;

    /**
     * Source retention means these annotations only guide lint and the compiler; at runtime the
     * values are plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PingStatus.NORMAL_LATENCY, PingStatus.LONG_LATENCY, PingStatus.UNREACHABLE})
    public @interface PingStatus {
        int NORMAL_LATENCY = 1;
        int LONG_LATENCY = 2;
        int UNREACHABLE = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BitRateLevel.LEVEL_1, BitRateLevel.LEVEL_2, BitRateLevel.LEVEL_3, BitRateLevel.LEVEL_4})
    public @interface BitRateLevel {
        int LEVEL_1 = 1;
        int LEVEL_2 = 2;
        int LEVEL_3 = 3;
        int LEVEL_4 = 4;
    }

}
