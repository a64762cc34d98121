/*
 * Counts down remainTime in 500 ms ticks for a red envelope event. Each tick refreshes the time
 * text and rechecks the red envelope state, with no user setting in the way. On finish it clears
 * grabbed and posts a zero time text plus the sprite pair, then dismisses the envelope.
 */
package com.ixberel.media17.modules.live.component.redenvelope.viewmodel

import android.os.CountDownTimer

import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel

/**
 * 紅包事件倒數
 * 顯示倒數時間
 */
class RedEnvelopeEventCountDownTimer(private val viewModel: RedEnvelopeViewModel,
                              private val info: RedEnvelopeInfoModel,
                              remainTime: Long)
    : CountDownTimer(remainTime, 500L) {

    override fun onFinish() {
        viewModel.grabbed.set(false)
        //更新時間資訊
        viewModel._timeTextLiveData.value = Triple(viewModel.grabbed.get(), Singleton.formatDurationHms(0), info.count)
        //更新精靈
        viewModel._countdownLiveData.value = Pair(info.count > 1, info)
        viewModel.dismissRedEnvelope()
    }

    override fun onTick(millisUntilFinished: Long) {
        viewModel.updateTimeText()
        viewModel.checkRedEnvelopeState()
    }
}
