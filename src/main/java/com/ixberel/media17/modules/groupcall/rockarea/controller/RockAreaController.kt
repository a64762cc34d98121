/*
 * Turns bottom bar and rock area events into viewer visibility changes. Choosing the VIEWER
 * bottom-bar feature reports visible, and any close signal from the rock area view model reports
 * hidden. observe attaches both observers to the given lifecycle owner, and cancel detaches them
 * and then reports hidden.
 */
package com.ixberel.media17.modules.groupcall.rockarea.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.IBottomBarViewModel
import com.ixberel.media17.modules.groupcall.controller.BaseController
import com.ixberel.media17.modules.groupcall.rockarea.IViewerListener
import com.ixberel.media17.modules.groupcall.rockarea.viewmodel.IRockAreaViewModel

class RockAreaController(
        private val bottomBarViewModel: IBottomBarViewModel,
        private val rockAreaViewModel: IRockAreaViewModel,
        private val viewListener: IViewerListener
) : BaseController() {

    private val featureObserver = Observer<BottomBarContract.BottomBarFeature> { this.handleBottomBarFeature(it) }
    private val viewerObserver = Observer<Unit> { handleViewerDismissed() }

    private fun handleBottomBarFeature(feature: BottomBarContract.BottomBarFeature?) {
        // Every other feature, and a null event, is ignored, so this path can only show the
        // viewer, never hide it.
        if (BottomBarContract.BottomBarFeature.VIEWER != feature) return

        viewListener.onViewerVisibilityChanged(true)
    }

    private fun handleViewerDismissed() {
        viewListener.onViewerVisibilityChanged(false)
    }

    override fun cancel() {
        bottomBarViewModel.featureEventsData.removeObserver(featureObserver)
        rockAreaViewModel.closeSignalData.removeObserver(viewerObserver)
        // Reported even if the viewer was never shown, so the listener always ends in the hidden
        // state after teardown.
        viewListener.onViewerVisibilityChanged(false)
        super.cancel()
    }

    fun observe(lifecycleOwner: LifecycleOwner) {
        bottomBarViewModel.featureEventsData.observe(lifecycleOwner, featureObserver)
        rockAreaViewModel.closeSignalData.observe(lifecycleOwner, viewerObserver)
    }
}
