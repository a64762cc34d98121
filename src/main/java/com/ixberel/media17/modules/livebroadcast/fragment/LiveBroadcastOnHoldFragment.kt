/*
 * Shows the waiting screen a guest sees after a group-call invitation: the host's photo and name,
 * up to two topics, a circular countdown and a camera switch. The broadcast starts when the user
 * taps next or when the on-hold view model reports a timeout. Arguments from newInstance fill the
 * header views and the create config. LiveData from the on-hold view model drives the progress
 * bar, the countdown child fragment and the camera state, and the shared VLiver view model drives
 * the loading overlay and the moves between Live, VLive (Live2D) and VLiveVRM modes.
 * onHoldViewModel.isLoading is shared state: it is set while a model loads, and the next button
 * ignores taps while it is true.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.modules.livebroadcast.viewmodel.presenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.extension.isVisible
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.LiveBroadcastOnHoldFragmentBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.audio.preference.AudioPreference
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallSetUp
import com.ixberel.media17.modules.groupcall.utils.findHostMember
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallIntent
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastOnHoldFragmentArgs
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.livebroadcast.model.RTMPCreateConfigModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverErrorType
import com.ixberel.media17.modules.livebroadcast.model.VliverInfo
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastMode
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastSettingBottomBar
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastOnHoldViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment
import com.ixberel.media17.modules.visualeffect.model.BgModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverStatus
import com.ixberel.media17.receiver.showToast
import com.ixberel.media17.view.VLiveLoadingView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The page name here matches the "GroupStream_Onhold" prefix passed to every log tag built below.
 */
@GenericLogEventPage(page = "GroupStream_Onhold")
class LiveBroadcastOnHoldFragment : BaseBindingFragment<LiveBroadcastOnHoldFragmentBinding>() {

    /**
     * Set only in acceptInvitation and never cleared, so the next button and the timeout can both
     * lead there but only the first granted permission starts the broadcast.
     */
    private var invitationSent: Boolean = false

    /**
     * Scoped to this fragment, unlike the three view models below, which come from Koin's
     * sharedViewModel and so are shared with the host activity's other fragments.
     */
    private val onHoldViewModel: LiveBroadcastOnHoldViewModel by viewModel()

    internal val liveBroadcastViewModel: LiveBroadcastViewModel by sharedViewModel()

    internal val vLiverSettingViewModel: LiveBroadcastVLiverSettingViewModel by sharedViewModel()

    internal val streamerEffectViewModel: StreamerEffectViewModel by sharedViewModel()

    /**
     * Kept so that dismissStreamerEffectDialog, the beautify-panel observer and onDestroyView can
     * close the dialog that dismissDialogSafely opened.
     */
    private var streamerEffectDialog: StreamerEffectDialogFragment? = null

    /**
     * The last countdown child fragment added; it is removed before the next one is added and when
     * the on-hold views are hidden.
     */
    private var countDownFragment: LiveBroadcastCountDownFragment? = null

    /**
     * Read from the fragment's argument bundle, which newInstance fills through setArgs.
     */
    private var args: LiveBroadcastOnHoldFragmentArgs by BundleArgsCreator(LiveBroadcastOnHoldFragmentArgs::class.java)

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> LiveBroadcastOnHoldFragmentBinding =
        LiveBroadcastOnHoldFragmentBinding::inflate

    /**
     * Called once from onViewCreated, and only when the binding exists; each helper wires one
     * view.
     */
    private fun bindViews(binding: LiveBroadcastOnHoldFragmentBinding) {
        loadHostPhoto(binding.invitationHostPhoto)
        setHostName(binding.invitationHostName)
        bindTopic1(binding.topic1)
        bindTopic2(binding.topic2)
        setNextButtonClickListener(binding.nextButton)
        setupCameraSwitch(binding.cameraOnOffSwitch)
        setBeautyIconClickListener(binding.imageViewBeautyIcon)
        setBottomBarListener(binding.bottomBarSetting)
        setCloseClickListener(binding.closeBtn)
    }

    private fun setHostName(view: TextView) {
        // Fills the format string with the host's display name from the arguments.
        view.text = view.context?.getString(R.string.groupcall_from_streamer_setting_title, args.displayName)
    }

