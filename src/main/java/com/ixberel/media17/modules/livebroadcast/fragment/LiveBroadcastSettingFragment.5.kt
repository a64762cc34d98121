package com.ixberel.media17.modules.livebroadcast.fragment

import android.content.Intent
import android.os.Handler
import android.view.View
import com.fenvolor.core.extension.OnTabSelectedListener
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.CameraActivity
import com.ixberel.media17.R
import com.ixberel.media17.activity.GalleryActivity
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.archive.dialog.ArchiveWarningDialog
import com.ixberel.media17.modules.generic.extensions.logFragmentGenericEvent
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinManager
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastSettingBottomBar
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.VLiverModeType
import com.ixberel.media17.modules.marketplace.view.MarketplaceProductShowcaseDialogFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

/**
 * Pre-broadcast setup screen. It wires the broadcast-type tabs, the collapsible setting labels,
 * the bottom feature bar and the start button. Most clicks check the view models before acting.
 */
class LiveBroadcastSettingFragment : BaseBindingFragment<LiveBroadcastSettingFragmentBinding>() {

    private val argsCreator = BundleArgsCreator(LiveBroadcastSettingsArgs::class.java)

    private val arguments: LiveBroadcastSettingsArgs by argsCreator

    private var streamerEffectDialog: StreamerEffectDialogFragment? = null

    private var isHintRendered = false
    private var anchorView: View? = null
    private var isStreamTitleRendered = false
    private var isModeRendered = false
    private var isVLiverModeRendered = false

    private var customContentDialog: CustomContentDialogFragment? = null

    private var handler: Handler? = null

    private var isLivingRendered = false

    companion object {
        /**
         * Interval in milliseconds passed to clicks for the flip-camera button.
         */
        private const val FUNCTION_CLICK_DELAY_TIME = 1500L
    }

    private val archiveWarningDialog: ArchiveWarningDialog by lazy { ArchiveWarningDialog() }

    private var viewJob: CompletableJob = Job()
    private val fragmentJob: CompletableJob = Job()

    private fun initAction() {
        // Without a binding no listeners are attached, so nothing on this screen responds to taps.
        val binding = this.binding ?: return

        val tabSelectedListener = OnTabSelectedListener()
        tabSelectedListener.onTabSelected {
            // Tab 0 maps to Single and tab 1 to Group. Any other position, or a null tab, falls
            // back to Single.
            val type = when (it?.position) {
                0 -> LiveBroadcastType.Single
                1 -> {
                    val archiveEnabled = AppLogic.getInstance()
                        .isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE)
                    // The archive warning appears only when the archive feature is on and the user
                    // has both agreed and opted in. Otherwise stopFromFragment runs straight away.
                    if (archiveEnabled &&
                        Setting.getUserSetting().isArchiveAgreed() &&
                        Setting.getUserSetting().isArchiveOptIn()
                    ) {
                        getArchiveWarningDialogFromFragment(this)
                            .setConfirmListener { stopFromFragment(this) }
                        getArchiveWarningDialogFromFragment(this)
                            .setDismissListener { binding.broadcastTypeTabLayout.getTabAt(0)?.select() }
                        getArchiveWarningDialogFromFragment(this)
                            .showGroupCallStart(parentFragmentManager)
                        val dontShowAgain =
                            getArchiveWarningDialogFromFragment(this).getDontShowAgain()
                        // If the user chose not to see the warning again, stopFromFragment runs
                        // now instead of waiting for the confirm listener.
                        if (dontShowAgain) {
                            stopFromFragment(this)
                        }
                    } else {
                        stopFromFragment(this)
                    }
                    // The content view is hidden and Group is returned whatever happens with the
                    // dialog.
                    contentViewOf(this)?.setVisible(false)
                    LiveBroadcastType.Group
                }
                else -> LiveBroadcastType.Single
            }

            val tagValue = if (LiveBroadcastType.Group == type) {
                "groupStreamTab"
            } else {
                "singleStreamTab"
            }
            GenericLogEventTag.TagBuilder(tagValue)
                .prefix("Livestream_StreamerScreen")
                .keyword(tagValue)
                .build()
                .logGenericEvent()

            // Both view models get the same type, so the setting and broadcast states stay in
            // step.
            liveBroadcastSettingViewModelOf(this).selectBroadcastType(type)
            liveBroadcastViewModelOf(this).updateBroadcastType(type)
        }
        binding.broadcastTypeTabLayout.addOnTabSelectedListener(tabSelectedListener)

