package com.ixberel.media17.modules.livebroadcast.fragment

import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.putArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.extensions.showToast
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment
import com.ixberel.media17.modules.common.dialog.BaseDialog
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs
import com.ixberel.media17.modules.livebroadcast.model.VLiverErrorType
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverStatus
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.media17.view.VLiveLoadingView
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LiveBroadcastSettingFragment :
    BaseBindingFragment<LiveBroadcastSettingFragmentBinding>(R.layout.live_broadcast_setting_fragment) {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            liveBroadcastSettingsArgs: LiveBroadcastSettingsArgs
        ): LiveBroadcastSettingFragment = LiveBroadcastSettingFragment().apply {
            putArgs(liveBroadcastSettingsArgs)
        }
    }

    /**
     * Reads back the args that newInstance stores with putArgs, so the fragment relies on being
     * created through it.
     */
    private val arguments by BundleArgsCreator(LiveBroadcastSettingsArgs::class.java)

    @SuppressLint
    private fun initObserver() {
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed; binding is
        // still read with ?. because it can be null.
        liveBroadcastSettingViewModel.settingEnabled.observe(viewLifecycleOwner) {
            onSettingEnabledChanged(it)
        }

        liveBroadcastSettingViewModel.refreshSettingsEvent.observe(viewLifecycleOwner) {
            liveBroadcastSettingViewModel.refreshSettings()
        }

        // --- 頻道選項 ---
        liveBroadcastSettingViewModel.channels.observe(viewLifecycleOwner) { channels ->
            setupChannelSection(channels)
        }

        liveBroadcastSettingViewModel.specificCell.observe(viewLifecycleOwner) {
            updateSpecificCell(it)
        }

        liveBroadcastSettingViewModel.startRecruitingEvent.observe(viewLifecycleOwner) {
            renderStartRecruitingSection()
        }

        liveBroadcastSettingViewModel.hashtags.observe(viewLifecycleOwner) {
            renderSettingCell(it)
        }

        liveBroadcastSettingViewModel.startBroadcastAnimationEvent.observe(viewLifecycleOwner) {
            handleStartBroadcastAnimationEvent()
        }

        liveBroadcastSettingViewModel.campaignEvent.observe(viewLifecycleOwner) {
            setupEffectVisibility()
        }

        liveBroadcastSettingViewModel.effectCellEvent.observe(viewLifecycleOwner) {
            renderEffectCell()
        }

        liveBroadcastSettingViewModel.subtab.observe(viewLifecycleOwner) { info ->
            displayHeroInfo(info.id.isNotEmpty())
        }

        liveBroadcastSettingViewModel.heroTimeToggleEvent.observe(viewLifecycleOwner) {
            renderHeroTimeToggle()
        }

        liveBroadcastSettingViewModel.modeClickEvent.observe(viewLifecycleOwner) {
            // Only VLiver mode, active or pending, logs this tap; the default mode path sends no
            // log event.
            if (liveBroadcastSettingViewModel.isVLiverMode() || liveBroadcastSettingViewModel.isVLiverPending()) {
                handleModeChange()
                GenericLogEventTag.TagBuilder("button_info.v.mode")
                    .keyword("ba10e952-0c6e-433e-8248-14e137667a0b")
                    .prefix("current")
                    .build()
                    .sendLogEvent()
            } else {
                handleDefaultModeChange()
            }
        }

        liveBroadcastSettingViewModel.broadcastType.observe(viewLifecycleOwner) { type ->
            onBroadcastTypeChanged(type)
        }

        liveBroadcastSettingViewModel.displaySettingVisible.observe(viewLifecycleOwner) { isShow ->
            setupDisplaySettingSection(isShow)
        }

        // --- 版本號 ---
        streamerVersionViewModel.version.observe(viewLifecycleOwner) { version ->
            binding?.versionText?.text = "${resources.getString(R.string.common_version_capital)} $version"
        }

        // --- 版本號顯示開關 ---
        streamerVersionViewModel.versionVisible.observe(viewLifecycleOwner) { visible ->
            binding?.versionBadge?.setVisible(visible)
        }

        broadcastStateViewModel.uiVisible.observe(viewLifecycleOwner) { show ->
            refreshSettingViews()
            toggleUIVisibility(show)
        }

        streamRestartViewModel.disableSettingsEvent.observe(viewLifecycleOwner) {
            // Each item is dimmed and made non-clickable together so the faded look matches the
            // lost interaction.
            binding?.titleSettingItem?.isClickable = false
            binding?.titleSettingItem?.alpha = 0.3f
            binding?.categorySettingItem?.isClickable = false
            binding?.categorySettingItem?.alpha = 0.3f
            binding?.channelSettingItem?.isClickable = false
            binding?.channelSettingItem?.alpha = 0.3f
            binding?.hashtagSettingItem?.isClickable = false
            binding?.hashtagSettingItem?.alpha = 0.3f
            binding?.effectSettingItem?.isClickable = false
            binding?.effectSettingItem?.alpha = 0.3f

            binding?.bottomBar?.disableButtons()

            binding?.tabLayout?.let { tabLayout ->
                for (index in 0 until tabLayout.tabCount) {
                    // Tabs without a custom view are left untouched, since the alpha and click
                    // swallowing apply only to the custom view.
                    val tab = tabLayout.getTabAt(index)
                    // Use the alpha property to set the alpha
                    tab?.customView?.alpha = 0.3f
                    // 吃掉點擊，讓分頁維持不可操作
                    tab?.customView?.setOnClickListener { }
                }
            }
        }

        streamRestartViewModel.restartTime.observe(viewLifecycleOwner) { time ->
            if (time != null) {
                // If the fragment is detached the title falls back to empty, leaving only the
                // bracketed time.
                val title = context?.getString(2131887079) ?: ""
                binding?.restartStreamText?.text = "$title (${TimeUtil.formatTime(time)})"
            }
        }

        streamRestartViewModel.restartEvent.observe(viewLifecycleOwner) {
            // Dimming and disabling both layout and text stops a second restart; the toast appears
            // only while a context is available.
            binding?.restartStreamLayout?.alpha = 0.3f
            binding?.restartStreamLayout?.isClickable = false
            binding?.restartStreamText?.isClickable = false
            context?.let {
                showToast(it.getString(2131887080), 1)
            }
        }

        observeThumbnailChanges()

        // Model and background updates are dropped unless VLiver mode is active or pending, and a
        // null pair is ignored rather than clearing the current model.
        vLiverSettingViewModel.vLiverModelAndBackground.observerKt(viewLifecycleOwner) { pair ->
            if (!liveBroadcastSettingViewModel.isVLiverMode() && !liveBroadcastSettingViewModel.isVLiverPending()) {
                return@observerKt
            }

            val (model, background) = pair ?: return@observerKt
            applyVLiverModel(model, background)
        }

        vLiverSettingViewModel.hdEnabled.observerKt(viewLifecycleOwner) { isHD ->
            if (!isHD && liveBroadcastSettingViewModel.isVLiverMode()) {
                vLiverRenderController.reloadVLiver(context)
            }
        }

        vLiverSettingViewModel.vLiverStatus.observerKt(viewLifecycleOwner) { status ->
            when (status) {
                is VLiverStatus.OnStartRendering -> {
                    // Size is set before branching, so both the broadcast and preview paths see
                    // the VLiver layout.
                    setupVLiverSize(true)
                    if (liveBroadcastSettingViewModel.isVLiverMode()) {
                        handleVLiverBroadcastType()
                    } else {
                        handleVLiverPreview()
                    }
                }

                is VLiverStatus.OnDestroy -> {
                    setupVLiverSize(false)
                }

                else -> Unit
            }
        }

        vLiverSettingViewModel.loadStateEvent.observerKt(viewLifecycleOwner) { }

        // The three Live2D model errors all reload Live2D assets off the main thread; VRM and SDK
        // errors are handled on the UI thread, and any other error type is ignored.
        vLiverSettingViewModel.vLiverError.observerKt(viewLifecycleOwner) { errorType ->
            when (errorType) {
                is VLiverErrorType.Live2dVerifiedModelError -> {
                    launchIO {
                        refreshLive2DAssets()
                    }
                }

                is VLiverErrorType.Live2dLoadWebModelError -> {
                    launchIO {
                        refreshLive2DAssets()
                    }
                }

                VLiverErrorType.Live2dLoadModelError -> {
                    launchIO {
                        refreshLive2DAssets()
                    }
                }

                VLiverErrorType.VrmDefaultModelError -> {
                    launchUI {
                        vLiverSettingViewModel.refreshVrmDefaultModels()
                    }
                }

                VLiverErrorType.Live2dSdkError -> {
                    launchUI {
                        handleDownloadFailure()
                    }
                }

                VLiverErrorType.VrmFrameworkError -> {
                    launchUI {
                        handleFileRetry()
                    }
                }

                else -> Unit
            }
        }

        vLiverSettingViewModel.thumbnailLoadError.observerKt(viewLifecycleOwner) {
            ToastCompat
                .makeText(
                    activity,
                    getString(2131893895),
                    0,
                    0
                ).show()
        }

        vLiverSettingViewModel.modelType.observerKt(viewLifecycleOwner) { modelType ->
            when (modelType) {
                VLiverDefine.VLiverModelType.LIVE2D -> setupNewMaterial()
                else -> setupOldMaterial()
            }
            // Whichever material is set up, the bottom bar, restart layout and preview image are
            // hidden afterwards.
            binding?.bottomBar?.visibility = View.GONE
            binding?.restartStreamLayout?.visibility = View.GONE
            binding?.previewImage?.setVisible(false)
        }

        // An initProgress of 0 marks the start of VLiver init, so it triggers onVLiverInitStarted
        // and the VRM_INIT state; any other value is drawn as progress, e.g. 30 sets the bar to
        // 30.
        vLiverSettingViewModel.initProgress.observerKt(viewLifecycleOwner) {
            if (it != 0) {
                this.binding?.loadingView?.setProgress(it)
            } else {
                onVLiverInitStarted()
                this.binding?.loadingView?.setVLiverLoadingState(VLiveLoadingView.VLiverLoadState.VRM_INIT)
            }
        }

        vLiverSettingViewModel.characterProgress.observerKt(viewLifecycleOwner) {
            // A characterProgress of exactly 50 switches the loading view to VRM_CHARACTER instead
            // of being drawn, so 50 never shows as a progress number.
            if (it == 50) {
                this.binding?.loadingView?.setVLiverLoadingState(VLiveLoadingView.VLiverLoadState.VRM_CHARACTER)
            } else {
                this.binding?.loadingView?.setProgress(it)
            }
        }

        vLiverSettingViewModel.unityStartState.observerKt(viewLifecycleOwner) {
            // Only a start state of 1 enables the pose; lifecycleScope follows the fragment, not
            // its view, so this work outlives a view teardown.
            if (it == 1) {
                lifecycleScope.launch {
                    autoEnableLive2DPose()
                }
            }
        }

        vLiverSettingViewModel.unityVersion.observerKt(viewLifecycleOwner) {
            binding?.loadingView?.setUnityVersionText(it)
        }

        vLiverSettingViewModel.vLiverRefreshEvent.observerKt(viewLifecycleOwner) {
            refreshModelAndPose()
        }
    }

    private var dialogShown = false
    private var isRendering = false
    private var isVLiverPlaying = false
    private var effectDialog: StreamerEffectDialogFragment? = null
    private var categoryDialog: BaseDialog? = null
    private var selectedTabView: View? = null
    private var archiveWarningDialog: CustomContentDialogFragment? = null
    private var handler: Handler? = null
    /**
     * activeJob is a var so it can be swapped for a fresh Job, while scopeJob stays fixed for the
     * fragment's life.
     */
    private var activeJob: CompletableJob = Job()
    private val scopeJob: CompletableJob = Job()
}
