/*
 * Holds the marker annotations Role, Mode and StreamStatus, which have source retention and so
 * never reach runtime.
 */
package com.ixberel.media17.modules.videochatstream.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoChatStreamConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Role {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamStatus {
    }

}
