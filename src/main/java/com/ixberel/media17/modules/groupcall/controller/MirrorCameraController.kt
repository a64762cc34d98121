/*
 * Reacts to bottom-bar feature events for the camera mirror button. When MIRROR arrives, it
 * releases the camera in a coroutine on the controller's scope, then sets the MIRROR button's
 * visibility from whether video is enabled. observe and cancel add and remove the single observer
 * on the feature event stream.
 */
package com.ixberel.media17.modules.groupcall.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.IBottomBarViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import kotlinx.coroutines.launch

class MirrorCameraController(
    private val bottomBarViewModel: IBottomBarViewModel,
    private val liveBroadcastViewModel: LiveBroadcastViewModel
) : BaseController() {

    private val mirrorObserver = Observer<BottomBarContract.BottomBarFeature> { feature ->
        when (feature) {
            BottomBarContract.BottomBarFeature.MIRROR -> {
                scope.launch {
                    // Visibility is read only after releaseCamera returns, so it reflects the
                    // state after the release.
                    liveBroadcastViewModel.releaseCamera()
                    bottomBarViewModel.setVisible(
                        BottomBarContract.BottomBarFeature.MIRROR,
                        liveBroadcastViewModel.isVideoEnabled()
                    )
                }
            }
            else -> {
                // no-op
            }
        }
    }

    override fun cancel() {
        bottomBarViewModel.featureEventsData.removeObserver(mirrorObserver)
        super.cancel()
    }

    fun observe(lifecycleOwner: LifecycleOwner) {
        bottomBarViewModel.featureEventsData.observe(lifecycleOwner, mirrorObserver)
    }
}
