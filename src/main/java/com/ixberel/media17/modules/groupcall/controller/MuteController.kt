/*
 * Keeps the bottom-bar MUTE button in step with the broadcast. Camera state updates set its
 * visibility from the mute flag. A MUTE event stops streaming, resets the button from the
 * streaming state and sends the new mute status to the group call view model. Both observers write
 * the same button visibility, so the most recent event decides it. observe registers both
 * observers, and cancel removes both.
 */
package com.ixberel.media17.modules.groupcall.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.fenvolor.core.extension.safeSend
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.IBottomBarViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallIntent
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallViewModel
import com.ixberel.media17.modules.livebroadcast.data.CameraStateData
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel

class MuteController(
    private val bottomBarViewModel: IBottomBarViewModel,
    private val liveBroadcastViewModel: LiveBroadcastViewModel,
    private val groupCallViewModel: GroupCallViewModel
) : BaseController() {

    private val cameraStateObserver = Observer<CameraStateData?> {
        bottomBarViewModel.setVisible(
            BottomBarContract.BottomBarFeature.MUTE,
            it?.isMuteOn ?: false
        )
    }

    private val featureObserver = Observer<BottomBarContract.BottomBarFeature> { feature ->
        when (feature) {
            BottomBarContract.BottomBarFeature.MUTE -> {
                // isStreaming is read only after stopStreaming, so both the button and the intent
                // see the state after the stop.
                liveBroadcastViewModel.stopStreaming()
                bottomBarViewModel.setVisible(
                    BottomBarContract.BottomBarFeature.MUTE,
                    liveBroadcastViewModel.isStreaming()
                )
                groupCallViewModel.intentChannel.safeSend(
                    GroupCallIntent.MyMuteStatusChanged(liveBroadcastViewModel.isStreaming())
                )
            }
            else -> {
                // no-op
            }
        }
    }

    override fun cancel() {
        bottomBarViewModel.featureEventsData.removeObserver(featureObserver)
        liveBroadcastViewModel.cameraStateLiveData.removeObserver(cameraStateObserver)
        super.cancel()
    }

    fun observe(lifecycleOwner: LifecycleOwner) {
        bottomBarViewModel.featureEventsData.observe(lifecycleOwner, featureObserver)
        liveBroadcastViewModel.cameraStateLiveData.observe(lifecycleOwner, cameraStateObserver)
    }
}
