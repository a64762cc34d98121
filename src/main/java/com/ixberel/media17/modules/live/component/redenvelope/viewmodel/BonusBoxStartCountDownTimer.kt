/*
 * Counts down remainTime in 500 ms ticks to drive a bonus box countdown on the view model. Each
 * tick refreshes the time text and, unless this stream's setting suppresses it, rechecks the bonus
 * box state with false. On finish it clears grabbed and posts a zero time text. It then posts the
 * sprite pair and rechecks the state with true.
 */
package com.ixberel.media17.modules.live.component.redenvelope.viewmodel

import android.os.CountDownTimer

import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.setting.Setting

/**
 * 紅包事件倒數
 * 顯示倒數時間
 */
class BonusBoxStartCountDownTimer(private val viewModel: RedEnvelopeViewModel,
                              private val info: RedEnvelopeInfoModel,
                              remainTime: Long)
    : CountDownTimer(remainTime, 500L) {

    override fun onFinish() {
        viewModel.grabbed.set(false)
        //更新時間資訊
        viewModel._timeTextLiveData.value = Triple(viewModel.grabbed.get(), Singleton.formatDurationHms(0), info.count)
        //更新精靈
        viewModel._countdownLiveData.value = Pair(info.count > 1, info)
        //更新扭蛋狀態
        viewModel.checkBonusBoxState(true)
    }

    override fun onTick(millisUntilFinished: Long) {
        viewModel.updateTimeText()
        // The key is the stream ID appended to a fixed prefix, with a default of false, so the
        // check runs until the user sets it for this stream.
        val isNotShowBonusBoxStartDialog: Boolean = Setting.getUserSetting().get("notShowBonusBoxStartDialog_" + viewModel.liveStreamID, false)
        if (!isNotShowBonusBoxStartDialog) {
            viewModel.checkBonusBoxState(false)
        }
    }
}
