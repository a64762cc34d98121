/*
 * Opens the beautify panel when the bottom bar emits the face-sticker feature and ignores every
 * other feature. attach registers a single observer that is tied to the given lifecycle owner.
 * cancel removes that observer before the owner's lifecycle ends and then runs the base cancel.
 */
package com.ixberel.media17.modules.groupcall.streamereffect.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.IBottomBarViewModel
import com.ixberel.media17.modules.groupcall.controller.BaseController
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel

class StreamerEffectController(
    private val bottomBarViewModel: IBottomBarViewModel,
    private val streamerEffectViewModel: StreamerEffectViewModel
) : BaseController() {
    /**
     * One observer instance is kept as a field so that cancel can remove exactly the observer that
     * attach registered.
     */
    private val featureObserver = Observer<BottomBarContract.BottomBarFeature> {
        onFeatureChanged(it)
    }

    /**
     * A null feature and every feature other than FACE_STICKER fall into the empty branch and are
     * ignored.
     */
    private fun onFeatureChanged(it: BottomBarContract.BottomBarFeature?) {
        when (it) {
            BottomBarContract.BottomBarFeature.FACE_STICKER -> streamerEffectViewModel.showBeautifyPanel()
            else -> {}
        }
    }

    override fun cancel() {
        bottomBarViewModel.featureEventsData.removeObserver(featureObserver)
        super.cancel()
    }

    fun attach(lifecycleOwner: LifecycleOwner) {
        bottomBarViewModel.featureEventsData.observe(lifecycleOwner, featureObserver)
    }
}