        // Tapping the preview collapses or expands the setting labels and fades the top container.
        binding.mainLayout.clicks {
            // A null setup state counts as started here, so taps do nothing until it is explicitly
            // false.
            if (liveBroadcastViewModelOf(this).startSetupState().value == false) {
                // The direction is read from labelChannel alone, and every label plus the top
                // container follow it. Labels that are out of step get forced to match.
                val shouldCollapse = !binding.labelChannel.isCollapsed()
                // While a rejoin is in progress, taps on the preview are ignored.
                if (RejoinManager.getInstance().isRejoining()) {
                    return@clicks
                }
                binding.labelMarketplace.setCollapsed(shouldCollapse, true)
                binding.labelChannel.setCollapsed(shouldCollapse, true)
                binding.labelHashtag.setCollapsed(shouldCollapse, true)
                binding.labelEvent.setCollapsed(shouldCollapse, true)
                binding.labelCategory.setCollapsed(shouldCollapse, true)
                binding.labelChangeThumbnail.setCollapsed(shouldCollapse, true)
                binding.labelMore.setCollapsed(shouldCollapse, true)
                val animator = binding.topContainer.animate()
                // Collapsing fades the top container to alpha 0 over 360 ms. Expanding fades it
                // back to 1.
                animator.duration = 360L
                animator.alpha(if (shouldCollapse) 0.0f else 1.0f)
            }
        }

        binding.imageViewInfo.clicks {
            applyHintVisibility(this, false)
            liveBroadcastSettingViewModelOf(this).showInfo()
        }

        binding.imageViewFlipCamera.clicks(FUNCTION_CLICK_DELAY_TIME) {
            GenericLogEventTag.TagBuilder("button_flip")
                .prefix("current")
                .keyword("button_flip_camera")
                .build()
                .logFragmentGenericEvent(this)
            liveBroadcastSettingViewModelOf(this).flipCamera()
        }

        binding.bottomBar.setOnFeatureClickListener(object : LiveBroadcastSettingBottomBar.OnFeatureClickListener {

            override fun onClipClick() {
                if (shouldBlockFeatureClick(this@LiveBroadcastSettingFragment)) {
                    return
                }
                // The upload type is sent as an enum ordinal, so reordering AppLogic.UploadType
                // changes what GalleryActivity receives.
                activity?.run {
                    (Intent().apply {
                        putExtra(
                            "UPLOAD_VIDEO_TYPE",
                            AppLogic.UploadType.CLIP.ordinal
                        )
                    }).setClass(this, GalleryActivity::class.java).apply {
                        startActivity(this)

                        GenericLogEventTag.TagBuilder("clipTextView")
                            .keyword("clipButton")
                            .prefix("none")
                            .build()
                            .trackTag()

                        // The host activity finishes after launching, so this setup screen does
                        // not stay on the back stack.
                        finish()
                    }
                }
            }

            override fun onLiveClick() {
                if (shouldBlockFeatureClick(this@LiveBroadcastSettingFragment)) {
                    return
                }

                // When streaming is disabled, neither the live setup nor the regulation hint runs.
                if (liveBroadcastViewModelOf(this@LiveBroadcastSettingFragment).isStreamingDisabled()) {
                    return
                }

                runLiveSetup(this@LiveBroadcastSettingFragment)
                DialogLogic.showStreamRegulationHint(this@LiveBroadcastSettingFragment)
            }

            override fun onVliverClick() {
                if (shouldBlockFeatureClick(this@LiveBroadcastSettingFragment)) {
                    return
                }
                GenericLogEventTag.TagBuilder("button_enter.v.mode")
                    .keyword("11d88194-3970-4fb1-8026-a298a4553c75")
                    .prefix("current")
                    .build()
                    .trackTag()
                restoreLiveModeFromFragment(this@LiveBroadcastSettingFragment)
            }

            override fun onPostClick() {
                if (shouldBlockFeatureClick(this@LiveBroadcastSettingFragment)) {
                    return
                }

                activity?.run {
                    (Intent().apply { }).setClass(this, CameraActivity::class.java).apply {
                        startActivity(this)

                        GenericLogEventTag.TagBuilder("postTextView")
                            .keyword("postButton")
                            .prefix("none")
                            .build()
                            .trackTag()

                        finish()
                    }
                }
            }
        })


