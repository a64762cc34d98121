/*
 * Same default as the matching timer: the configured senderMatchingSecond in milliseconds, reread
 * on each access.
 */
package com.ixberel.media17.modules.pk.utils.timer

import com.ixberel.media17.modules.pk.utils.PKConfiguration

class M17PKFriendMatchingCountDownTimer : M17CountDownTimer(){
    override val defaultTimerTimeInMs: Long
        get() = PKConfiguration.getInstance().pkConfig.senderMatchingSecond * 1000L

}
