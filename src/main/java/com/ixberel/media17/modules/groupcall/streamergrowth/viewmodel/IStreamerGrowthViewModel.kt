/*
 * Defines a view model contract that takes rising star and daily task models and exposes growth as
 * single-event LiveData.
 */
package com.ixberel.media17.modules.groupcall.streamergrowth.viewmodel

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.streamergrowth.model.DailyTaskPubnubModel
import com.ixberel.media17.modules.streamergrowth.model.RisingStarPubnubModel

interface IStreamerGrowthViewModel {
    val growthEvent: SingleEventLiveData<Unit>

    fun onRisingStarReceived(model: RisingStarPubnubModel)
    fun onDailyTaskReceived(model: DailyTaskPubnubModel)
}