        binding.closeBtn.clicks {
            GenericLogEventTag.TagBuilder("close_btn")
                .component(ComponentType.TAG.mode, getComponentValue(this))
                .prefix("current")
                .keyword("57c15b92-9cb9-434d-8918-37f7fb4b14c0")
                .build()
                .logGenericEvent()
            activity?.finish()
        }

        binding.imageViewBeautyIcon.clicks {
            getEffectDialogFrom(this).openBeautify()
        }

        binding.imageViewVliver.clicks {
            // While the switch is locked, taps change neither the viewer, the title nor the hint
            // state.
            if (isVLiverSwitchLocked(this)) return@clicks

            // VRM mode opens the VRM viewer. Every other mode opens the Live2D viewer.
            if (liveBroadcastViewModelOf(this).isVrmMode()) {
                applyStreamTitle(this, VLiverModeType.VRM.mode)
                vLiverSettingViewModelOf(this).switchToVrmViewer()
            } else {
                applyStreamTitle(this, VLiverModeType.LIVE2D.mode)
                vLiverSettingViewModelOf(this).switchToLive2dViewer()
            }

            binding.textVliveHint.setVisible(false)
            // The preference is cleared along with the hint and red dot, so they do not come back.
            VLivePreference.setVliverEnabled(false)
            binding.vliverRedDot.setVisible(false)
        }

        binding.labelMarketplace.clicks {
            MarketplaceProductShowcaseDialogFragment().showDialogIfNotAdded(childFragmentManager)
        }

        binding.labelChannel.clicks {
            liveBroadcastSettingViewModelOf(this).openChannel()
        }

        binding.labelHashtag.clicks {
            liveBroadcastSettingViewModelOf(this).openHashtag()
            GenericLogEventTag.TagBuilder(binding.labelHashtag)
                .prefix(page)
                .keyword("hashTagsButton")
                .build()
                .logGenericEvent()
        }

        binding.labelEvent.clicks {
            liveBroadcastSettingViewModelOf(this).openEvent()
        }

        binding.labelCategory.clicks {
            liveBroadcastSettingViewModelOf(this).openCategory()
            GenericLogEventTag.TagBuilder(binding.labelCategory)
                .prefix(page)
                .keyword("categoryButton")
                .build()
                .sendViewLogEvent(binding.labelCategory)
        }

        binding.labelChangeThumbnail.clicks {
            openThumbnailChange(this)

            // The setting is written only while the dot shows. This clears both the stored flag
            // and the view.
            if (binding.labelChangeThumbnail.isRedDotVisible) {
                Setting.getUserSetting().setShowThumbnailRedDot(false)
                binding.labelChangeThumbnail.isRedDotVisible = false
            }
            GenericLogEventTag.TagBuilder("button_change.thumbnail.enter")
                .prefix("current")
                .keyword("f9ea8320-d91b-4e65-840c-6526c0003355")
                .build()
                .logGenericEvent()
        }