    private fun setNextButtonClickListener(view: TextView) {
        view.clicks {
            // While a VLiver model is loading, isLoading is true and taps are ignored.
            if (onHoldViewModel.isLoading) return@clicks
            onClickStartLive()
            // The controls are hidden and the timer cancelled right after the permission request
            // is made, without waiting for its result.
            hideOnHoldViews()
        }
    }

    private fun bindTopic1(view: TextView) {
        val topic = args.topics
        // Uses the first topic only if present; with no topics the view keeps its layout
        // visibility. Example: topic "music" is shown as "#music".
        topic?.getOrNull(0)?.let {
            view.text = "#$it"
            view.visibility = View.VISIBLE
        }
    }

    private fun bindTopic2(view: TextView) {
        val topic = args.topics
        // Same as bindTopic1 but for the second topic, so at most two topics are shown.
        topic?.getOrNull(1)?.let {
            view.text = "#$it"
            view.visibility = View.VISIBLE
        }
    }

    private fun loadHostPhoto(view: ImageView) {
        val picture = args.picture
        // A null or empty picture leaves the view as the layout sets it.
        if (picture.isNullOrEmpty()) return
        // The stored key is the picture name prefixed with THUMBNAIL_, so "abc.jpg" becomes
        // "THUMBNAIL_abc.jpg".
        val url = Singleton.getInstance().getS3FileUrl("THUMBNAIL_${args.picture}")
        view.loadCircle(url, R.drawable.btn_avatar_small, R.drawable.btn_avatar_small)
    }

    internal fun View.setVisibleWithAnimation(visible: Boolean, onComplete: (() -> Unit)? = null) {
        // isShown is false when the view or any ancestor is hidden, so the early return only skips
        // a fade when the view is already in its target visible state.
        if (visible == isShown) return
        // The view is made visible first so a fade-out can be seen; the final visibility is
        // applied when the animation ends.
        setVisible(true)
        val anim = AnimationUtils.loadAnimation(context, if (visible) R.anim.fast_fade_in else R.anim.fast_fade_out)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                this@setVisibleWithAnimation.setVisible(visible)
                // The callback runs only after the animation ends, which is how showWithTransition
                // chains its work after the fade-in.
                onComplete?.invoke()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        startAnimation(anim)
    }

    // Fades the view in, then runs the callback on the UI scope and fades the view out again.
    private fun View.showWithTransition(onShown: () -> Unit) {
        setVisibleWithAnimation(true) {
            launchUI {
                onShown()
                this@showWithTransition.setVisibleWithAnimation(false)
            }
        }
    }

    /**
     * Observers are registered before the countdown starts and before initVLiverMode, which may
     * toggle the camera state and start a V mode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { bindViews(it) }
        observeViewModel()
        onHoldViewModel.startCountdown()
        // Marks the shared broadcast as a group broadcast before any mode is chosen.
        liveBroadcastViewModel.setBroadcastType(LiveBroadcastType.Group)
        bindStreamerEffectViewModel()
        initVLiverMode()
    }

    private fun setupCameraSwitch(view: ImageView) {
        // The switch is shown only when the audio-stream preference is enabled.
        view.setVisible(AudioPreference.isAudioStreamEnabled())
        view.setOnClickListener {
            // toggleOnHold changes onHoldLive, and its observer updates the switch, the beauty
            // icon and camera streaming.
            onHoldViewModel.toggleOnHold()
        }
    }

    /**
     * A tap on the beauty icon opens the streamer-effect dialog through dismissDialogSafely.
     */
    private fun setBeautyIconClickListener(view: ImageView) {
        view.setOnClickListener {
            dismissDialogSafely()
        }
    }

    private fun setCloseClickListener(view: ImageView) {
        view.setOnClickListener {
            // The cancel event carries the current type ("V-mode", "Normal" or "Audio") from
            // getCurrentLiveBroadcastType.
            GenericLogEventTag.TagBuilder("button_cancel.stream")
                .component(ComponentType.TAG.value, getCurrentLiveBroadcastType())
                .prefix("GroupStream_Onhold")
                .keyword("438d6ba1-80c9-4816-bd48-a7e152684e59")
                .build()
                .logGenericEvent()
            // Finishes the whole host activity, not just this fragment.
            activity?.finish()
        }
    }

