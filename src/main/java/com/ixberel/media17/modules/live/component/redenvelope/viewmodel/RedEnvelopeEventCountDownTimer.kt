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
        // Cleared first because the time text below reads it back, so the final text always shows
        // false and zero.
        viewModel.grabbedFlag.set(false)
        //更新時間資訊
        viewModel.timeTextSource.value = Triple(viewModel.grabbedFlag.get(), Singleton.formatDurationHms(0), info.count)
        //更新精靈
        viewModel.countdownSource.value = Pair(info.count > 1, info)
        // At zero the envelope is dismissed, where the bonus box timer refreshes its state
        // instead.
        viewModel.dismissRedEnvelope()
    }

    override fun onTick(millisUntilFinished: Long) {
        viewModel.updateTimeTextFor()
        viewModel.checkRedEnvelopeStateFor()
    }
}