        binding.labelMore.clicks {
            liveBroadcastSettingViewModelOf(this).openMore()

            // As with the thumbnail label, the device setting is written only when the dot was
            // visible.
            if (binding.labelMore.isRedDotVisible) {
                Setting.getDeviceSetting().setMoreRedDotSeen(true)
                binding.labelMore.isRedDotVisible = false
            }
        }

        binding.startBtnV.clicks {
            // A blocked setup still proceeds when a live mode is pending.
            if (liveBroadcastSettingViewModelOf(this).isSetupBlocked() && !hasPendingLiveMode(this)) {
                return@clicks
            }

            liveBroadcastViewModelOf(this).prepareStart()

            val mode = liveBroadcastSettingViewModelOf(this).getLiveMode()
            // Mode 2 takes the group-call path. Every other mode starts a regular broadcast.
            if (mode == 2) {
                val archiveEnabled = AppLogic.getInstance()
                    .isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE)
                // Unlike the tab handler, this skips the warning entirely when the user chose not
                // to see it again, and starts the group call directly.
                if (archiveEnabled &&
                    Setting.getUserSetting().isArchiveAgreed() &&
                    Setting.getUserSetting().isArchiveOptIn() &&
                    !getArchiveWarningDialogFromFragment(this).getDontShowAgain()
                ) {
                    getArchiveWarningDialogFromFragment(this)
                        .setConfirmListener { startGroupCallFrom(this) }
                    getArchiveWarningDialogFromFragment(this)
                        .showGroupCallStart(parentFragmentManager)
                } else {
                    startGroupCallFrom(this)
                }
                when {
                    liveBroadcastViewModelOf(this).isLive2dMode() -> {
                        applyVLiverMode(
                            this,
                            VLiverModeType.LIVE2D,
                            vLiverSettingViewModelOf(this)
                                .getLive2dCharacterLiveData()
                                .value?.fileName
                        )
                    }
                    liveBroadcastViewModelOf(this).isVrmMode() -> {
                        applyVLiverMode(
                            this,
                            VLiverModeType.VRM,
                            vLiverSettingViewModelOf(this)
                                .getVrmCharacterLiveData()
                                .value?.model
                        )
                    }
                    else -> {
                        applyVLiverMode(this, null, null)
                    }
                }
            } else {
                // Settings are reset before the title is read, so the stream data carries the
                // title as it stands after the reset.
                getStreamerSettingViewModel(this).resetSettings()
                val streamData = liveBroadcastSettingViewModelOf(this).buildStreamData(
                    getStreamerSettingViewModel(this).getStreamerTitle(),
                    liveBroadcastViewModelOf(this).getSelectedChannelId(),
                    false,
                    liveBroadcastViewModelOf(this).getStartAccessFlag(),
                    getVLiverModelType(this)
                )

                liveBroadcastViewModelOf(this).startBroadcast(streamData)

                // The VLiver state is applied after startBroadcast has been called. Null character
                // data gives a null name.
                when {
                    liveBroadcastViewModelOf(this).isLive2dMode() -> {
                        applyVLiverState(
                            this,
                            VLiverModeType.LIVE2D,
                            vLiverSettingViewModelOf(this)
                                .getLive2dCharacterLiveData()
                                .value?.fileName
                        )
                    }
                    liveBroadcastViewModelOf(this).isVrmMode() -> {
                        applyVLiverState(
                            this,
                            VLiverModeType.VRM,
                            vLiverSettingViewModelOf(this)
                                .getVrmCharacterLiveData()
                                .value?.model
                        )
                    }
                    else -> {
                        applyVLiverState(this, null, null)
                    }
                }
            }

            // Recomputed after starting, because the start may change whether the More dot
            // applies.
            binding.labelMore.isRedDotVisible = shouldShowMoreRedDot(this)

            load(binding.imageViewError, R.drawable.btn_unlive)
        }

        // If setup has already started when the actions are bound, the controls are disabled at
        // once. A null state leaves them enabled.
        if (getLiveBroadcastViewModel().startSetupState().value == true) {
            disableSettingControls()
        }
    }

}
