/*
 * Builds and drives the bottom button bar of a group call screen, turning view-model state into
 * button states and button clicks into log events and view-model calls. `bind` takes a
 * `BottomBarViewConfig`, creates the view holder and a `BottomBarPresenter` whose view callbacks
 * log each click and forward it to `BottomBarViewModel.onButtonClick`, then starts observing both
 * view models. LiveData observers push enabled, mirror, mute, PK-mode and camera state into the
 * presenter, and a refresh flag shows a short mute hint popup above the mute button. Every field
 * stays null until `bind` succeeds, and `release` removes the stored observers, dismisses the
 * dialog and popup, and clears the fields in that order.
 */
package com.ixberel.media17.modules.groupcall.bottombar.ui.view

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ItemGroupCallMuteToastBinding
import com.ixberel.media17.modules.audio.model.StreamIrrelevantFeatures
import com.ixberel.media17.modules.bottombar.BottomBarPresenter
import com.ixberel.media17.modules.bottombar.args.MoreEntry
import com.ixberel.media17.modules.bottombar.datastore.BottomBarDataStore
import com.ixberel.media17.modules.bottombar.fragement.BottomBarMoreDialogFragment
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract.BottomBarFeature
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.BottomBarViewModel
import com.ixberel.media17.modules.groupcall.ui.view.ViewElement
import com.ixberel.media17.modules.livebroadcast.viewholder.BottomViewHolder
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.utils.Logs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BottomBarViewElement : ViewElement() {

    /**
     * Set only by `bind` and cleared by `release`, so every method reaches the fragment through
     * safe calls and does nothing once released.
     */
    private var fragment: Fragment? = null

    private var presenter: BottomBarPresenter? = null
    private var viewHolder: BottomViewHolder? = null
    private var viewModel: BottomBarViewModel? = null
    private var liveBroadcastViewModel: LiveBroadcastViewModel? = null

    private var moreDialogFragment: BottomBarMoreDialogFragment? = null
    /**
     * Kept so that `release` can dismiss a hint that is still on screen before its four-second
     * timer fires.
     */
    private var muteToastPopup: PopupWindow? = null

    /**
     * Held as fields rather than inline lambdas so that `removeObservers` can pass the same
     * instances to `removeObserver`.
     */
    private val mirrorObserver = Observer<Boolean> { onMirrorChanged(it) }
    private val muteObserver = Observer<Boolean> { onMuteChanged(it) }
    private val pkModeObserver = Observer<Int> { onPkModeChanged(it) }
    private val refreshObserver = Observer<Boolean> { onRefreshChanged(it) }

    /**
     * Carries everything `bind` needs, and a null `rootContainer` makes `bind` return without
     * setting anything up; `maxButtonCount` defaults to 6 and is passed to the presenter.
     */
    class BottomBarViewConfig(
            val fragment: Fragment,
            val rootContainer: ViewGroup?,
            val viewLifecycleOwner: LifecycleOwner,
            val bottomBarViewModel: BottomBarViewModel,
            val liveBroadcastViewModel: LiveBroadcastViewModel,
            val maxButtonCount: Int = 6
    ) : ViewElement.Config() {

        override fun toString() =
                "BottomBarViewConfig(fragment=$fragment, rootContainer=$rootContainer, viewLifecycleOwner=$viewLifecycleOwner, " +
                        "bottomBarViewModel=$bottomBarViewModel, liveBroadcastViewModel=$liveBroadcastViewModel, " +
                        "maxButtonCount=$maxButtonCount)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BottomBarViewConfig) return false

            if (fragment != other.fragment) return false
            if (rootContainer != other.rootContainer) return false
            if (viewLifecycleOwner != other.viewLifecycleOwner) return false
            if (bottomBarViewModel != other.bottomBarViewModel) return false
            if (liveBroadcastViewModel != other.liveBroadcastViewModel) return false
            if (maxButtonCount != other.maxButtonCount) return false

            return true
        }

        /**
         * Uses the usual multiply-by-31 combination over the same six fields that `equals`
         * compares, with a null `rootContainer` counting as 0, so configs that are equal also
         * share a hash.
         */
        override fun hashCode(): Int {
            var result = fragment.hashCode()
            result = 31 * result + (rootContainer?.hashCode() ?: 0)
            result = 31 * result + viewLifecycleOwner.hashCode()
            result = 31 * result + bottomBarViewModel.hashCode()
            result = 31 * result + liveBroadcastViewModel.hashCode()
            result = 31 * result + maxButtonCount.hashCode()
            return result
        }
    }

    /**
     * Returns early while a dialog created earlier is still added, so repeated taps open no second
     * copy. It also returns when the fragment has no activity, and any exception while showing the
     * dialog is logged and recorded rather than thrown.
     */
    private fun showMoreDialog() {
        if (moreDialogFragment != null && moreDialogFragment!!.isAdded) {
            return
        }
        val activity = fragment?.activity ?: return
        try {
            moreDialogFragment = DialogLogic.getInstance()
                    .showBottomBarMoreDialog(activity, presenter, MoreEntry.GROUP)
            // The broadcast type is passed on only when its LiveData already holds a value.
            liveBroadcastViewModel?.type?.value?.let {
                moreDialogFragment?.setVideoRestricted(it)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            Logs.recordException(e)
        }
    }

    /**
     * Uses the application context, so the popup outlives no activity reference, and stores the
     * window before positioning it so that `release` can dismiss it.
     */
    private fun showMuteToast() {
        val context = fragment?.context?.applicationContext ?: return
        val view = ItemGroupCallMuteToastBinding.inflate(LayoutInflater.from(context), null, false).root.also {
            it.visibility = View.VISIBLE
        }
        // The final `true` makes the popup focusable.
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        muteToastPopup = popupWindow

        // The content must be measured before `showAtLocation`, because the position needs its
        // width and height. For example, a button at window x 100 with width 80 and a popup 120
        // wide gives x = 100 + (80 - 120) / 2 = 80. A button top at y 1500 and a popup 60 high
        // gives y = 1440, placing the popup just above the button.
        viewHolder?.bottombarView?.findViewForFeature(BottomBarFeature.MUTE)?.also { muteBtn ->
            measure(view, popupWindow)
            val contentView = popupWindow.contentView

            val popupHeight = contentView.measuredHeight
            val location = IntArray(2).apply {
                for (i in 0 until size) this[i] = 0
            }
            muteBtn.getLocationInWindow(location)
            // Centre the popup horizontally above the mute button
            val x = location[0] + (muteBtn.width - contentView.measuredWidth) / 2
            val y = location[1] - popupHeight
            // TOP or LEFT gravity makes x and y offsets from the window's top-left corner, which
            // matches the coordinates returned by `getLocationInWindow`.
            popupWindow.showAtLocation(fragment?.view, Gravity.TOP or Gravity.LEFT, x, y)
        } ?: run {
            LogDog.error("can not find muteBtn!! could be caused by someone call notifyDataSetChanged!!")
            return
        }
        // Dismiss the hint after four seconds
        scope.launch {
            delay(4000)
            popupWindow.dismiss()
        }
    }

    /**
     * Both view models are required, and a null for either skips all observing. On each call,
     * LiveData that already holds a value delivers it right away once the owner is active, so the
     * presenter must exist before this runs.
     */
    private fun startObserve(owner: LifecycleOwner, viewModel: BottomBarViewModel?, liveBroadcastViewModel: LiveBroadcastViewModel?) {
        val bottomBarViewModel = viewModel ?: return
        val liveBroadcastVm = liveBroadcastViewModel ?: return

        // One anonymous observer per feature, bound to the owner's lifecycle; `removeObservers`
        // does not touch these, so they stay until the owner is destroyed.
        for (feature in BottomBarFeature.values()) {
            bottomBarViewModel.getEnabledLiveData(feature).observe(owner, Observer {
                applyFeatureClickable(feature, it)
            })
        }

        bottomBarViewModel.getVisibleLiveData(BottomBarFeature.MIRROR).observe(owner, mirrorObserver)
        bottomBarViewModel.getVisibleLiveData(BottomBarFeature.MUTE).observe(owner, muteObserver)
        bottomBarViewModel.getCountLiveData(BottomBarFeature.PK_MODE).observe(owner, pkModeObserver)

        // The refresh flag is watched only after the ready flag turns true and only if MUTE is
        // enabled at that moment. Later true emissions observe it again with the same observer
        // instance and the same owner.
        bottomBarViewModel.readyFlagData.observe(owner, Observer {
            if (it != true) return@Observer
            if (bottomBarViewModel.isFeatureEnabled(BottomBarFeature.MUTE)) {
                bottomBarViewModel.refreshFlagData.observe(owner, refreshObserver)
            }
        })

        // While an archive is starting, CAMERA_ON is disabled, and CAMERA_OFF stays enabled only
        // outside both VLive modes. The camera-unrecoverable features are also marked irrelevant.
        liveBroadcastVm.streamCameraEnabledData.observe(owner, Observer {
            if (liveBroadcastVm.isArchiveStarting()) {
                bottomBarViewModel.setEnabled(BottomBarFeature.CAMERA_ON, false)
                bottomBarViewModel.setEnabled(BottomBarFeature.CAMERA_OFF, !liveBroadcastVm.isVLiveMode() && !liveBroadcastVm.isVLiveVRMMode())
                for (feature in StreamIrrelevantFeatures.cameraUnrecoverableIrrelevantFeatures) {
                    presenter?.updateIrrelevant(feature, true)
                }
            } else {
                // In either VLive mode this branch returns from the whole observer, so the
                // video-feature loop below is skipped as well.
                if (liveBroadcastVm.isVLiveMode() || liveBroadcastVm.isVLiveVRMMode()) return@Observer
                bottomBarViewModel.setEnabled(BottomBarFeature.CAMERA_ON, it)
                bottomBarViewModel.setEnabled(BottomBarFeature.CAMERA_OFF, !it)
                // Audio-only features become irrelevant when the camera is off; for example, a
                // value of false marks each of them irrelevant.
                for (audioFeature in StreamIrrelevantFeatures.audioStreamIrrelevantFeatures) {
                    presenter?.updateIrrelevant(audioFeature, !it)
                }
            }

            // A video feature is irrelevant when the camera is enabled or the broadcast type is
            // true; for example, camera false and type false mark them relevant.
            for (videoFeature in StreamIrrelevantFeatures.videoStreamIrrelevantFeatures) {
                val isIrrelevant = it || (liveBroadcastVm.type.value == true)
                presenter?.updateIrrelevant(videoFeature, isIrrelevant)
            }
        })

        liveBroadcastVm.errorEventLiveData.observe(owner, Observer {})
    }

    /**
     * Detaches only the observers kept in fields, including the refresh observer whether or not it
     * was ever attached.
     */
    private fun removeObservers(viewModel: BottomBarViewModel?) {
        val bottomBarViewModel = viewModel ?: return

        bottomBarViewModel.getVisibleLiveData(BottomBarFeature.MIRROR).removeObserver(mirrorObserver)
        bottomBarViewModel.getVisibleLiveData(BottomBarFeature.MUTE).removeObserver(muteObserver)
        bottomBarViewModel.getCountLiveData(BottomBarFeature.PK_MODE).removeObserver(pkModeObserver)
        bottomBarViewModel.refreshFlagData.removeObserver(refreshObserver)
    }

    //region observers
    private fun onMirrorChanged(it: Boolean?) = applyFeatureStatus(BottomBarFeature.MIRROR, it)

    /**
     * The event name depends only on the value, so null logs "unmute", while `applyFeatureStatus`
     * then ignores the null.
     */
    private fun onMuteChanged(it: Boolean?) {
        val context = fragment?.context?.applicationContext
        GenericLogEventUtils.logEvent(context, GenericLogEventTag.TagBuilder(if (it == true) "mute" else "unmute")
                .prefix("current")
                .build())
        applyFeatureStatus(BottomBarFeature.MUTE, it)
    }

    /**
     * A null count is ignored; any other value goes straight to the presenter as the PK-mode open
     * status.
     */
    private fun onPkModeChanged(it: Int?) {
        it ?: return
        presenter?.updateOpenStatus(BottomBarFeature.PK_MODE, it)
    }

    /**
     * Only a true value shows the hint; false and null do nothing.
     */
    private fun onRefreshChanged(it: Boolean?) {
        if (it == true) {
            showMuteToast()
        }
    }
    //endregion observers

    //region helper
    private fun applyFeatureStatus(feature: BottomBarFeature, status: Boolean?) {
        // Null means no state yet and leaves the button unchanged. The boolean is inverted into
        // the presenter's integer status: true becomes 0 and false becomes 1.
        status ?: return
        presenter?.setFeatureStatus(feature, if (!status) 1 else 0)
    }

    private fun applyFeatureClickable(feature: BottomBarFeature, clickable: Boolean?) {
        clickable ?: return
        presenter?.setFeatureClickable(feature, clickable)
    }

    /**
     * WRAP_CONTENT maps to UNSPECIFIED, so the view picks its own size; any other size is taken as
     * an exact pixel size.
     */
    private fun toMeasureSpec(viewSize: Int): Int {
        val specMode = if (viewSize == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
        val specSize = View.MeasureSpec.getSize(viewSize)

        return View.MeasureSpec.makeMeasureSpec(specSize, specMode)
    }

    /**
     * Measures the popup content with the window's own width and height settings, so that
     * `measuredWidth` and `measuredHeight` are valid before positioning.
     */
    private fun measure(view: View, window: PopupWindow) {
        val width = toMeasureSpec(window.width)
        val height = toMeasureSpec(window.height)

        view.measure(width, height)
    }
    //endregion helper

    override fun bind(config: Config) {
        // A config of any other type is a programming error and throws; a missing root container
        // returns quietly and leaves the element unbound.
        if (config !is BottomBarViewConfig) throw IllegalStateException("should be BottomBarViewConfig!! config:$config")
        if (config.rootContainer == null) return

        fragment = config.fragment
        viewModel = config.bottomBarViewModel
        liveBroadcastViewModel = config.liveBroadcastViewModel

        viewHolder = BottomViewHolder(config.rootContainer)
        // The final `false` and the default buttons from `BottomBarDataStore` go to the presenter
        // constructor unchanged.
        presenter = BottomBarPresenter(object : BottomBarContract.BottomBarView {
            // Despite its name, this callback only asks the bar view to refresh its buttons.
            override fun hideBottomBar() {
                viewHolder?.bottombarView?.refreshButtons()
            }

            // Logs the "more" tap with the fragment's context, then opens the more dialog.
            override fun showBottomBar() {
                GenericLogEventTag.TagBuilder("image_more")
                        .prefix("current")
                        .keyword("button_more")
                        .build()
                        .sendLogEvent(config.fragment.requireContext())
                showMoreDialog()
            }

            override fun resetButtons() {}

            // The MORE button is built here, with a white icon and the shared bottom button
            // background.
            override fun getRecapButtonModel(): BottomBarBtnViewModel {
                return BottomBarBtnViewModel(BottomBarFeature.MORE, 6, 0, true).also {
                    it.iconDefaultColor = Color.WHITE
                    it.backgroundDrawableRes = R.drawable.bottom_btn_bg
                }
            }

            override fun setButtonText(btnEventCategory: String, btnEventName: String) {}

            override fun showBadge(notificationStr: String?) {}

            // CAMERA_ON and CAMERA_OFF log the same tag, and CLOSE_GROUP_STREAMER logs without a
            // prefix. VIEWER is logged separately below with its own prefix, and every feature,
            // logged or not, is then forwarded to the view model.
            override fun showFeature(bottomBarFeature: BottomBarFeature) {
                when (bottomBarFeature) {
                    BottomBarFeature.BACKGROUND -> GenericLogEventTag.TagBuilder("image_background")
                            .prefix("current")
                            .keyword("button_audio_background")
                            .build()
                            .sendLogEvent(config.fragment.requireContext())
                    BottomBarFeature.CAMERA_ON -> GenericLogEventTag.TagBuilder("image_camera_on_off")
                            .prefix("current")
                            .keyword("button_stream_mode_switch")
                            .build()
                            .sendLogEvent(config.fragment.requireContext())
                    BottomBarFeature.CAMERA_OFF -> GenericLogEventTag.TagBuilder("image_camera_on_off")
                            .prefix("current")
                            .keyword("button_stream_mode_switch")
                            .build()
                            .sendLogEvent(config.fragment.requireContext())
                    BottomBarFeature.FACE_STICKER -> GenericLogEventTag.TagBuilder("image_filter")
                            .prefix("current")
                            .keyword("growthButton")
                            .build()
                            .sendLogEvent(config.fragment.requireContext())
                    BottomBarFeature.MIRROR -> GenericLogEventTag.TagBuilder("image_mirror")
                            .prefix("current")
                            .keyword("button_mirror")
                            .build()
                            .sendLogEvent(config.fragment.requireContext())
                    BottomBarFeature.FLIP -> GenericLogEventTag.TagBuilder("image_flip")
                            .prefix("current")
                            .keyword("button_flip_camera")
                            .build()
                            .sendLogEvent(config.fragment.requireContext())
                    BottomBarFeature.CLOSE_GROUP_STREAMER -> GenericLogEventTag.TagBuilder("close_group_stream")
                            .keyword("exitButton")
                            .build()
                            .sendLogEvent(config.fragment.requireContext())
                    else -> {
                    }
                }
                if (bottomBarFeature == BottomBarFeature.VIEWER) {
                    GenericLogEventTag.TagBuilder("close_group_stream")
                            .prefix("Livestream_StreamerScreen")
                            .keyword("exitButton")
                            .build()
                            .sendLogEvent(config.fragment.requireContext())
                }
                viewModel?.onButtonClick(bottomBarFeature)
            }
        }, BottomBarDataStore.createDefaultButtons(), false)
        // Limits and selection are set before the presenter is attached to the bar view.
        presenter?.setMaxCount(config.maxButtonCount)
        presenter?.setSelectedIndex(2)
        presenter?.also {
            viewHolder?.bottombarView?.setPresenter(it)
        }

        // Observing starts last because the observers call into the presenter created above.
        startObserve(config.viewLifecycleOwner, viewModel, liveBroadcastViewModel)
    }

    /**
     * Observers are removed first so no late emission reaches a half-cleared element.
     * `dismissAllowingStateLoss` avoids the exception that a plain dismiss throws after state is
     * saved, and `super.release` runs only after every field here is cleared.
     */
    override fun release() {
        removeObservers(viewModel)
        moreDialogFragment?.dismissAllowingStateLoss()
        moreDialogFragment = null
        muteToastPopup?.dismiss()
        muteToastPopup = null

        fragment = null

        presenter = null
        viewHolder?.cleanup()
        viewHolder = null
        viewModel = null
        liveBroadcastViewModel = null
        super.release()
    }

    /**
     * Does nothing if `bind` returned early or `release` has run.
     */
    fun setContainerVisibility(visibility: Int) {
        viewHolder?.setIncludeBottombarVisibility(visibility)
    }

    companion object {

        /**
         * Builds a config with the default maximum of 6 buttons.
         */
        @JvmStatic
        fun create(fragment: Fragment,
                   rootContainer: ViewGroup?,
                   viewLifecycleOwner: LifecycleOwner,
                   bottomBarViewModel: BottomBarViewModel,
                   liveBroadcastViewModel: LiveBroadcastViewModel) = BottomBarViewConfig(fragment, rootContainer, viewLifecycleOwner,
                bottomBarViewModel, liveBroadcastViewModel)
    }
}
