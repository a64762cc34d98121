package com.ixberel.media17.modules.live.component.redenvelope.viewmodel

import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel

import java.util.TimerTask

class PickBonusBoxTimerTask(private val viewModel: RedEnvelopeViewModel,
                                 private val info: RedEnvelopeInfoModel,
                                 private val index: Int) : TimerTask() {

    /**
     * Runs on the Timer's background thread and asks the view model to pick the stored envelope at
     * the stored index.
     */
    override fun run() {
        viewModel.pickRedEnvelope(info,index)
    }
}
