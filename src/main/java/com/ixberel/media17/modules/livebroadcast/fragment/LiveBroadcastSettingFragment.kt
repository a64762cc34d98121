package com.ixberel.media17.modules.livebroadcast.fragment

import android.os.Handler
import android.view.View
import androidx.fragment.app.activityViewModels
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.modules.archive.dialog.ArchiveWarningDialog
import com.ixberel.media17.modules.audio.preference.AudioPreference
import com.ixberel.media17.modules.common.dialog.BaseDialog
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.TutorialEntryType
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinManager
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastMode
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingTutorialViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingViewModel
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LiveBroadcastSettingFragment : BaseBindingFragment<LiveBroadcastSettingFragmentBinding>() {
    private val arguments: LiveBroadcastSettingsArgs by BundleArgsCreator(LiveBroadcastSettingsArgs::class.java)

    private var streamApiErrorLogged = false
    private var archiveWarningShown = false

    private val liveBroadcastSettingViewModel: LiveBroadcastSettingViewModel by sharedViewModel()
    private val streamerEffectViewModel by activityViewModels<StreamerEffectViewModel>()

    private val liveBroadcastViewModel: LiveBroadcastViewModel by sharedViewModel()

    private val streamerSettingViewModel by activityViewModels<StreamerSettingViewModel>()

    private val alertContentViewModel: AlertContentViewModel by viewModel()

    private val bottomSheetViewModel: BottomSheetViewModel by sharedViewModel()

    private val streamerSettingTutorialViewModel by activityViewModels<StreamerSettingTutorialViewModel>()

    private val vLiverSettingViewModel by activityViewModels<LiveBroadcastVLiverSettingViewModel>()

    private var effectDialog: StreamerEffectDialogFragment? = null
    private val archiveWarningDialog by lazy { ArchiveWarningDialog() }

    private var isLoading: Boolean = false
    private var firstDialog: BaseDialog? = null
    private var secondDialog: BaseDialog? = null
    private var contentView: View? = null
    private var isRendering: Boolean = false
    private var customContentDialog: CustomContentDialogFragment? = null
    private var handler: Handler? = null

    private var dialogShown: Boolean = false

    private var activeJob: CompletableJob = SupervisorJob()
    private val scopeJob: CompletableJob = SupervisorJob()

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(liveBroadcastSettingsArgs: LiveBroadcastSettingsArgs): LiveBroadcastSettingFragment {
            // Arguments are attached here; the arguments delegate reads them back from this
            // bundle.
            return LiveBroadcastSettingFragment().apply {
                setArgs(liveBroadcastSettingsArgs)
            }
        }
    }

    private fun showSettingInfoTutorial() {
        DialogLogic.getInstance().showVLiverIntroductionDialog(
            activity, TutorialEntryType.SETTINGINFO
        )
    }

    private fun showVLiverSettingToolTips() {
        val isShowed = VLivePreference.isVliverSettingButtonToolTipShowed2()
        // Once the tooltip has been shown, startup hints are checked instead of showing it again.
        if (isShowed) {
            checkStartupHints()
        } else {
            // The flag is stored before the tooltip appears, so it counts as shown even if the
            // entry is never tapped.
            VLivePreference.setVliverSettingButtonToolTipShowed(true)
            binding?.frameContainer?.setVisible(true)
            binding?.tooltipEntry?.root?.setVisible(true)
            binding?.frameContainer?.clicks { onVLiverSettingEntryClicked() }
            binding?.tooltipEntry?.root?.clicks { onVLiverSettingEntryClicked() }
        }
    }

    private fun applyVLiverLayout() {
        binding?.apply {
            audioVliverGoneView.visibility = View.GONE
            audioVliverGoneExtraView.visibility = View.GONE
            audioVliverInvisibleView.visibility = View.INVISIBLE
            audioVliverInvisibleExtraView.visibility = View.INVISIBLE
            audioVliverInvisibleSideView.visibility = View.INVISIBLE
            imageViewVliver.setVisible(true)
            vliverRedDot.setVisible(VLivePreference.isVliverEnabled())
        }
    }

    private fun enterLiveMode() {
        // Every mode change clears dialogShown so a dialog can appear again in the new mode.
        dialogShown = false
        liveBroadcastViewModel.g7(LiveBroadcastMode.Live)
        binding?.bottomBar?.setConstraints(1)
        startStreamSetup()
        liveBroadcastViewModel.x6()?.resumeLive()
        showVirtualLoading()
        notifyVLiverSettingsChanged()
        refreshTabState()

        // Only the children are cancelled, so activeJob stays active and can parent new work; as a
        // SupervisorJob, one failing child does not cancel its siblings.
        activeJob.cancelChildren()
        binding?.vliveOnlyView?.setVisible(false)
        setVirtualControlsEnabled(true)
        val settingModel = liveBroadcastViewModel.z6().value
        val instructionURL = settingModel?.event?.instructionURL
        // A null setting model, null event or null URL counts as length 0, so the instruction icon
        // is hidden for an empty URL just as for a missing one.
        val urlLength = instructionURL?.length ?: 0
        binding?.imageViewInstruction?.visibility =
            if (urlLength > 0) View.VISIBLE
            else View.GONE
    }

    private fun switchToVLiveVrm() {
        // Does nothing when S6() is true, leaving mode, layout and loading state untouched.
        if(liveBroadcastViewModel.S6()){
            return
        }
        dialogShown = false
        liveBroadcastViewModel.g7(LiveBroadcastMode.VLiveVRM)
        binding?.bottomBar?.setConstraints(8)
        binding?.liveOnlyView?.visibility = View.GONE
        binding?.imageViewInstruction?.setVisible(true)
        showStreamLoading()

        liveBroadcastViewModel.x6()?.applyVLiverEffect(null)
        vLiverSettingViewModel.startVliverVRMMode()
    }

    private fun switchToVLive() {
        showVirtualStreamLoading()
        // When S6() is true, VRM mode is stopped before the switch to VLive.
        if(liveBroadcastViewModel.S6()){
            notifyVLiverSettingsChanged()
        }
        dialogShown = false
        binding?.bottomBar?.setConstraints(8)
        binding?.liveOnlyView?.visibility = View.GONE
        binding?.imageViewInstruction?.setVisible(true)
        liveBroadcastViewModel.g7(LiveBroadcastMode.VLive)
        // A normal entry fetches the character list first; while rejoining, 2D mode starts
        // straight away with the current context.
        if (!RejoinManager.getInstanceLazy().isRejoining()) {
            vLiverSettingViewModel.fetchVLiverCharacters()
        } else {
            vLiverSettingViewModel.startVliver2dMode(context)
        }
    }

    // Switches back to the stored virtual mode unless a virtual mode is already active.
    private fun restoreLiveMode() {
        if (!liveBroadcastViewModel.T6() && !liveBroadcastViewModel.S6()) {
            // Any fallback other than VLive or VLiveVRM leaves the current mode unchanged.
            when (VLivePreference.resolveBroadcastModeFallback()) {
                LiveBroadcastMode.VLive -> switchToVLive()
                LiveBroadcastMode.VLiveVRM -> switchToVLiveVrm()
                else -> {}
            }
        }
    }

    private fun bindStreamerEffectViewModel() {
        streamerEffectViewModel.j7().observe(viewLifecycleOwner, observerKt<Boolean> {
            // True closes the effect dialog and hides the settings; false reopens the effect view
            // and shows them again.
            if (it){
                dismissEffectDialog()
                binding?.settingContent?.visibility = View.GONE
            } else{
                showStreamerEffectFromFragment()
                binding?.settingContent?.visibility = View.VISIBLE
            }

        })
    }

    private fun restoreLastSubtab() {
        // Returns silently when there is no session info or no subtab from last time.
        val sessionInfo = liveBroadcastViewModel.b5() ?: return
        val lastSubtab = sessionInfo.subtabLastTime ?: return

        // Both display name and ID must be non-empty; a partial subtab is ignored rather than
        // restored.
        if (lastSubtab.getDisplayName().isNotEmpty() && lastSubtab.getID().isNotEmpty()) {
            val subtabInfo = SubtabModel().apply {
                setDisplayName(lastSubtab.getDisplayName())
                setID(lastSubtab.getID())
            }
            // The rebuilt subtab is passed with index 0 before b6 receives the same instance.
            liveBroadcastSettingViewModel.v6(
                0,
                subtabInfo
            )
            liveBroadcastSettingViewModel.b6(subtabInfo)
        }
    }

    private fun notifyVLiverSettingsChanged() {
        vLiverSettingViewModel.stopVliverVRMMode()
    }

    private fun refreshAudioSettingsView() {
        // With audio streaming disabled, no layout is changed at all.
        if (AudioPreference.isAudioStreamEnabled()) {
            if (liveBroadcastViewModel.T6()
                || liveBroadcastViewModel.S6()) {
                applyVLiverLayout()
            }else if (liveBroadcastSettingViewModel.d6().value == false) {
                showVLiveLayout()
            } else {
                showNormalLayout()
            }
        }
    }

    private fun applyCampaignEvents() {
        // Without an event there is nothing to select, so the default event is left as is.
        val event = liveBroadcastViewModel.b5()?.event ?: return
        val eventList = event.getEvent()
        val promotionIndex = event.getPromotionIndex()
        selectDefaultEvent(eventList, promotionIndex)
    }

}
