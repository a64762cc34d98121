package com.ixberel.media17.modules.livebroadcast.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.audio.preference.AudioPreference
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment
import com.ixberel.media17.view.VLiveLoadingView
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveBroadcastSettingFragment :
    BaseBindingFragment<LiveBroadcastSettingFragmentBinding>() {

    /* -------------------- ViewModels -------------------- */

    private val liveBroadcastSettingViewModel by
        registerFragmentViewModel<LiveBroadcastSettingViewModel>()
    private val streamerSettingViewModel by
        registerFragmentViewModel<StreamerSettingViewModel>()
    private val streamerSettingTutorialViewModel by
        registerFragmentViewModel<StreamerSettingTutorialViewModel>()

    /* -------------------- Members -------------------- */

    private var handler: Handler? = null
    private var effectDialog: StreamerEffectDialogFragment? = null
    private var contentView: View? = null
    private var contentDialog: CustomContentDialogFragment? = null
    private var isLoading = false
    private var isRendering = false
    private val args by BundleArgsCreator(LiveBroadcastSettingsArgs::class.java)
    private var vLiveLoadingJob: CompletableJob = Job()
    private val pendingJob: CompletableJob = Job()

    /* -------------------- Lifecycle -------------------- */

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean,
    ) -> LiveBroadcastSettingFragmentBinding
        get() = LiveBroadcastSettingFragmentBinding::inflate

    private fun showIncentiveTip() {
        if (!AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEW_INCENTIVE)) return
        if (!Setting.getDeviceSetting().shouldShowIncentiveHint()) return
        // Leaves 4 dp on each side: on a 1080 px wide screen at density 3, 4 dp is 12 px, so the
        // max width is 1080 - 24 = 1056 px.
        val hintMaxWidth = resources.displayMetrics.widthPixels - 4.intDpToPixels() * 2
        binding?.incentiveHintText?.maxWidth = hintMaxWidth
        setHintVisible(true)
        // Every callback posted here is removed in onDestroyView, so the three-second hide never
        // runs after the view is gone.
        handler = Handler()
        val threeSecRunable = Runnable {
            // Any exception from hiding the hint is swallowed, so a late run cannot crash the
            // fragment.
            try {
                streamerSettingTutorialViewModel.onIncentiveHintHidden()
                setHintVisible(false)
            } catch (_: Exception) {
            }
        }
        handler?.postDelayed(threeSecRunable, 3000)
        // The flag is cleared as soon as the hint shows, so it appears at most once even if the
        // view is destroyed before the 3000 ms timer fires.
        Setting.getDeviceSetting().setShouldShowIncentiveHint(false)
    }

    private fun openEffectDialog() {
        try {
            // Any earlier effect dialog is dismissed first, so effectDialog holds only the latest
            // one.
            dismissEffectDialog()
            effectDialog = DialogLogic.getInstance().showStreamerEffectDialog(requireActivity())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startStreamSetup() {
        // With audio streaming off, pending settings are applied directly and the audio settings
        // view is not refreshed.
        if (!AudioPreference.isAudioStreamEnabled()) {
            applyPendingSettings()
            return
        }
        refreshAudioSettingsView()
    }

    /**
     * Returns null before a dialog is set and after onDestroyView clears it.
     */
    fun getContentDialog(): CustomContentDialogFragment? {
        return contentDialog
    }

    private fun showVirtualStreamLoading() {
        applyVLiverLayout()
        binding?.previewImage?.setVisible(false)
        binding?.loadingView?.setVisible(true)
        binding?.loadingView?.setVLiverLoadingState(VLiveLoadingView.VLiverLoadState.LIVE2d)
        binding?.loadingOverlay?.setVisible(true)
        binding?.loadingBackgroundImage?.setVisible(true)
        setVirtualControlsEnabled(false)
        setControlsEnabled(false)
        // Both flags are reset before the delayed step, so isLoading only becomes true after the
        // 2000 ms delay finishes.
        isLoading = false
        isRendering = false

        // Tied to vLiveLoadingJob, so cancelling it in onDestroyView stops the pending switch to
        // the pre-stream loading state.
        fragmentScope.launch(vLiveLoadingJob) {
            delay(2000)
            isLoading = true
            showPreStreamLoading()
        }

        GenericLogEventUtils.logWithKey(this, "StreamSetting.VirtualStream.Loading")
        GenericLogEventUtils.flush()
    }

    private fun showStreamLoading() {
        applyVLiverLayout()
        binding?.previewImage?.setVisible(false)
        binding?.loadingView?.setVisible(true)
        binding?.loadingBackgroundImage?.setVisible(true)
        setVirtualControlsEnabled(false)
        setControlsEnabled(false)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(liveBroadcastSettingsArgs: LiveBroadcastSettingsArgs): LiveBroadcastSettingFragment =
            LiveBroadcastSettingFragment().apply { setArgs(liveBroadcastSettingsArgs) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            2131298475 -> {
                liveBroadcastSettingViewModel.reloadSettings()
                resetLabelStates()
            }

            else -> {
                // NO-OP
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? LiveBroadcastContract.ActivityView)?.setProgressVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initLayout()
        initAction()
        initObserver()
        applyCampaignEvents()
        restoreLastSubtab()
        bindStreamerEffectViewModel()
        setupStreamingMode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one used by the sender. A result without a true finish_setup
        // value does nothing.
        setFragmentResultListener("request_setup_more_settings") { _, result ->
            if (result.getBoolean("finish_setup")) {
                streamerSettingViewModel.onSetupFinished()
                streamerSettingViewModel.refreshStreamerSettings()
                showVLiverPanelFromFragment()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vLiveLoadingJob.cancel()
        pendingJob.cancel()
        // The dialog is dismissed and the reference cleared together, so getContentDialog never
        // returns a dialog from a destroyed view.
        contentDialog?.dismiss()
        contentDialog = null
        handler?.removeCallbacksAndMessages(null)
    }
}
