/*
 * Count-down timer whose default length is the configured add-confirm display seconds, converted
 * to milliseconds.
 */
package com.ixberel.media17.modules.groupcall.utils

import com.ixberel.media17.modules.pk.utils.timer.M17CountDownTimer

class GroupCallYourTurnCountDownTimer : M17CountDownTimer() {

    override val defaultTimerTimeInMs: Long
        get() = GroupCallUtils.configuration.addConfirmDisplaySeconds * 1000L

}
