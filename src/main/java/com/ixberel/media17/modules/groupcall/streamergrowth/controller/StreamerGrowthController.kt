/*
 * Routes live message events to the streamer growth view models. Daily-task and rising-star values
 * go to the growth view model, and each growth event dismisses the growth dialog. All observers
 * are bound to the lifecycle owner passed to observeEvents, and nothing here removes them.
 */
package com.ixberel.media17.modules.groupcall.streamergrowth.controller

import androidx.lifecycle.LifecycleOwner
import com.ixberel.media17.modules.groupcall.controller.BaseController
import com.ixberel.media17.modules.groupcall.streamergrowth.viewmodel.IStreamerGrowthDialogViewModel
import com.ixberel.media17.modules.groupcall.streamergrowth.viewmodel.IStreamerGrowthViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.LiveMessageEventViewModel

class StreamerGrowthController(
    private val streamerGrowthViewModel: IStreamerGrowthViewModel,
    private val streamerGrowthDialogViewModel: IStreamerGrowthDialogViewModel,
    private val liveMessageEventViewModel: LiveMessageEventViewModel
) : BaseController() {


    /**
     * Each call adds a new set of observers, so calling it twice for the same owner makes every
     * event get handled twice.
     */
    fun observeEvents(lifecycleOwner: LifecycleOwner) {
        liveMessageEventViewModel.apply {
            dailyTask.observe(lifecycleOwner) {
                // Null values are skipped, so the growth view model only receives non-null daily
                // tasks.
                it?.let(streamerGrowthViewModel::onDailyTaskReceived)
            }
            risingStar.observe(lifecycleOwner) {
                it?.let(streamerGrowthViewModel::onRisingStarReceived)
            }
        }
        // The emitted value is never inspected, and any growth event, whatever its content,
        // dismisses the dialog.
        streamerGrowthViewModel.growthEvent.observe(lifecycleOwner){
            streamerGrowthDialogViewModel.dismissDialog()
        }
    }
}
