/*
 * Passes camera on and off taps from the bottom bar to the broadcast view model. It binds one
 * observer in observe and removes it in cancel, before the scope is cancelled.
 */
package com.ixberel.media17.modules.groupcall.controller

import com.ixberel.media17.modules.livebroadcast.viewmodel.presenterLiveId
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.IBottomBarViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel

class CameraController(
    private val bottomBarViewModel: IBottomBarViewModel,
    private val liveBroadcastViewModel: LiveBroadcastViewModel
) : BaseController() {


    private val featureObserver = Observer(::handleFeature)

    override fun cancel() {
        bottomBarViewModel.featureEventsData.removeObserver(featureObserver)
        super.cancel()
    }

    fun observe(lifecycleOwner: LifecycleOwner) {
        bottomBarViewModel.featureEventsData.observe(lifecycleOwner, featureObserver)
    }

    private fun handleFeature(feature: BottomBarContract.BottomBarFeature?) {
        when (feature) {
            // Both features make the same call with the presenter's live id. The tapped feature is
            // not passed on, so changeStreamMode alone decides which mode results.
            BottomBarContract.BottomBarFeature.CAMERA_ON, BottomBarContract.BottomBarFeature.CAMERA_OFF -> {
                liveBroadcastViewModel.changeStreamMode(liveBroadcastViewModel.presenterLiveId)
            }
            else -> return
        }
    }
}
