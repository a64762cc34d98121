/*
 * Turns FLIP events from the bottom bar into camera switches on the broadcast view model. observe
 * binds the observer to a lifecycle owner, and no flip is handled before that call. cancel removes
 * the observer and then cancels the base scope.
 */
package com.ixberel.media17.modules.groupcall.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.IBottomBarViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel

/**
 * Reacts only to FLIP. The flip itself is the view model's switchCamera() call. Other features and null
 * are ignored.
 */
class FlipCameraController(
    private val bottomBarViewModel: IBottomBarViewModel,
    private val liveBroadcastViewModel: LiveBroadcastViewModel
) : BaseController() {

    private val featureObserver = Observer(::handleFeature)

    /**
     * Detaching here stops flips as soon as cancel runs, instead of when the lifecycle owner ends.
     */
    override fun cancel() {
        bottomBarViewModel.featureEventsData.removeObserver(featureObserver)
        super.cancel()
    }

    fun observe(lifecycleOwner: LifecycleOwner) {
        bottomBarViewModel.featureEventsData.observe(lifecycleOwner, featureObserver)
    }

    private fun handleFeature(feature: BottomBarContract.BottomBarFeature?) {
        when (feature) {
            BottomBarContract.BottomBarFeature.FLIP -> {
                liveBroadcastViewModel.switchCamera()
            }
            else -> return
        }
    }
}
