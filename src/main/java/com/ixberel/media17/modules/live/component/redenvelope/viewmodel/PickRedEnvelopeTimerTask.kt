/*
 * A TimerTask that, when its Timer fires, asks the view model to pick the given red envelope at
 * the given index. The call runs on the Timer's background thread.
 */
package com.ixberel.media17.modules.live.component.redenvelope.viewmodel

import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel

import java.util.TimerTask

class PickRedEnvelopeTimerTask(private val viewModel: RedEnvelopeViewModel,
                                    private val info: RedEnvelopeInfoModel,
                                    private val index: Int) : TimerTask() {

    override fun run() {
        viewModel.pickRedEnvelope(info,index)
    }
}