    private fun setBottomBarListener(bar: LiveBroadcastSettingBottomBar) {
        bar.setOnFeatureClickListener(object : LiveBroadcastSettingBottomBar.OnFeatureClickListener {
            override fun onLiveClick() {
                // While the V-mode loading image is up, the switch back to live is ignored.
                if (isVLiverImageShown()) return
                // Acts only when a V mode is active; in Live mode a tap does nothing.
                if (liveBroadcastViewModel.isVLiveMode() || liveBroadcastViewModel.isVLiveVRMMode()) {
                    onHoldViewModel.onSwitchToLive()
                    binding?.vLiveTransitionView?.showWithTransition {
                        applyNormalMode()
                    }
                }
            }

            // Enters V mode only from Live mode, and closes any open effect dialog first.
            override fun onVliverClick() {
                if (!liveBroadcastViewModel.isVLiveMode() && !liveBroadcastViewModel.isVLiveVRMMode()) {
                    dismissStreamerEffectDialog()
                    startVLiverMode()
                    GenericLogEventTag.TagBuilder("button_enter.v.mode")
                        .keyword("5dafa755-d350-488c-9479-0d33e1b5bade")
                        .prefix("GroupStream_Onhold")
                        .build()
                        .logGenericEvent()
                }
            }

            // Post and clip features do nothing on this screen.
            override fun onPostClick() {}

            override fun onClipClick() {}
        })
    }

    /**
     * Logs a V-mode room setting event, with the given value as the VLIVER_MODE component.
     */
    internal fun logVLiverMode(value: String) {
        GenericLogEventTag.TagBuilder("button_v.mode.room.setting")
            .prefix("GroupStream_Onhold")
            .keyword("33903628-2260-4cd4-84a2-bad0f7c9ce11")
            .component(ComponentType.VLIVER_MODE.value, value)
            .build()
            .logGenericEvent()
    }

