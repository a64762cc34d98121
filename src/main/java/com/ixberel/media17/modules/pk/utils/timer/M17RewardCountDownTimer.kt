/*
 * Countdown defaulting to the app setting's reward countdown seconds times 1000.
 */
package com.ixberel.media17.modules.pk.utils.timer

import com.ixberel.media17.modules.setting.Setting

class M17RewardCountDownTimer : M17CountDownTimer(){
    override val defaultTimerTimeInMs: Long
        get() = Setting.appSetting.getRewardCountdownSecond() * 1000L
}
