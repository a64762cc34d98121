/*
 * Starts periodic polling of group call information at the configured streamer interval in
 * milliseconds.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils

internal suspend fun GroupCallViewModel.pollingGroupCallInfo() {
    LogDog.tag("GroupCall").info(
        "startGroupCallReporter duration is " +
            "${GroupCallUtils.configuration.streamerGetAPIIntervalMilliSeconds.toLong()}"
    )
    // On each tick the ticker calls pollGroupCallInfo, with the same interval that was just logged
    // as its period.
    ticker.startGroupCallReporter(GroupCallUtils.configuration.streamerGetAPIIntervalMilliSeconds.toLong()) { pollGroupCallInfo() }
}
