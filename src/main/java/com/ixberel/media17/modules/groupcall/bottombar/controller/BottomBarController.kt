/*
 * Links a bottom bar view model to a button listener. When the view model emits the COMMENT
 * feature event, the listener gets code 8, and other features are ignored. observeFeatures
 * registers the observer, then sets the feature states on an IO coroutine, and marks the view
 * model ready last. In vliver mode several features are disabled and VLIVER_SETTING is enabled
 * instead. cancel detaches the observer.
 */
package com.ixberel.media17.modules.groupcall.bottombar.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.groupcall.bottombar.IButtonBarListener
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.IBottomBarViewModel
import com.ixberel.media17.modules.groupcall.controller.BaseController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BottomBarController(
    private val bottomBarViewModel: IBottomBarViewModel,
    private val buttonBarListener: IButtonBarListener,
    private val config: Config
) :
    BaseController() {
    /**
     * Its only flag, isVliverMode, defaults to false and decides which features observeFeatures
     * enables.
     */
    data class Config(
        val isVliverMode: Boolean = false
    )

    /**
     * A null feature falls into the else branch and does nothing.
     */
    private fun onFeatureChanged(feature: BottomBarContract.BottomBarFeature?) {
        when (feature) {
            // 8 is the button code the listener receives for the comment button
            BottomBarContract.BottomBarFeature.COMMENT -> buttonBarListener.onButtonClicked(8)
            else -> {}
        }
    }

    /**
     * The observer is held in a field so that cancel can remove this same instance; an observer
     * created inline could not be removed later.
     */
    private val featureObserver = Observer<BottomBarContract.BottomBarFeature> {
        onFeatureChanged(
            it
        )
    }

    override fun cancel() {
        super.cancel()
        // Removing an observer that was never registered is a no-op in LiveData, so cancel works
        // even if observeFeatures was never called.
        bottomBarViewModel.featureEventsData.removeObserver(featureObserver)
    }

    /**
     * Must be called on the main thread, because LiveData.observe asserts that it runs there.
     */
    fun observeFeatures(lifecycleOwner: LifecycleOwner) {
        bottomBarViewModel.featureEventsData.observe(lifecycleOwner, featureObserver)
        // These calls run off the main thread; the shown BottomBarViewModel publishes with
        // postValue, which allows that.
        scope.launch(Dispatchers.IO) {
            bottomBarViewModel.setEnabled(BottomBarContract.BottomBarFeature.FLIP, !config.isVliverMode)
            bottomBarViewModel.setEnabled(BottomBarContract.BottomBarFeature.COMMENT, true)
            bottomBarViewModel.setEnabled(BottomBarContract.BottomBarFeature.SHARE, true)
            bottomBarViewModel.setEnabled(BottomBarContract.BottomBarFeature.MIRROR, !config.isVliverMode)
            bottomBarViewModel.setEnabled(
                BottomBarContract.BottomBarFeature.FACE_STICKER,
                !config.isVliverMode
            )
            bottomBarViewModel.setEnabled(BottomBarContract.BottomBarFeature.MUTE, true)
            bottomBarViewModel.setEnabled(BottomBarContract.BottomBarFeature.CLOSE_GROUP_STREAMER, true)
            bottomBarViewModel.setEnabled(BottomBarContract.BottomBarFeature.VIEWER, true)
            bottomBarViewModel.setEnabled(BottomBarContract.BottomBarFeature.CAMERA_ON, !config.isVliverMode)
            bottomBarViewModel.setEnabled(BottomBarContract.BottomBarFeature.CAMERA_OFF, !config.isVliverMode)
            bottomBarViewModel.setEnabled(BottomBarContract.BottomBarFeature.BACKGROUND, !config.isVliverMode)
            bottomBarViewModel.setEnabled(
                BottomBarContract.BottomBarFeature.VLIVER_SETTING,
                config.isVliverMode
            )
            bottomBarViewModel.setEnabled(BottomBarContract.BottomBarFeature.PK_MODE, false)

            // Visibility is set after all enabled states because the shown view model refuses to
            // show a feature that is not enabled at that moment.
            bottomBarViewModel.setVisible(BottomBarContract.BottomBarFeature.VIDEO_CHAT, false)
            bottomBarViewModel.setVisible(BottomBarContract.BottomBarFeature.HD_MODE, true)
            bottomBarViewModel.setVisible(BottomBarContract.BottomBarFeature.PK_MODE, true)
            bottomBarViewModel.setVisible(BottomBarContract.BottomBarFeature.PAINTER, true)

            // markReady comes last, so the ready flag is posted after every state update above.
            bottomBarViewModel.markReady()
        }
    }
}
