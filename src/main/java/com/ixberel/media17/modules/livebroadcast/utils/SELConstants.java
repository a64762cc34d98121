/*
 * Holds the fixed title strings for streamer event log entries, which StreamerUtils passes to
 * SELLogger.logEvent. EventTitle lets lint check titles, while EventType lists no values.
 */
package com.ixberel.media17.modules.livebroadcast.utils;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class
SELConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }

    @StringDef({ EventTitle.CRASH,
        EventTitle.MEMORY_WARNING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventTitle {
        // Client
        String CRASH = "Crash";
        String MEMORY_WARNING = "Memory Warning";
    }
}
