/*
 * Links share UI state to bottom bar, share dialog and live broadcast events. attach registers
 * three observers on the caller's lifecycle and copies the live id into the share view model. It
 * also loads the title, user id and footer from settings off the main thread, then writes them on
 * the main thread. Choosing the share feature opens the share state, a dismiss event closes it,
 * and each live model update refreshes the caption and topics. cancel removes the same observers
 * before calling the base cancel.
 */
package com.ixberel.media17.modules.groupcall.share.controller

import com.ixberel.media17.modules.livebroadcast.viewmodel.presenterLiveId
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.IBottomBarViewModel
import com.ixberel.media17.modules.groupcall.controller.BaseController
import com.ixberel.media17.modules.groupcall.share.IShareListener
import com.ixberel.media17.modules.groupcall.share.viewmodel.IShareViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.setting.Setting
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareController(
    private val bottomBarViewModel: IBottomBarViewModel,
    private val shareViewModel: IShareViewModel,
    private val shareListener: IShareListener,
    private val liveBroadcastViewModel: LiveBroadcastViewModel
) : BaseController() {

    /**
     * Observers are kept as fields so cancel can remove the exact instances that attach
     * registered.
     */
    private val bottomBarObserver = Observer<BottomBarContract.BottomBarFeature> {
        onBottomBarFeature(it)
    }

    private val cancelObserver = Observer<Unit> {
        onShareCancelled(it)
    }

    private val liveModelObserver = Observer<LiveModel?> {
        applyLiveModel(it)
    }

    /**
     * A null model, a null caption or missing group call info each fall back to an empty message
     * or an empty topic list.
     */
    private fun applyLiveModel(model: LiveModel?) {

        shareViewModel.message =
            model?.caption ?: ""

        val topics = model?.groupCallInfo?.topics ?: Collections.emptyList()

        shareViewModel.selectedItems = topics
    }

    private fun onBottomBarFeature(feature: BottomBarContract.BottomBarFeature) {

        // Only SHARE opens the share state; every other feature is ignored here.
        when (feature) {
            BottomBarContract.BottomBarFeature.SHARE -> {
                shareListener.onShareStateChanged(true)
            }
            else -> {

            }
        }
    }

    private fun onShareCancelled(unit: Unit) {
        shareListener.onShareStateChanged(false)
    }

    override fun cancel() {
        bottomBarViewModel.featureEventsData.removeObserver(bottomBarObserver)
        shareViewModel.dismissEvent.removeObserver(cancelObserver)
        liveBroadcastViewModel.liveModelLiveData.removeObserver(liveModelObserver)
        super.cancel()
    }

    fun attach(lifecycleOwner: LifecycleOwner) {

        bottomBarViewModel.featureEventsData.observe(lifecycleOwner, bottomBarObserver)

        shareViewModel.dismissEvent.observe(lifecycleOwner, cancelObserver)

        liveBroadcastViewModel.liveModelLiveData.observe(lifecycleOwner, liveModelObserver)

        shareViewModel.count = liveBroadcastViewModel.presenterLiveId

        scope.launch(Dispatchers.Default) {
            val title = Setting.getUserSetting().getShareTitle()

            val subTitle = Setting.getUserSetting().getUserId()

            val footer = Setting.getUserSetting().getShareFooter()

            // Settings are read on Default, but the view model fields are written on Main; null
            // values become empty strings.
            withContext(Dispatchers.Main) {
                shareViewModel.title = title ?: ""
                shareViewModel.subtitle = subTitle ?: ""
                shareViewModel.footer = footer ?: ""
            }
        }
    }
}
