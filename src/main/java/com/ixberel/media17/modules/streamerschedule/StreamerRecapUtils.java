/*
 * Reports whether a live recap has a next reminder with a positive timestamp, and treats a null
 * recap or a null reminder as false.
 */
package com.ixberel.media17.modules.streamerschedule;

import com.ixberel.media17.model.LiveModel;

public class StreamerRecapUtils {

    public static boolean hasValidNextReminder(LiveModel recap) {
        return recap != null
                && recap.getNextReminder() != null
                && recap.getNextReminder().getTimestamp() > 0;
    }
}