    /**
     * Closes any current dialog, then shows the one from showStreamerEffectDialog and keeps it so it
     * can be dismissed later. requireActivity throws when the fragment is detached; that exception
     * is caught and logged.
     */
    private fun dismissDialogSafely() {
        try {
            dismissStreamerEffectDialog()
            streamerEffectDialog = DialogLogic.getInstance().showStreamerEffectDialog(requireActivity())
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    private fun observeViewModel() {
        // Forwards each progress percentage to the circular bar.
        onHoldViewModel.progress.observerKt(viewLifecycleOwner) {
            binding?.ckCircleProgressBar?.setProgressPercentageValue(it)
        }
        // A timeout takes the same path as the next button, but without the isLoading check.
        onHoldViewModel.timeout.observerKt(viewLifecycleOwner) {
            onClickStartLive()
            hideOnHoldViews()
        }
        // True means the camera stream is on; false is the audio-only state that
        // getCurrentLiveBroadcastType reports as "Audio".
        onHoldViewModel.onHoldLive.observerKt(viewLifecycleOwner) {
            binding?.apply {
                cameraOnOffSwitch.isActivated = it
                imageViewBeautyIcon.setVisible(it)
            }
            liveBroadcastViewModel.setCameraStreamEnabled(it)
        }
        // Each new value replaces the countdown child in one transaction, for example the fragment
        // for 3 is removed and one for 2 added; null values are ignored.
        onHoldViewModel.countdownSeconds.observerKt(viewLifecycleOwner) {
            if (it == null) return@observerKt
            binding?.let { bind ->
                val transaction = childFragmentManager.beginTransaction()
                countDownFragment?.let { old ->
                    transaction.remove(old)
                }
                val fragment = LiveBroadcastCountDownFragment.newInstance(it)
                // The child is added into the binding's root view, so it overlays this screen.
                transaction.add(bind.root.id, fragment)
                countDownFragment = fragment
                transaction.commit()
            }
        }
        onHoldViewModel.hintVisibleLive.observerKt(viewLifecycleOwner) {
            binding?.tvTopicAlert?.setVisibleWithAnimation(it)
        }
        // The model and background pair is applied only while a V mode is active; first is the
        // model, second the background.
        vLiverSettingViewModel.startVliverModeLiveData.observerKt(viewLifecycleOwner) {
            if (!liveBroadcastViewModel.isVLiveMode() && !liveBroadcastViewModel.isVLiveVRMMode()) return@observerKt
            if (it == null) return@observerKt
            applyVLiverModel(it.first, it.second)
        }
        vLiverSettingViewModel.errorType.observerKt(viewLifecycleOwner) {
            handleVLiverError(it)
        }
        // Progress 0 marks the start of VRM initialisation and opens the overlay in the VRM_INIT
        // state; other values only move the bar.
        vLiverSettingViewModel.vrmInitProgressEvent.observerKt(viewLifecycleOwner) { progress ->
            if (progress == 0) {
                showVrmInitLoading()
                binding?.vLiverLoadingView?.setVLiverLoadingState(VLiveLoadingView.VLiverLoadState.VRM_INIT)
            } else {
                binding?.vLiverLoadingView?.setProgress(progress)
            }
        }
        // The value 50 switches the overlay to the character stage; other values only move the
        // bar.
        vLiverSettingViewModel.vrmModelProgressEvent.observerKt(viewLifecycleOwner) { progress ->
            if (progress == 50) {
                binding?.vLiverLoadingView?.setVLiverLoadingState(VLiveLoadingView.VLiverLoadState.VRM_CHARACTER)
            } else {
                binding?.vLiverLoadingView?.setProgress(progress)
            }
        }
        // Rendering start hides the overlay after a delay, and model-load start and end set and
        // clear isLoading, which gates the next button.
        vLiverSettingViewModel.statusLiveData.observerKt(viewLifecycleOwner) {
            when (it) {
                is VLiverStatus.OnStartRendering -> scheduleHideLoadingView()
                is VLiverStatus.OnLoadModelStart -> onHoldViewModel.isLoading = true
                is VLiverStatus.OnLoadModelEnd -> onHoldViewModel.isLoading = false
                else -> {}
            }
        }
        // Any type other than LIVE2D leads to VRM mode.
        vLiverSettingViewModel.modelTypeEvent.observerKt(viewLifecycleOwner) {
            if (it == VLiverDefine.VLiverModelType.LIVE2D) switchToVLiveMode()
            else switchToVrmMode()
        }
        // When VRM ends, a toast is shown and the screen returns to normal mode.
        onHoldViewModel.vrmEnded.observerKt(viewLifecycleOwner) {
            activity?.let { showToast(it, getString(R.string.common_notify_note), true) }
            fragmentScope.launch { applyNormalMode() }
        }
        // Only state 1 hides the loading view; null and other values are ignored.
        vLiverSettingViewModel.unityStartState.observerKt(viewLifecycleOwner) {
            if (it == null) return@observerKt
            if (it == 1) lifecycleScope.launch { hideLoadingView() }
        }
    }

    /**
     * Cancelling the timer first keeps a later timeout from starting the broadcast path again.
     */
    private fun hideOnHoldViews() {
        onHoldViewModel.cancelTimer()
        binding?.apply {
            nextButton.visibility = View.GONE
            ckCircleProgressBar.visibility = View.GONE
            cameraOnOffSwitch.visibility = View.GONE
            imageViewBeautyIcon.visibility = View.GONE
        }
        // The field keeps the removed fragment, and only a new countdown value changes it.
        countDownFragment?.let {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(it).commit()
        }
    }

    /**
     * True only in a V mode while the image overlay is visible.
     */
    private fun isVLiverImageShown(): Boolean {
        val state = liveBroadcastViewModel.isVLiveVRMMode() || liveBroadcastViewModel.isVLiveMode()
        if (!state) return false
        return binding?.vLiveImageView?.isVisible == true
    }

    private fun initVLiverMode() {
        // The bottom bar is shown only when Live2D or VRM is enabled in the preferences.
        binding?.bottomBarSetting?.setVisible(VLivePreference.isVliverEnabled || VLivePreference.isVrmModelEnabled())

        // The mode resolved from the preferences decides the start: both V modes go through
        // startVLiverMode, and anything else is normal mode.
        when (VLivePreference.resolveBroadcastMode()) {
            LiveBroadcastMode.VLiveVRM, LiveBroadcastMode.VLive -> startVLiverMode()
            else -> applyNormalMode()
        }
    }

    /**
     * Marks loading and shows the overlay and image in the Live2D state; showVrmInitLoading
     * differs only in state.
     */
    private fun showLive2dLoading() {
        onHoldViewModel.isLoading = true
        binding?.vLiverLoadingView?.setVisible(true)
        binding?.vLiveImageView?.setVisible(true)
        binding?.vLiverLoadingView?.setVLiverLoadingState(VLiveLoadingView.VLiverLoadState.LIVE2d)
    }

    private fun showVrmInitLoading() {
        onHoldViewModel.isLoading = true
        binding?.vLiverLoadingView?.setVisible(true)
        binding?.vLiveImageView?.setVisible(true)
        binding?.vLiverLoadingView?.setVLiverLoadingState(VLiveLoadingView.VLiverLoadState.VRM_INIT)
    }

    /**
     * The bar and camera switch are always restored, but the mode only changes back to Live when a
     * V mode is active.
     */
    internal fun applyNormalMode() {
        binding?.bottomBarSetting?.setConstraints(1)
        binding?.cameraOnOffSwitch?.visibility = View.VISIBLE
        if (liveBroadcastViewModel.isVLiveVRMMode() || liveBroadcastViewModel.isVLiveMode()) switchToLiveMode()
    }

    /**
     * Clears any earlier default-model error and hides the camera switch, since V mode has no
     * camera toggle.
     */
    private fun startVLiverMode() {
        onHoldViewModel.setDefaultModelError(false)
        binding?.cameraOnOffSwitch?.visibility = View.GONE
        // If the camera state is not already true, toggleOnHold is called; otherwise the beauty
        // icon is enabled.
        if (onHoldViewModel.onHoldLive.value == true) binding?.imageViewBeautyIcon?.isEnabled = true
        else onHoldViewModel.toggleOnHold()
        binding?.vLiveTransitionView?.showWithTransition {
            binding?.bottomBarSetting?.setConstraints(8)
            binding?.tvTopicAlert?.setVisibleWithAnimation(false)
            // The mode switch runs inside the transition, so the view is faded in while it
            // happens; modes other than VLive and VLiveVRM change nothing here.
            when (VLivePreference.resolveBroadcastModeFallback()) {
                LiveBroadcastMode.VLive -> switchToVLiveMode()
                LiveBroadcastMode.VLiveVRM -> switchToVrmMode()
                else -> { }
            }
        }
    }

    private fun switchToVLiveMode() {
        // Leaving VRM for Live2D stops VRM first.
        if (liveBroadcastViewModel.isVLiveVRMMode()) {
            resetVLiverState()
        }

        showLive2dLoading()
        liveBroadcastViewModel.setMode(LiveBroadcastMode.VLive)
        vLiverSettingViewModel.startVliver2dMode(context)
    }

    private fun switchToVrmMode() {
        // Returns early when VRM is already active, so repeated model-type events do not restart
        // it.
        if (liveBroadcastViewModel.isVLiveVRMMode()) return
        liveBroadcastViewModel.setMode(LiveBroadcastMode.VLiveVRM)
        showVrmInitLoading()

        // Clears the current model before VRM starts.
        liveBroadcastViewModel.presenter?.updateVLiverModel(null)
        vLiverSettingViewModel.startVliverVRMMode()
    }

    private fun resetVLiverState() {
        vLiverSettingViewModel.stopVliverVRMMode()
    }

    /**
     * Sets Live mode, clears the model, hides the overlay and stops VRM.
     */
    private fun switchToLiveMode() {
        liveBroadcastViewModel.setMode(LiveBroadcastMode.Live)
        liveBroadcastViewModel.presenter?.updateVLiverModel(null)
        hideLoadingView()
        resetVLiverState()
    }

    /**
     * Waits 2000 ms after rendering starts before hiding the overlay; lifecycleScope belongs to
     * the fragment, so the null-safe binding calls cover a view that is already gone.
     */
    private fun scheduleHideLoadingView() {
        lifecycleScope.launch {
            delay(2000)
            hideLoadingView()
        }
    }

    private fun hideLoadingView() {
        // Resume work runs only when the image overlay was still shown.
        if (binding?.vLiveImageView?.isVisible == true) {
            binding?.vLiveImageView?.setVisible(false)

            // A pending resume restarts the current V mode: Live2D is started again, and VRM gets
            // a start event.
            if (vLiverSettingViewModel.isResumePending()) {
                vLiverSettingViewModel.setResumePending(false)
                when {
                    liveBroadcastViewModel.isVLiveMode() -> vLiverSettingViewModel.startVliver2dMode(context)
                    liveBroadcastViewModel.isVLiveVRMMode() -> vLiverSettingViewModel.updateVrmStartEvent()
                }
            }
        }

        // Loading is cleared and the overlay hidden in every case, even when the image was already
        // hidden.
        onHoldViewModel.isLoading = false
        binding?.vLiverLoadingView?.setVisible(false)
    }

    /**
     * Both values may be null; they are passed to the presenter as they are.
     */
    private fun applyVLiverModel(model: VLiverModel?, background: BgModel?) {
        liveBroadcastViewModel.presenter?.updateVLiverModel(model)
        liveBroadcastViewModel.presenter?.setBackground(background)
    }

    private fun bindStreamerEffectViewModel() {
        // The dialog follows the panel flag: true opens it and false closes it.
        streamerEffectViewModel.beautifyPanelVisible.observerKt(viewLifecycleOwner) {
            if (it) dismissDialogSafely() else dismissStreamerEffectDialog()
        }
    }

    /**
     * A denied permission does nothing, so no invitation is sent even though the callers have
     * already hidden the on-hold controls.
     */
    private fun onClickStartLive() {
        PermissionLogic.getInstance().requestCameraAudioPermission(activity, object : PermissionLogic.PermissionListener {
            override fun onPermissionAccepted(action: PermissionAction, showRationale: Boolean) {
                acceptInvitation()
            }

            override fun onPermissionDenied(action: PermissionAction, showRationale: Boolean) {}
        })
    }

    private fun acceptInvitation() {
        // This guard keeps the broadcast from starting twice when both the next button and the
        // timeout fire.
        if (invitationSent) return

        invitationSent = true

        // Starts the broadcast with the built config, a default group-call setup and an
        // accept-invitation intent for the host's call and room.
        liveBroadcastViewModel.startBroadcast(
            buildCreateConfig(),
            GroupCallSetUp(),
            GroupCallIntent.AcceptInvitation(args.callInfo, args.roomId),
            false
        )
        liveBroadcastViewModel.createRtmpConfig(liveBroadcastViewModel.getRtmpCreateConfig())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the effect dialog with the view so it does not outlive this screen's layout.
        dismissStreamerEffectDialog()
    }

    private fun dismissStreamerEffectDialog() {
        // A null dialog or one not added to a manager is left alone.
        if (streamerEffectDialog?.isAdded != true)
            return
        streamerEffectDialog?.dismiss()
    }

    /**
     * Fixed fields are an empty caption and thumbnail, -1 for eventID and cellType, RTMP and the
     * group-call flag; the rest comes from the view models and arguments.
     */
    private fun buildCreateConfig(): RTMPCreateConfigModel {
        val rtmpCreateConfig = RTMPCreateConfigModel()

        rtmpCreateConfig.caption = ""
        // Missing topics become an empty list and a missing subtab an empty topic.
        rtmpCreateConfig.hashtag = args.topics ?: emptyList<String>()
        rtmpCreateConfig.eventID = -1
        rtmpCreateConfig.topic = args.subtabID ?: ""
        rtmpCreateConfig.cellType = -1
        rtmpCreateConfig.streamType = ApiManager.StreamType.rtmp
        rtmpCreateConfig.isPrivateMsgEnable = liveBroadcastViewModel.getPrivateMessageConfig().isEnable
        rtmpCreateConfig.privateMsgThreshold = liveBroadcastViewModel.getPrivateMessageConfig().thresholdLastTime
        rtmpCreateConfig.thumbnail = ""
        rtmpCreateConfig.isArmyOnlyEnable = liveBroadcastViewModel.getArmyOnlyConfig().isEnable
        rtmpCreateConfig.isArmyOnlyShowHotPage = liveBroadcastViewModel.getArmyOnlyConfig().isShowHotPage
        rtmpCreateConfig.isArmyOnlyPN = liveBroadcastViewModel.getArmyOnlyConfig().isPNLimitArmyMember
        rtmpCreateConfig.isFollowerOnlyCommentMode = liveBroadcastViewModel.getFollowOnlyConfig().followerOnlyCommentMode
        rtmpCreateConfig.followerOnlyCommentMins = liveBroadcastViewModel.getFollowOnlyConfig().followerOnlyCommentMins
        // Falls back to 0 when there is no presenter or profile.
        rtmpCreateConfig.streamProfile = liveBroadcastViewModel.getPresenter()?.getStreamProfile2()?.profile ?: 0
        rtmpCreateConfig.isCreatedByGroupcall = true
        rtmpCreateConfig.audioBackgroundURL = liveBroadcastViewModel.getCurrentAudioBackgroundUrl()
        // The stream mode comes from the on-hold camera state at the moment of acceptance.
        rtmpCreateConfig.streamMode = onHoldViewModel.getOnHoldMode()
        rtmpCreateConfig.archiveSetting = liveBroadcastViewModel.createArchiveSetting()
        // The VLiver type follows the current mode, and Live2D is checked before VRM.
        rtmpCreateConfig.vliverInfo = VliverInfo(
            when {
                liveBroadcastViewModel.isVLiveMode() -> VLiverDefine.VLiverModelType.LIVE2D
                liveBroadcastViewModel.isVLiveVRMMode() -> VLiverDefine.VLiverModelType.VRM
                else -> VLiverDefine.VLiverModelType.NONE
            }
        )

        return rtmpCreateConfig
    }

    /**
     * A null camera state counts as "Normal", since only an explicit false gives "Audio".
     */
    private fun getCurrentLiveBroadcastType(): String {
        return if (liveBroadcastViewModel.isVLiveMode() || liveBroadcastViewModel.isVLiveVRMMode())
            "V-mode"
        else if (onHoldViewModel.onHoldLive.value != false)
            "Normal"
        else
            "Audio"
    }

    /**
     * Live2D verify and load errors fall back to the default character, loaded off the UI thread;
     * a null default changes nothing.
     */
    private fun handleVLiverError(type: VLiverErrorType) {
        when (type) {
            is VLiverErrorType.Live2dVerifiedModelError,
            is VLiverErrorType.Live2dLoadWebModelError,
            VLiverErrorType.Live2dLoadModelError -> {
                launchIO {
                    val model = vLiverSettingViewModel.loadDefaultCharacter()
                    model?.let {
                        vLiverSettingViewModel.selectVLiverCharacter(it.model)
                        liveBroadcastViewModel.presenter?.applyVLiverEffect(it.toVLiverModel())
                    }
                }
            }

            VLiverErrorType.Live2dSdkError -> {
                // An SDK error disables the beauty icon.
                binding?.imageViewBeautyIcon?.isEnabled = false
            }
            VLiverErrorType.Live2dDefaultModelError -> {
                // A default-model error recolours the next button and records the flag in the
                // on-hold view model.
                binding?.nextButton?.setTextColor(resources.getColor(R.color.white))
                onHoldViewModel.setDefaultModelError(true)
            }
            VLiverErrorType.VrmFrameworkError -> {
                // A VRM framework error falls back to Live2D when it is enabled, else to plain
                // live.
                launchUI {
                    if (VLivePreference.isVliverEnabled) switchToVLiveMode()
                    else switchToLiveMode()
                }
            }
            else -> { }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(groupCallInfo: GroupCallInfo): LiveBroadcastOnHoldFragment {
            return LiveBroadcastOnHoldFragment().apply {
                val member = groupCallInfo.findHostMember()
                setArgs(
                    LiveBroadcastOnHoldFragmentArgs(
                        groupCallInfo,
                        member?.roomID ?: 0,
                        member?.displayName,
                        member?.picture,
                        groupCallInfo.subtabID,
                        groupCallInfo.topics
                    )
                )
            }
        }
    }
}
