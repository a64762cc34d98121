/*
 * Shows the close dialog when the bottom bar reports CLOSE_GROUP_STREAMER and ignores every other
 * feature, including null. observe binds the single observer to a lifecycle owner, and cancel
 * detaches it early and then cancels the base scope.
 */
package com.ixberel.media17.modules.groupcall.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.IBottomBarViewModel
import com.ixberel.media17.modules.groupcall.interaction.close.ICloseGroupStreamListener

class CloseGroupStreamController(
    private val bottomBarViewModel: IBottomBarViewModel,
    private val closeStreamListener: ICloseGroupStreamListener
) : BaseController() {

    private val featureObserver = Observer(::handleFeature)

    /**
     * Removing the observer here stops the dialog from opening after cancel, even while the
     * lifecycle owner is still active.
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
            BottomBarContract.BottomBarFeature.CLOSE_GROUP_STREAMER -> {
                closeStreamListener.showCloseDialog()
            }
            else -> return
        }
    }
}
