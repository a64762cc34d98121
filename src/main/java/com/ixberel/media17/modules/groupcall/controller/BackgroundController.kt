/*
 * Opens the background selection dialog when the bottom bar reports the BACKGROUND feature, and
 * ignores null and every other feature. observe attaches one observer to the feature stream, and
 * cancel removes it before cancelling the base scope.
 */
package com.ixberel.media17.modules.groupcall.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.IBottomBarViewModel
import com.ixberel.media17.modules.groupcall.interaction.background.IBackgroundGroupStreamListener

class BackgroundController(
    private val bottomBarViewModel: IBottomBarViewModel,
    private val backgroundGroupStreamListener: IBackgroundGroupStreamListener
) : BaseController() {

    private val featureObserver = Observer(::handleFeature)

    override fun cancel() {
        bottomBarViewModel.featureEventsData.removeObserver(featureObserver)
        super.cancel()
    }

    /**
     * Calling this again with a different lifecycle owner makes LiveData throw, because one
     * observer instance cannot be bound to two lifecycles.
     */
    fun observe(lifecycleOwner: LifecycleOwner) {
        bottomBarViewModel.featureEventsData.observe(lifecycleOwner, featureObserver)
    }

    private fun handleFeature(feature: BottomBarContract.BottomBarFeature?) {
        when (feature) {
            BottomBarContract.BottomBarFeature.BACKGROUND -> {
                backgroundGroupStreamListener.showSelectBackgroundDialog()
            }
            else -> return
        }
    }
}
