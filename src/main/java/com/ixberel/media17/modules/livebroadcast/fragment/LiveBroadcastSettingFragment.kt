/*
 * Runs the setup screen shown before a broadcast starts. It picks a broadcast type (single or
 * group) and a streaming mode (camera live, 2D virtual or VRM virtual). It keeps the category,
 * channel, hashtag, event, thumbnail and more-settings labels in step with the shared view models,
 * and it starts the broadcast. onViewCreated runs a fixed sequence: the config goes into the view
 * models, then layout, click handlers and observers are set up, then audio, campaign events, last
 * subtab and effect panel, and finally the streaming mode, which may switch into a virtual mode.
 * The virtual modes pass through a loading state that clears only when isLoading, isRendering and
 * isSettingReady line up; a delayed coroutine and the render-status observer both feed that check.
 * The start paths build a stream config from the setting and more-settings view models and hand it
 * to LiveBroadcastViewModel.startBroadcast, and group calls also carry the hashtags and the
 * category ID.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.modules.livebroadcast.viewmodel.presenterStreamerConfig
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.extension.OnTabSelectedListener
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.isVisible
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.extensions.removeTag
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.CameraActivity
import com.ixberel.media17.R
import com.ixberel.media17.activity.GalleryActivity
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.putArgs
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.databinding.LiveBroadcastSettingGroupTabBinding
import com.ixberel.media17.databinding.LiveBroadcastSettingSingleTabBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.extensions.replaceFragment
import com.ixberel.media17.extensions.showToast
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment
import com.ixberel.media17.model.CampaignListModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.modules.archive.dialog.ArchiveWarningDialog
import com.ixberel.media17.modules.army.model.ArmyOnlyConfig
import com.ixberel.media17.modules.audio.preference.AudioPreference
import com.ixberel.media17.modules.changethumbnail.fragment.StreamerSettingChangeThumbnailFragment
import com.ixberel.media17.modules.common.dialog.BaseDialog
import com.ixberel.media17.modules.common.model.SpecificCellModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.event.utils.EventListUtils
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.model.GroupCallSetUp
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils
import com.ixberel.media17.modules.groupcall.viewmodel.StreamerVersionViewModel
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.hashtag.ui.fragment.StreamerSettingHashtagFragment
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.TutorialEntryType
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livebroadcast.model.VLiverErrorType
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinContract
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinManager
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinEvent
import com.ixberel.media17.modules.livebroadcast.rejoin.interfaces.BaseRestoreAble
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastMode
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastSettingBottomBar
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastRejoinViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingTutorialViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamRestartViewModel
import com.ixberel.media17.modules.logevent.interfaces.CheckBoxState
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.VLiverModeType
import com.ixberel.media17.modules.marketplace.view.MarketplaceProductShowcaseDialogFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment
import com.ixberel.media17.modules.visualeffect.model.BgModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverStatus
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.media17.view.VLiveLoadingView
import com.weigan.loopview.LoopView
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@Suppress("TooManyFunctions")
class LiveBroadcastSettingFragment : BaseBindingFragment<LiveBroadcastSettingFragmentBinding>() {
    /**
     * Reads LiveBroadcastSettingsArgs back from the fragment's bundle. defaultEventId,
     * defaultBroadcastType and broadcastMode from it decide the preselected event, the initial tab
     * and the initial streaming mode.
     */
    private val arguments: LiveBroadcastSettingsArgs by BundleArgsCreator(LiveBroadcastSettingsArgs::class.java)

    /**
     * Set once reportStreamApiErrorOnce has handled the error tag, so later broadcast-type changes
     * don't handle it again.
     */
    private var streamApiErrorLogged = false
    /**
     * Set to false each time the category picker opens, and to true when a pick beyond the known
     * subtabs brings up the archive alert.
     */
    private var archiveWarningShown = false

    /**
     * Koin's sharedViewModel resolves these from the host activity, so the same instances are seen
     * by anything else in that activity that asks for them.
     */
    private val liveBroadcastSettingViewModel: LiveBroadcastSettingViewModel by sharedViewModel()
    private val streamerEffectViewModel by activityViewModels<StreamerEffectViewModel>()

    internal val liveBroadcastViewModel: LiveBroadcastViewModel by sharedViewModel()

    private val streamerSettingViewModel by activityViewModels<StreamerSettingViewModel>()

    private val alertContentViewModel: AlertContentViewModel by viewModel()

    private val bottomSheetViewModel: BottomSheetViewModel by sharedViewModel()

    private val streamerSettingTutorialViewModel by activityViewModels<StreamerSettingTutorialViewModel>()

    internal val vLiverSettingViewModel by activityViewModels<LiveBroadcastVLiverSettingViewModel>()

    private var effectDialog: StreamerEffectDialogFragment? = null
    internal val archiveWarningDialog by lazy { ArchiveWarningDialog() }

    /**
     * False during the first two seconds of the virtual loading screen. The delayed coroutine in
     * showVirtualStreamLoading sets it to true, and showVirtualLoading clears it again;
     * tryApplyPendingState and refreshStreamState return early while it is false.
     */
    private var isLoading: Boolean = false
    private var firstDialog: BaseDialog? = null
    private var secondDialog: BaseDialog? = null
    private var contentView: View? = null
    /**
     * True between the v-liver OnStartRendering and OnDestroy statuses; tryApplyPendingState does
     * nothing unless it is true.
     */
    private var isRendering: Boolean = false
    private var customContentDialog: CustomContentDialogFragment? = null
    /* -------------------- Members -------------------- */
    private var handler: Handler? = null

    /**
     * Cleared on every mode switch. When true, showVirtualLoading keeps the overlay up and the
     * virtual controls disabled.
     */
    private var dialogShown: Boolean = false

    /**
     * enterLiveMode calls cancelChildren on it, which stops running children but leaves the job
     * itself active for new ones.
     */
    private var activeJob: CompletableJob = SupervisorJob()
    /**
     * Parent job for the three-second hint timers in showGuideToast and showLiveModeHint. As a
     * SupervisorJob, a failing child doesn't cancel its siblings or the job.
     */
    private val scopeJob: CompletableJob = SupervisorJob()

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(liveBroadcastSettingsArgs: LiveBroadcastSettingsArgs): LiveBroadcastSettingFragment {
            return LiveBroadcastSettingFragment().apply {
                setArgs(liveBroadcastSettingsArgs)
            }
        }

        // Interval in milliseconds that the flip-camera button passes to clicks.
        private const val FUNCTION_CLICK_DELAY_TIME = 1500L
    }

    /**
     * Opens the v-liver introduction dialog with the setting-info entry type; the info button and
     * the mode-click event both use it.
     */
    private fun showSettingInfoTutorial() {
        DialogLogic.getInstance().showVLiverIntroductionDialog(
            activity, TutorialEntryType.SETTINGINFO
        )
    }

    /**
     * On the first call the preference flag is set before the tooltip is shown, so the tooltip
     * appears once per stored preference. Taps on the frame or on the tooltip go to
     * onVLiverSettingEntryClicked. Once the flag is set, later calls skip the tooltip and go
     * straight to the Live2D and VRM hints.
     */
    private fun showVLiverSettingToolTips() {
        val isShowed = VLivePreference.isVliverSettingButtonToolTipShowed
        if (isShowed) {
            checkStartupHints()
        } else {
            VLivePreference.isVliverSettingButtonToolTipShowed = true
            binding?.frameContainer?.setVisible(true)
            binding?.tooltipEntry?.root?.setVisible(true)
            binding?.frameContainer?.clicks { onVLiverSettingEntryClicked() }
            binding?.tooltipEntry?.root?.clicks { onVLiverSettingEntryClicked() }
        }
    }

    /**
     * Two audio views go GONE and three go INVISIBLE, so the invisible ones keep their layout
     * space. The v-liver button is shown, and its red dot follows isVliverEnabled, which a tap on
     * that button clears.
     */
    private fun applyVLiverLayout() {
        binding?.apply {
            audioVliverGoneView.visibility = View.GONE
            audioVliverGoneExtraView.visibility = View.GONE
            audioVliverInvisibleView.visibility = View.INVISIBLE
            audioVliverInvisibleExtraView.visibility = View.INVISIBLE
            audioVliverInvisibleSideView.visibility = View.INVISIBLE
            imageViewVliver.setVisible(true)
            vliverRedDot.setVisible(VLivePreference.isVliverEnabled)
        }
    }

    /**
     * The mode is set to Live before startStreamSetup, so the audio layout check sees camera mode.
     * showVirtualLoading then takes down any loading overlay, notifyVLiverSettingsChanged stops
     * VRM, and the tabs are refreshed.
     */
    internal fun enterLiveMode() {
        dialogShown = false
        liveBroadcastViewModel.setMode(LiveBroadcastMode.Live)
        // The camera mode passes 1 to setConstraints and both virtual modes pass 8.
        binding?.bottomBar?.setConstraints(1)
        startStreamSetup()
        liveBroadcastViewModel.getPresenter()?.resumeLive()
        showVirtualLoading()
        notifyVLiverSettingsChanged()
        refreshTabState()

        activeJob.cancelChildren()
        binding?.vliveOnlyView?.setVisible(false)
        setVirtualControlsEnabled(true)
        val settingModel = liveBroadcastViewModel.streamerConfigLiveData.value
        val instructionURL = settingModel?.event?.instructionURL
        // A null instruction URL counts as length 0. For example, a null URL hides the instruction
        // image and "https" of length 5 shows it.
        val urlLength = instructionURL?.length ?: 0
        binding?.imageViewInstruction?.visibility =
            if (urlLength > 0) View.VISIBLE
            else View.GONE
    }

    /**
     * Returns at once when VRM is already active, so a repeated call doesn't restart VRM loading.
     * Otherwise it sets the mode, shows the VRM loading screen and hands off to the v-liver view
     * model to start VRM mode.
     */
    internal fun switchToVLiveVrm() {
        if(liveBroadcastViewModel.isVLiveVRMMode()){
            return
        }
        dialogShown = false
        liveBroadcastViewModel.setMode(LiveBroadcastMode.VLiveVRM)
        binding?.bottomBar?.setConstraints(8)
        binding?.liveOnlyView?.visibility = View.GONE
        binding?.imageViewInstruction?.setVisible(true)
        showStreamLoading()

        // The presenter gets a null v-liver effect before VRM mode starts on the v-liver view
        // model.
        liveBroadcastViewModel.getPresenter()?.applyVLiverEffect(null)
        vLiverSettingViewModel.startVliverVRMMode()
    }

    /**
     * Shows the 2D loading screen first. Coming from VRM, it also stops VRM mode before the mode
     * changes to VLive.
     */
    internal fun switchToVLive() {
        showVirtualStreamLoading()
        if(liveBroadcastViewModel.isVLiveVRMMode()){
            notifyVLiverSettingsChanged()
        }
        dialogShown = false
        binding?.bottomBar?.setConstraints(8)
        binding?.liveOnlyView?.visibility = View.GONE
        binding?.imageViewInstruction?.setVisible(true)
        liveBroadcastViewModel.setMode(LiveBroadcastMode.VLive)
        // A normal entry fetches the character list first; during a rejoin the 2D mode starts
        // directly with the current context.
        if (!RejoinManager.instance.isRejoining) {
            vLiverSettingViewModel.fetchVLiverCharacters()
        } else {
            vLiverSettingViewModel.startVliver2dMode(context)
        }
    }

    // Switches back to the stored virtual mode unless a virtual mode is already active.
    private fun restoreLiveMode() {
        if (!liveBroadcastViewModel.isVLiveMode() && !liveBroadcastViewModel.isVLiveVRMMode()) {
            // A fallback of Live, or any other value, leaves the current mode unchanged.
            when (VLivePreference.resolveBroadcastModeFallback()) {
                LiveBroadcastMode.VLive -> switchToVLive()
                LiveBroadcastMode.VLiveVRM -> switchToVLiveVrm()
                else -> {}
            }
        }
    }

    /**
     * While the beautify panel is visible, the effect dialog is dismissed and the setting content
     * hidden; when the panel goes away, the dialog reopens and the settings come back. If the
     * LiveData already holds false, the observer receives it once the view lifecycle starts, so
     * the effect dialog can open right after view creation.
     */
    private fun bindStreamerEffectViewModel() {
        streamerEffectViewModel.beautifyPanelVisible.observe(viewLifecycleOwner, observerKt<Boolean> {
            if (it){
                dismissEffectDialog()
                binding?.settingContent?.visibility = View.GONE
            } else{
                openEffectDialog()
                binding?.settingContent?.visibility = View.VISIBLE
            }

        })
    }

    /**
     * Copies last session's subtab into a new SubtabModel and selects it both as category and as
     * subtab. A missing config or subtab, or an empty name or ID, leaves the selection untouched.
     */
    private fun restoreLastSubtab() {
        val sessionInfo = liveBroadcastViewModel.getPresenterStreamerConfig() ?: return
        val lastSubtab = sessionInfo.subtabLastTime ?: return

        if (lastSubtab.displayName.isNotEmpty() && lastSubtab.ID.isNotEmpty()) {
            val subtabInfo = SubtabModel().apply {
                setDisplayName(lastSubtab.displayName)
                setID(lastSubtab.ID)
            }
            // Index 0 is passed whatever position the restored subtab holds in the category list.
            liveBroadcastSettingViewModel.setSelectedCategory(
                0,
                subtabInfo
            )
            liveBroadcastSettingViewModel.setSelectedSubtab(subtabInfo)
        }
    }

    /**
     * Only stops VRM mode on the v-liver view model.
     */
    private fun notifyVLiverSettingsChanged() {
        vLiverSettingViewModel.stopVliverVRMMode()
    }

    /**
     * Does nothing unless the audio stream feature is on. Either virtual mode gets the v-liver
     * layout. An audioEnabledData of exactly false gets showVLiveLayout, and true or null gets the
     * normal layout.
     */
    private fun refreshAudioSettingsView() {
        if (AudioPreference.isAudioStreamEnabled()) {
            if (liveBroadcastViewModel.isVLiveMode()
                || liveBroadcastViewModel.isVLiveVRMMode()) {
                applyVLiverLayout()
            }else if (liveBroadcastSettingViewModel.audioEnabledData.value == false) {
                showVLiveLayout()
            } else {
                showNormalLayout()
            }
        }
    }

    /**
     * Reads the event list and promotion index from the presenter's streamer config and leaves the
     * choice to selectDefaultEvent. A missing config or event returns without selecting anything.
     */
    private fun applyCampaignEvents() {
        val event = liveBroadcastViewModel.getPresenterStreamerConfig()?.event ?: return
        val eventList = event.getEvent()
        val promotionIndex = event.getPromotionIndex()
        selectDefaultEvent(eventList, promotionIndex)
    }

    private var categoryDialog: BaseDialog? = null
    private var contentDialog: CustomContentDialogFragment? = null
    /**
     * Resolved from the activity's ViewModelStore with the same class as vLiverSettingViewModel,
     * so both names reach one instance.
     */
    private val effectViewModel by activityViewModels<LiveBroadcastVLiverSettingViewModel>()
    //endregion
    
    private fun checkConfigAudioEnabled() {
        if (!AudioPreference.isAudioStreamEnabled()) {
            applyPendingSettings()
            return
        }
        refreshAudioSettingsView()
        liveBroadcastSettingViewModel.audioEnabledData.observe(viewLifecycleOwner) {
            if (liveBroadcastViewModel.isVLiveMode() || liveBroadcastViewModel.isVLiveVRMMode()) {
                refreshAudioSettingsView()
            } else {
                refreshAudioSettingsView()
            }
            liveBroadcastViewModel.setCameraStreamEnabled(it)
        }
        binding?.let { vb ->
            vb.imageViewCameraOn.clicks(2000L) {
                liveBroadcastSettingViewModel.toggleCameraStream()
                GenericLogEventTag.TagBuilder("image_view_camera_on_off")
                    .prefix("current")
                    .keyword("button_stream_mode_switch")
                    .build().trackTag()
            }
            vb.imageViewCameraOff.clicks(2000L) {
                GenericLogEventTag.TagBuilder("image_view_camera_on_off")
                    .prefix("current")
                    .keyword("button_stream_mode_switch")
                    .build().trackTag()
                liveBroadcastSettingViewModel.toggleCameraStream()
            }
            // The background sheet receives the current live type from the setting view model.
            vb.imageViewAlbum.clicks {
                GenericLogEventTag.TagBuilder("image_view_background")
                    .prefix("current")
                    .keyword("button_audio_background")
                    .build().trackTag()
                DialogLogic.showSelectAudioBackgroundSheet(activity, liveBroadcastSettingViewModel.observeLiveType().value)
            }
        }
    }

    private fun isStreamArchiveEnabled(): Boolean {
        return AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE)
    }

    /**
     * With a category, the label shows the selected subtab's display name, or an empty string when
     * no subtab value is set. Without one, it shows the add-category prompt.
     */
    private fun updateCategoryLabel(hasCategory: Boolean) {
        binding?.settingLabelCategory?.bindLabel(
            liveBroadcastSettingViewModel.createLabelModel(
                R.drawable.baseline_border_color_24,
                if (hasCategory)
                    liveBroadcastSettingViewModel.selectedSubtab.value?.displayName ?: ""
                else getString(R.string.stream_setting_add_category),
                "",
                hasCategory,
                true
            )
        )
    }

    /**
     * Enables or disables the setting controls to match isOn.
     */
    private fun onSwitchChanged(isOn: Boolean) {
        if (isOn) {
            setControlsEnabled(true)
        } else {
            setControlsEnabled(false)
        }
    }

    private fun updateChannelLabel(model: SpecificCellModel?) {
        // A null model, a null key or a key of 0 all count as no channel and show the placeholder
        // string. When hasChannel is true, model is non-null, which the !! on the next line relies
        // on.
        val hasChannel = model?.key != null && model.key != 0
        val title = if (hasChannel) model!!.title else getString(2131892645)
        binding?.settingLabelChannel?.bindLabel(
            liveBroadcastSettingViewModel.createLabelModel(
                R.drawable.baseline_format_list_bulleted_24,
                title,
                "",
                hasChannel,
                true
            )
        )
    }

    /**
     * Returns false and shows the verification dialog only when the stored phone number is empty
     * and an activity is attached. A detached fragment returns true even with no phone number.
     */
    private fun checkPhoneVerificationFinish(): Boolean {
        val phone = Setting.userSetting.getPhoneNumber()
        val activity = activity
        if (phone.isEmpty() && activity != null) {
            val dialog = DialogLogic.getInstance().showNormalConfirmDialogWithSecondaryText(
                activity,
                true,
                getString(R.string.phone_verification_second_content),
                getString(R.string.phone_verification_title),
                getString(R.string.go_to_verification),
                getString(R.string.phone_verification_wait),
                PhoneVerificationDialogListener(requireActivity(), this)
            )
            // The page name is set before forceRefreshPageInfo, so the refresh uses the
            // verification page name.
            dialog?.page = "Dialog_Verification"
            dialog?.forceRefreshPageInfo()
            return false
        }
        return true
    }

    /**
     * True when archive, focus mode or nearby is both enabled and not yet viewed on this device.
     * The more-settings red dot and label follow this value.
     */
    private fun isAnyFeatureAvailable(): Boolean {
        return isArchiveAvailable() || isFocusModeAvailable() || isNearbyAvailable()
    }

    /**
     * A non-empty banner URL turns the label into an image with no title. A null or empty URL
     * falls back to the add-event prompt, shown unselected.
     */
    private fun updateEventLabel() {
        val event = liveBroadcastSettingViewModel.getSelectedEvent()
        val eventImageURL = event?.bannerURL
        if (!eventImageURL.isNullOrEmpty()) {
            binding?.settingLabelEvent?.bindLabel(
                liveBroadcastSettingViewModel.createLabelModel(
                    R.drawable.outline_local_activity_24,
                    "",
                    eventImageURL,
                    true,
                    true
                )
            )
        } else {
            binding?.settingLabelEvent?.bindLabel(
                liveBroadcastSettingViewModel.createLabelModel(
                    R.drawable.outline_local_activity_24,
                    getString(R.string.stream_setting_add_event),
                    "",
                    false,
                    true
                )
            )
        }
    }

    private fun checkShouldShowLive2DHint() {
        // Shows the hint once per stored preference, and only in Live2D mode with no model-type
        // switch pending on the v-liver view model. The flag is set before the hint is shown.
        if (!VLivePreference.isVliverHintShowed && getVLiverModelType() == VLiverDefine.VLiverModelType.LIVE2D && !effectViewModel.isModelTypeSwitched) {
            VLivePreference.isVliverHintShowed = true
            binding?.live2dHint?.visibility = View.VISIBLE
            // Hide the hint again after five seconds
            fragmentScope.launch {
                delay(5000L)
                // binding is read again after the delay, so a view destroyed in the meantime just
                // skips the hide.
                binding?.live2dHint?.visibility = View.GONE
            }
        }
    }

    /**
     * True when the archive feature is on and the device hasn't yet recorded the archive as
     * viewed.
     */
    private fun isArchiveAvailable(): Boolean {
        return isStreamArchiveEnabled() && !Setting.deviceSetting.isStreamArchiveViewed()
    }

    private fun updateHashtaglView(hashtags: List<HashtagModel>) {
        val context = context ?: return
        if (hashtags.isNotEmpty()) {
            // joinToString with limit 2 keeps the first two tags and appends the default
            // truncation marker. For example, tags a, b and c give "#a #b ...".
            val description = hashtags.joinToString(" ", limit = 2) { "#${it.text}" }
            binding?.settingLabelHashtag?.bindLabel(
                liveBroadcastSettingViewModel.createLabelModel(
                    R.drawable.baseline_tag_24,
                    description,
                    "",
                    true,
                    true
                )
            )
        } else {
            // With no hashtags, group mode (stream mode 2) shows the subscription prompt and the
            // other modes show a different placeholder string.
            binding?.settingLabelHashtag?.bindLabel(
                liveBroadcastSettingViewModel.createLabelModel(
                    R.drawable.baseline_tag_24,
                    if (2 == liveBroadcastSettingViewModel.getStreamMode()) context.getString(R.string.livebroadcast_setting_hashtag_subscription) else context.getString(2131892647),
                    "",
                    false,
                    true
                )
            )
        }
    }

    /**
     * The local flag starts false. Each checkbox tap logs the state from before the tap, flips the
     * flag and swaps the icon: the checked icon means true. The confirm button stores the flag in
     * isShowVliverRegulation, so with no taps false is stored and one tap stores true. Whether or
     * not the dialog is shown, the v-liver setting tooltips follow: after dismissal in the first
     * case, directly in the second.
     */
    private fun checkShouldShowVLiveRegulation() {
        var shouldShowVLiveRegulation = false
        if (VLivePreference.isShowVliverRegulation) {
            val fragment = DialogLogic.showVirtualStreamRegulationDialog(this,
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onSingleClick() {
                        GenericLogEventTag.TagBuilder("button_confirm.stream.regulation.v.mode")
                            .keyword("5e0fbe12-61d3-4a02-ac65-03337111dc95")
                            .prefix("Dialogue_VirtualStreamRegulation")
                            .build()
                            .logGenericEvent()
                        // The flag is read at click time, so the checkbox taps before it are what get stored.
                        VLivePreference.isShowVliverRegulation = shouldShowVLiveRegulation
                        // contentDialog is assigned right after this dialog is created, so by
                        // click time it refers to the regulation dialog.
                        GenericLogEventUtils.addViewEvent(contentDialog, "Dialogue_VirtualStreamRegulation")
                    }

                    override fun onPositiveClick() {}

                    override fun onNegativeClick() {}
                },
                View.OnClickListener {
                    if (shouldShowVLiveRegulation) {
                        logRegulationCheckBoxChanged(CheckBoxState.SELECT)
                    } else {
                        logRegulationCheckBoxChanged(CheckBoxState.UNSELECT)
                    }
                    shouldShowVLiveRegulation = !shouldShowVLiveRegulation
                    (it as ImageView?)?.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            if (!shouldShowVLiveRegulation) R.drawable.checkbox_outline_orange_24 else R.drawable.checkbox_checked_orange_24,
                            null
                        )
                    )
                })
            contentDialog = fragment
            fragment?.setOnDismissListener {
                showVLiverSettingToolTips()
            }
        } else {
            showVLiverSettingToolTips()
        }
    }

    private fun isFocusModeAvailable(): Boolean {
        // True when focus mode is enabled and the device hasn't yet recorded it as viewed.
        return AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.FOCUS_MODE) && !Setting.deviceSetting.isFocusModeViewed()
    }

    /**
     * The title string depends on selected. The label keeps its current expanded state, unlike the
     * other label updaters, which pass true.
     */
    private fun updateProductShowcaseLabel(selected: Boolean) {
        binding?.apply {
            val title = requireContext().getString(if (selected) 2131892264 else 2131892259)
            settingLabelProductShowcase.bindLabel(
                liveBroadcastSettingViewModel.createLabelModel(
                    R.drawable.baseline_pin_drop_24,
                    title,
                    "",
                    selected,
                    settingLabelProductShowcase.isExpanded()
                )
            )
        }
    }

    private fun isNearbyAvailable(): Boolean {
        // True when nearby is enabled and the device hasn't yet recorded it as viewed.
        return AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEARBY) && !Setting.deviceSetting.isNearbyViewed()
    }

    /**
     * The more-settings label always shows the same title; only its selected flag changes,
     * following isAnyFeatureAvailable at each call site.
     */
    private fun updateMoreSettingsLabel(selected: Boolean) {
        binding?.settingLabelMore?.bindLabel(
            liveBroadcastSettingViewModel.createLabelModel(
                R.drawable.baseline_add_circle_outline_24,
                getString(R.string.stream_setting_more_settings),
                "",
                selected,
                true
            )
        )
    }

    /**
     * A null loading value counts as not loading, so v-liver button taps are accepted before the
     * LiveData has a value.
     */
    private fun isCharactersLoading() = effectViewModel.charactersLoadingLiveData.value ?: false

    /**
     * The view event is logged under the old page name before page changes. Then the new name is
     * logged with its key, and pending log events are cleared.
     */
    private fun updatePageName(type: LiveBroadcastType) {
        GenericLogEventUtils.addViewEvent(this, page)
        this.page =
            when (type) {
                LiveBroadcastType.Group -> "GroupStream_GroupStreamSetting"
                LiveBroadcastType.Single -> "Livestream_NewStreamSetting"
            }
        GenericLogEventUtils.logWithKey(this, page)
        GenericLogEventUtils.clearLogEvents()
    }

    private val liveBroadcastSettingViewModelLazy: Lazy<LiveBroadcastSettingViewModel> = viewModels(ownerProducer = { this })

    /**
     * Scoped to this fragment rather than the activity, so it is a separate instance from
     * vLiverSettingViewModel.
     */
    private val vLiverSettingViewModelLazy: Lazy<LiveBroadcastVLiverSettingViewModel> = viewModels(ownerProducer = { this })

    /**
     * Activity-scoped with the same class as streamerSettingViewModel, so it resolves to the same
     * instance.
     */
    private val streamerSettingViewModelLazy: Lazy<StreamerSettingViewModel> = activityViewModels()

    /**
     * Scoped to this fragment, separate from the activity-scoped streamerSettingTutorialViewModel.
     */
    private val streamerSettingTutorialViewModelLazy: Lazy<StreamerSettingTutorialViewModel> = viewModels(ownerProducer = { this })

    private fun checkShouldShowVRMHint() {
        // Shown only when the hint flag is unset, the model type is VRM, and no model switch is
        // pending. The flag is set before the view is shown.
        if (!VLivePreference.isVRMHintShowed) {
            if (getVLiverModelType() == VLiverDefine.VLiverModelType.VRM) {
                if (!vLiverSettingViewModel.isModelTypeSwitched) {
                    VLivePreference.isVRMHintShowed = true
                    binding?.vrmHintView?.visibility = View.VISIBLE

                    // The hint hides itself after seven seconds
                    fragmentScope.launch {
                        delay(7000)
                        binding?.vrmHintView?.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun selectDefaultEvent(eventList: List<CampaignListModel.Event>, firstEventId: Int) {
        // A positive defaultEventId from the args wins and is looked up by ID. Otherwise the
        // promotion index (passed in as firstEventId) is used as a list index only from 1 up to
        // size - 1. For example, index 0 with three events selects nothing and logs the info line,
        // and index 2 selects the third event.
        val eventId = arguments.defaultEventId
        if (eventId > 0) {
            liveBroadcastSettingViewModel.setSelectedEvent(
                EventListUtils.findEventById(eventList, eventId)
            )
        } else if (firstEventId > 0 && firstEventId < eventList.size) {
            liveBroadcastSettingViewModel.setSelectedEvent(eventList[firstEventId])
        } else {
            LogDog.instance.info("no default selected event")
        }
    }

    /**
     * getVLiverModelType returns a single type, so at most one of the Live2D and VRM hints can
     * appear per call.
     */
    private fun checkStartupHints() {
        checkShouldShowLive2DHint()
        checkShouldShowVRMHint()
    }

    /**
     * Every label model the setting view model emits is bound to the thumbnail label.
     */
    private fun observeThumbnailChanges() {
        liveBroadcastSettingViewModel
            .observeLabel()
            .observe(viewLifecycleOwner, observerKt { model ->
                binding?.labelThumbnail?.bindLabel(model)
            })
    }

    private fun disableArmyOnly(){

        // A null enable flag counts as disabled, so nothing changes. Otherwise a config with all
        // three options off goes to both view models, the more-settings config is rebuilt and a
        // toast is shown.
        if(streamerSettingViewModel.getCurrentArmyOnlyConfig().isEnable == true)
        {
            val armyOnlyConfig = ArmyOnlyConfig()
            armyOnlyConfig.setEnable(false)
            armyOnlyConfig.setShowHotPage(false)
            armyOnlyConfig.setPNLimitArmyMember(false)
            streamerSettingViewModel.setArmyOnlyConfig(armyOnlyConfig)
            liveBroadcastViewModel.setArmyOnlyConfig(armyOnlyConfig)
            streamerSettingViewModel.buildMoreConfig()
            ToastCompat.makeFromTextStyled(activity, getString(2131888858), Toast.LENGTH_SHORT, 0).show()


        }

    }

    /**
     * Each recognised tutorial is shown and then cleared, so a later observer doesn't receive the
     * same value again. Only the regulation hint advances to the next tutorial, and it does so
     * from its dismiss listener. Unrecognised names are neither shown nor cleared.
     * setupStreamingMode registers this observer only in the camera-live branch.
     */
    private fun observeSettingTutorial() {
        streamerSettingTutorialViewModel
            .currentTutorialLive
            .observe(viewLifecycleOwner, observerKt { tutorial ->
                tutorial ?: return@observerKt
                val name = tutorial.name
                when (name) {
                    "SETTING_GUIDE_TOAST" -> {
                        showGuideToast()
                        streamerSettingTutorialViewModel.clearCurrentTutorial()
                    }
                    "SETTING_REGULATION_HINT" -> {
                        DialogLogic.showStreamRegulationHintWithListener(this) {
                            streamerSettingTutorialViewModel.showNextTutorial()
                        }
                        streamerSettingTutorialViewModel.clearCurrentTutorial()
                    }
                    "SETTING_NEARBY_TUTORIAL" -> {
                        LiveBroadcastSettingNearbyTutorial.newInstance().show(
                            childFragmentManager, LiveBroadcastSettingNearbyTutorial.Companion::class.java.name
                        )
                        streamerSettingTutorialViewModel.clearCurrentTutorial()
                    }
                }
            })

    }

    /**
     * Applies the VRM-style layout; the no-audio branches of checkConfigAudioEnabled and
     * startStreamSetup use it.
     */
    private fun applyPendingSettings() {
        showVLiveVrmLayout()
    }

    private fun reportStreamApiErrorOnce() {
        // Acts only when the error LiveData is exactly true and the flag is unset. The flag then
        // stops later broadcast-type changes from repeating it.
        if (!streamApiErrorLogged &&  liveBroadcastViewModel.errorEventLiveData.value == true) {
            GenericLogEventTag.TagBuilder("view_streamapi.error")
                .keyword("31d55f7a-3ba0-48d8-b047-8c5af3ec0272")
                .prefix("none")
                .build()
                .removeTag()
            streamApiErrorLogged = true
        }
    }

    private fun dismissEffectDialog() {
        // Skips a dialog that was never created or is no longer added, so dismiss runs only on an
        // attached dialog.
        effectDialog?.takeIf { it.isAdded }?.dismiss()
    }

    /**
     * Single shows the event and more labels, and shows the marketplace label only when the
     * marketplace app value is true and the shop config has a recommend URL; stream mode becomes
     * 1. Group hides all three and sets stream mode 2, which other methods check to mean group. A
     * null binding returns before anything, including the page-name update.
     */
    private fun applyLiveBroadcastType(type: LiveBroadcastType) {
        val binding = binding ?: return
        when (type) {
            LiveBroadcastType.Single -> {
                binding.labelEvent.setVisible(true)
                binding.labelMore.setVisible(true)
                binding.labelMarketplace.setVisible(
                    DatabaseLogic.instance.getAppValue("config_marketplace_enabled", false)
                            &&
                            !liveBroadcastViewModel.streamerConfigLiveData.value?.shopConfig?.recommendSettingUrl.isNullOrEmpty()
                )
                liveBroadcastSettingViewModel.setStreamMode(1)
            }
            LiveBroadcastType.Group -> {
                binding.labelEvent.setVisible(false)
                binding.labelMore.setVisible(false)
                binding.labelMarketplace.setVisible(false)
                liveBroadcastSettingViewModel.setStreamMode(2)
            }
            else -> Unit
        }

        refreshAudioSettingsView()
        resetLabelStates()
        updatePageName(type)
        reportStreamApiErrorOnce()
    }

    /**
     * Expands each listed label, passing false as the second argument where the preview-tap
     * handler passes true.
     */
    private fun resetLabelStates() {
        binding?.labelMarketplace?.setExpanded(true, false)
        binding?.labelTitle?.setExpanded(true, false)
        binding?.labelCategory?.setExpanded(true, false)
        binding?.labelEvent?.setExpanded(true, false)
        binding?.labelVliverMode?.setExpanded(true, false)
        binding?.labelThumbnail?.setExpanded(true, false)
        binding?.labelMore?.setExpanded(true, false)
    }

    private fun logStartGroupStream(vliverModeType: VLiverModeType?, vModelId: String?) {

        // The component value joins mode label, mode type and model name with commas. For example,
        // camera mode with audio not off and no character gives "Normal,null,null".
        val vliverModeTypeLabel = vliverModeType?.mode ?: "null"
        val vModelIdLabel = vModelId ?: "null"

        logGenericEvent(
            GenericLogEventTag.TagBuilder("button_start.groupstream")
                .keyword("2f4b7b48-b6ea-434e-88cc-2239a18e7069")
                .component(ComponentType.VLIVER_TAG_MODE_MODEL_NAME.value
                    , getBroadcastModeLabel() +","+ vliverModeTypeLabel +","+ vModelIdLabel)
                .prefix("GroupStream_GroupStreamSetting")
                .build()
        )
    }

    private val archiveWarningDialogLazy: Lazy<ArchiveWarningDialog> = lazy { ArchiveWarningDialog() }

    private fun logStartLiveStream(vliverModeType: VLiverModeType?, vModelId: String?) {
        // Same component format as the group-stream log, under the single-stream tag and page.
        val vliverModeTypeLabel = vliverModeType?.mode ?: "null"
        val vModelIdLabel = vModelId ?: "null"
        logGenericEvent(
            GenericLogEventTag.TagBuilder("button_start.livestream")
                .keyword("8874e414-093b-4afb-b12a-18ce3ff8c4b3")
                .component(
                    ComponentType.VLIVER_TAG_MODE_MODEL_NAME.value
                    , getBroadcastModeLabel() +","+ vliverModeTypeLabel +","+ vModelIdLabel
                )
                .prefix("Livestream_NewStreamSetting")
                .build()
        )
    }

    /**
     * Sends the checkbox state handed in by the regulation dialog's checkbox handler.
     */
    private fun logRegulationCheckBoxChanged(checkBoxState: CheckBoxState) {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("button_dont.show.stream.regulation.v.mode")
                .keyword("c3af95d8-2811-4254-8515-92f67bbdf0c8")
                .component(ComponentType.CHECK_BOX.value, checkBoxState.state)
                .prefix("Dialogue_VirtualStreamRegulation")
                .build()
        )
    }

    private fun getBroadcastModeLabel(): String {
        // Either virtual mode gives "V-mode". Otherwise "Audio" comes only from an
        // audioEnabledData of exactly false; true or null gives "Normal".
        val isVModeBySelectionOrLive = liveBroadcastViewModel.isVLiveMode() || liveBroadcastViewModel.isVLiveVRMMode()
        return if (isVModeBySelectionOrLive) {
            "V-mode"
        } else {
            if (liveBroadcastSettingViewModel.audioEnabledData.value == false) "Audio" else "Normal"
        }
    }

    private fun logCurrentVLiverMode(vliverModeLabel: String) {
        // With no binding nothing is logged; otherwise the event is attached to the v-liver mode
        // label view.
        val view = binding?.labelVliverMode ?: return
        (
            GenericLogEventTag.TagBuilder("button_v.mode.room.setting")
                .prefix("current")
                .keyword("ab46eb51-3766-4dbe-8913-4f065c3f7e8b")
                .component(ComponentType.VLIVER_MODE.value, vliverModeLabel)
                .build()
        ).sendViewLogEvent(view)
    }

    private fun resolveBroadcastType(): LiveBroadcastType {
        // An unknown ordinal becomes Single. A Group ordinal is kept only while the group-call
        // configuration is enabled; otherwise takeIf yields null and the elvis operator turns it
        // into Single.
        return LiveBroadcastType.fromOrdinal(arguments.defaultBroadcastType)
            ?.let { if (it == LiveBroadcastType.Group) it.takeIf { GroupCallUtils.configuration.enable } else it }
            ?: LiveBroadcastType.Single
    }

    /**
     * Scoped to this fragment, while the restart view model below is shared through the activity.
     */
    private val streamerVersionViewModel by viewModels<StreamerVersionViewModel>()
    private val liveBroadcastRejoinViewModel by viewModels<LiveBroadcastRejoinViewModel>()
    private val streamRestartViewModel by activityViewModels<StreamRestartViewModel>()

    private fun openInstructionUrl() {
        // Returns when there is no config, event or URL, or when the URL is empty; otherwise it
        // opens the URL with an ACTION_VIEW intent.
        val url = liveBroadcastViewModel.getPresenterStreamerConfig()?.event?.instructionURL ?: return
        if (url.isEmpty()) return
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse(url)
        startActivity(browserIntent)
    }

    private fun setupStreamingMode() {
        // Argument mode 1 forces camera live, 2 takes the preference fallback, and any other value
        // takes the preference's resolved mode.
        var modeType: LiveBroadcastMode = when (arguments.broadcastMode) {
            1 -> LiveBroadcastMode.Live
            2 -> VLivePreference.resolveBroadcastModeFallback()
            else -> VLivePreference.resolveBroadcastMode()
        }
        // A rejoined stream may restore the mode it was started with
        RejoinManager.instance.initFeature(RejoinContract.Feature.VLiverMode, object : BaseRestoreAble<RejoinEvent.VLiverMode>() {
            // Only sets the mode when the saved model type matches an enabled preference. A null
            // value, a disabled flag or another model type leaves modeType as it was.
            override fun onRestore(event: RejoinEvent.VLiverMode?) {
                // 是否可以啟用 2D
                if (VLivePreference.isLive2dModelEnabled()) {
                    // Live2D is checked first and returns, so a Live2D event never reaches the VRM
                    // check.
                    if (event?.vLiverInfo?.vliverModel == VLiverDefine.VLiverModelType.LIVE2D) {
                        modeType = LiveBroadcastMode.VLive
                        return
                    }
                }
                // 是否可以啟用 3D
                if (VLivePreference.isVrmModelEnabled()) {
                    if (event?.vLiverInfo?.vliverModel == VLiverDefine.VLiverModelType.VRM) {
                        modeType = LiveBroadcastMode.VLiveVRM
                    }
                }
            }

            override fun onRestoreFinished(event: RejoinEvent.VLiverMode?) {
            }
        })

        // Only the camera-live branch registers the tutorial observer; the virtual branches go
        // through their own loading paths instead.
        when (modeType) {
            LiveBroadcastMode.VLive -> {
                switchToVLive()
            }
            LiveBroadcastMode.VLiveVRM -> {
                switchToVLiveVrm()
            }
            else -> {
                liveBroadcastViewModel.setMode(LiveBroadcastMode.Live)
                observeSettingTutorial()
            }
        }
    }

    /**
     * Audio-off layout: the live views go INVISIBLE and keep their space, the virtual-only and
     * virtual setting views are shown, and the v-liver button is hidden.
     */
    private fun showVLiveLayout() {
        binding?.apply {
            liveAndVrmView.visibility = View.INVISIBLE
            liveOnlyView.visibility = View.INVISIBLE
            vliveOnlyView.visibility = View.VISIBLE
            vliveSettingView.visibility = View.VISIBLE
            liveAndVrmOptionView.visibility = View.INVISIBLE
            imageViewVliver.setVisible(false)
        }
    }

    /**
     * The shared live/VRM views are shown, the live-only and virtual views are collapsed with
     * GONE, and the v-liver button is hidden.
     */
    private fun showVLiveVrmLayout() {
        binding?.apply {
            liveAndVrmView.visibility = View.VISIBLE
            liveOnlyView.visibility = View.GONE
            vliveOnlyView.visibility = View.GONE
            vliveSettingView.visibility = View.GONE
            liveAndVrmOptionView.visibility = View.VISIBLE
            imageViewVliver.setVisible(false)
        }
    }

    /**
     * Same as the VRM layout, except the live-only view is visible too.
     */
    private fun showNormalLayout() {
        binding?.apply {
            liveAndVrmView.visibility = View.VISIBLE
            liveOnlyView.visibility = View.VISIBLE
            vliveOnlyView.visibility = View.GONE
            vliveSettingView.visibility = View.GONE
            liveAndVrmOptionView.visibility = View.VISIBLE
            imageViewVliver.setVisible(false)
        }
    }

    private fun getVLiverModelType(): VLiverDefine.VLiverModelType {
        // Live2D is checked before VRM. Camera live and any other mode give NONE, which many
        // checks in this class treat as "not in a virtual mode".
        return when {
            liveBroadcastViewModel.isVLiveMode() -> VLiverDefine.VLiverModelType.LIVE2D
            liveBroadcastViewModel.isVLiveVRMMode() -> VLiverDefine.VLiverModelType.VRM
            else -> VLiverDefine.VLiverModelType.NONE
        }
    }

    /**
     * Setting isSettingReady makes tryApplyPendingState return early from then on.
     */
    private fun applyVLiverModel(vLiverModel: VLiverModel, bgModel: BgModel) {
        liveBroadcastViewModel.getPresenter()?.applyVLiverEffect(vLiverModel)
        liveBroadcastViewModel.getPresenter()?.setBackground(bgModel)
        isSettingReady = true
    }

    /**
     * Dims each setting row to 0.3 alpha and makes it unclickable, then shows linearLayout. Used
     * when the start-setup state is already true.
     */
    private fun disableSettingControls() {
        binding?.apply {
            settingRow.isClickable = false
            settingRow.alpha = 0.3f

            settingAction.isClickable = false
            settingAction.alpha = 0.3f

            settingItem.isClickable = false
            settingItem.alpha = 0.3f

            settingEntry.isClickable = false
            settingEntry.alpha = 0.3f

            settingControl.isClickable = false
            settingControl.alpha = 0.3f

            vliveSettingView.isClickable = false
            vliveSettingView.alpha = 0.3f

            linearLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Changes only isEnabled; alpha is left alone, unlike disableSettingControls and
     * setVirtualControlsEnabled.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        binding?.apply {
            settingToggle.isEnabled = enabled
            settingControl.isEnabled = enabled
            settingAction.isEnabled = enabled
            settingItem.isEnabled = enabled
            settingSwitch.isEnabled = enabled
            settingEntry.isEnabled = enabled
            settingRow.isEnabled = enabled
        }
    }

    private fun setHintVisible(visible: Boolean) {
        binding?.apply {
            hintText.setVisible(visible)
            hintIcon.setVisible(visible)
        }
    }

    /**
     * Disabled virtual controls drop to 0.3 alpha, and enabled ones return to full opacity.
     */
    private fun setVirtualControlsEnabled(enabled: Boolean) {
        binding?.apply {
            if (enabled) {
                virtualControlLayout.isEnabled = true
                virtualControlText.alpha = 1.0f
                virtualControlIcon.alpha = 1.0f
            } else {
                virtualControlLayout.isEnabled = false
                virtualControlText.alpha = 0.3f
                virtualControlIcon.alpha = 0.3f
            }
        }
    }

    /**
     * Ends the loading state: isLoading is cleared, the loading views are hidden, and the bottom
     * bar and v-liver button return. The overlay follows dialogShown. Clearing isLoading means a
     * second trigger of tryApplyPendingState or refreshStreamState returns early until the next
     * loading screen. Audio settings are refreshed if already loaded, otherwise requested.
     */
    private fun showVirtualLoading() {
        isLoading = false
        binding?.apply {
            loadingView.setVisible(false)
            loadingImage.setVisible(false)
            bottomBar.visibility = View.VISIBLE
            imageViewVliver.visibility = View.VISIBLE
            if (dialogShown) {
                overlayView.setVisible(true)
                setVirtualControlsEnabled(false)
            } else {
                overlayView.setVisible(false)
                setVirtualControlsEnabled(true)
            }
            virtualControlLayout.visibility = View.VISIBLE
        }
        setControlsEnabled(true)
        GenericLogEventUtils.addViewEvent(this, "StreamSetting.VirtualStream.Loading")
        GenericLogEventUtils.clearLogEvents()
        if (liveBroadcastSettingViewModel.getAudioSettingsLoaded().value == true) {
            refreshAudioSettingsView()
        } else {
            liveBroadcastSettingViewModel.loadAudioSettings()
        }
        binding?.loadedImage?.setVisible(true)
    }

    private fun init() {
        // Without a streamer config nothing is applied. The config goes to the streamer setting
        // view model before the setting view model.
        val config = liveBroadcastViewModel.streamerConfigLiveData.value ?: return
        streamerSettingViewModel.applyConfig(config)
        liveBroadcastSettingViewModel.handleStreamerConfig(config)
    }

    private fun showCategoryDialog() {
        // Any open category dialog is dismissed first, so at most one is on screen.
        categoryDialog?.let {
            if (it.isShowing) it.dismiss()
        }

        // A config that lists no categories leaves nothing to pick
        if (liveBroadcastViewModel.getPresenterStreamerConfig()?.noneventSubtabs?.isEmpty() == true) return

        // An empty list returned above, but a null list continues with null categories, so the
        // picker gets no items.
        val categories = liveBroadcastViewModel.getPresenterStreamerConfig()
            ?.noneventSubtabs
            ?.map { it.displayName }

        // Group mode (stream mode 2) and single mode use different page names for the dialog.
        val listName = if (2 == liveBroadcastSettingViewModel.getStreamMode()) {
            "GroupStream_Category.Setting"
        } else {
            "Livestream_CategoryMenu"
        }

        archiveWarningShown = false

        categoryDialog = BaseDialog.create(
            requireContext(),
            R.style.BottomSheetDialog,
            listName,
            false
        )
        categoryDialog?.apply {
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setContentLayout(
                this@LiveBroadcastSettingFragment.requireContext(),
                R.layout.dialog_loop_view,
                layoutParams
            )
            setGravity(Gravity.BOTTOM)
            val loopView = findView<LoopView>(R.id.loop_view)
            loopView?.l()
            loopView?.setTextSize(24.0f)
            loopView?.setItems(categories)
            loopView?.setInitPosition(liveBroadcastSettingViewModel.getSelectedCategoryIndex())
            // Each index change only arms a click handler on view for that index; the selection is
            // applied when the view is clicked, and the dismiss listener removes the handler. An
            // index inside the subtab list selects that category and resets the label length to 0.
            // An index past it closes the picker and shows the archive alert, whose confirm
            // applies the non-event label length and a subtab with ID "0".
            loopView?.setListener { index ->
                val subtabs = liveBroadcastViewModel.getPresenterStreamerConfig()?.noneventSubtabs.orEmpty()
                val displayName = categories?.get(index).orEmpty()
                view?.setOnClickListener {
                    if (index < subtabs.size) {
                        dismiss()
                        liveBroadcastSettingViewModel.setSelectedCategory(index, subtabs[index])
                        liveBroadcastSettingViewModel.updateLabelLength(0)
                    } else {
                        dismiss()
                        archiveWarningShown = true
                        showDialog(
                            message = getString(R.string.live_broadcast_show_archive_alert, displayName),
                            isButtonVisible = true,
                            negativeTextId = R.string.btn_cancel,
                            positiveButton = {
                                val label = liveBroadcastViewModel.streamerConfigLiveData
                                    .value
                                    ?.noneEventlabel
                                    ?: ""
                                liveBroadcastSettingViewModel.updateLabelLength(label.length)
                                liveBroadcastViewModel.updateSubtabType(
                                    SubtabModel().apply { setDisplayName(displayName); setID("0") }
                                )
                            },
                            screenTag = "Livestream_ShowArchive"
                        )
                    }
                }
            }
            onDismissListener = DialogInterface.OnDismissListener { dialog ->
                view?.setOnClickListener(null)
            }
            show()
        }
    }

    private val argsCreator = BundleArgsCreator(LiveBroadcastSettingsArgs::class.java)

    private var streamerEffectDialog: StreamerEffectDialogFragment? = null

    private var isHintRendered = false
    private var anchorView: View? = null
    private var isStreamTitleRendered = false
    private var isModeRendered = false
    private var isVLiverModeRendered = false

    private var isLivingRendered = false

    private var viewJob: CompletableJob = Job()
    private val fragmentJob: CompletableJob = Job()

    /**
     * Returns early without a binding, so none of the handlers below are registered in that case.
     */
    private fun initAction() {
        val binding = this.binding ?: return

        val tabSelectedListener = OnTabSelectedListener()
        tabSelectedListener.setOnSelectedListener {
            // Position 0 and any unexpected position give Single. Position 1 gives Group and
            // starts the group call from here, not only from the start button.
            val type = when (it?.position) {
                0 -> LiveBroadcastType.Single
                1 -> {
                    val archiveEnabled = AppLogic.getInstance()
                        .isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE)
                    // The archive warning appears only when the archive feature is on and the user
                    // has both agreed and opted in. Otherwise the group call starts straight away.
                    if (archiveEnabled &&
                        Setting.getUserSetting().isArchiveAgreed() &&
                        Setting.getUserSetting().isArchiveOptIn()
                    ) {
                        // Confirm starts the group call. Dismiss reselects tab 0, which runs this
                        // listener again with Single.
                        archiveWarningDialog
                            .setOnConfirmListener { startGroupCall() }
                        archiveWarningDialog
                            .setOnDismissListener { binding.broadcastTypeTabLayout.getTabAt(0)?.select() }
                        archiveWarningDialog
                            .showGroupCallStart(parentFragmentManager)
                        // dontShowAgain is read right after the dialog is asked to show, so a
                        // stored choice starts the call at once.
                        val dontShowAgain =
                            archiveWarningDialog.dontShowAgain
                        // If the user chose not to see the warning again, the group call starts
                        // now instead of waiting for the confirm listener.
                        if (dontShowAgain) {
                            startGroupCall()
                        }
                    } else {
                        startGroupCall()
                    }
                    // The archive view inflated by updateArchiveState is hidden whenever the Group
                    // tab is chosen.
                    contentView?.setVisible(false)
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

            // The type goes to both view models; the live-type observer in initObserver then
            // applies it to the layout.
            liveBroadcastSettingViewModel.setLiveType(type)
            liveBroadcastViewModel.setBroadcastType(type)
        }
        binding.broadcastTypeTabLayout.addOnTabSelectedListener(tabSelectedListener)

        // Tapping the preview collapses or expands the setting labels and fades the top container.
        binding.mainLayout.clicks {
            // Only acts before start setup begins, and ignores taps during a rejoin. The channel
            // label's state decides the direction: if it is expanded, every listed label collapses
            // and the top container fades to 0 over 360 ms; if it is collapsed, they expand and
            // the container fades back to 1.
            if (liveBroadcastViewModel.startSetupState().value == false) {
                val shouldCollapse = binding.labelChannel.isExpanded()
                if (RejoinManager.instance.isRejoining) {
                    return@clicks
                }
                binding.labelMarketplace.setExpanded(!shouldCollapse, true)
                binding.labelChannel.setExpanded(!shouldCollapse, true)
                binding.labelHashtag.setExpanded(!shouldCollapse, true)
                binding.labelEvent.setExpanded(!shouldCollapse, true)
                binding.labelCategory.setExpanded(!shouldCollapse, true)
                binding.labelChangeThumbnail.setExpanded(!shouldCollapse, true)
                binding.labelMore.setExpanded(!shouldCollapse, true)
                val animator = binding.topContainer.animate()
                animator.duration = 360L
                animator.alpha(if (shouldCollapse) 0.0f else 1.0f)
            }
        }

        binding.imageViewInfo.clicks {
            // Hides the incentive hint before the setting-info tutorial opens.
            setHintVisible(false)
            showSettingInfoTutorial()
        }

        binding.imageViewFlipCamera.clicks(FUNCTION_CLICK_DELAY_TIME) {
            GenericLogEventTag.TagBuilder("button_flip")
                .prefix("current")
                .keyword("button_flip_camera")
                .build()
                .logGenericEvent(this)
            liveBroadcastViewModel.switchCamera()
        }

        // Every bottom-bar handler first calls hideVLiverEntry; while the tooltip is up, a tap
        // only closes it.
        binding.bottomBar.setOnFeatureClickListener(object : LiveBroadcastSettingBottomBar.OnFeatureClickListener {

            override fun onClipClick() {
                if (hideVLiverEntry()) {
                    return
                }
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

                        finish()
                    }
                }
            }

            override fun onLiveClick() {
                if (hideVLiverEntry()) {
                    return
                }

                // When streaming is disabled the tap is ignored; otherwise camera live mode starts
                // and the stream regulation hint is shown.
                if (liveBroadcastViewModel.isStreamingDisabled()) {
                    return
                }

                enterLiveMode()
                DialogLogic.showStreamRegulationHint(this@LiveBroadcastSettingFragment)
            }

            override fun onVliverClick() {
                if (hideVLiverEntry()) {
                    return
                }
                GenericLogEventTag.TagBuilder("button_enter.v.mode")
                    .keyword("11d88194-3970-4fb1-8026-a298a4553c75")
                    .prefix("current")
                    .build()
                    .trackTag()
                // Switches to the stored virtual mode unless one is already active.
                restoreLiveMode()
            }

            override fun onPostClick() {
                if (hideVLiverEntry()) {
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
            // The close log carries the current broadcast mode label before the activity finishes.
            GenericLogEventTag.TagBuilder("close_btn")
                .component(ComponentType.TAG.value, getBroadcastModeLabel())
                .prefix("current")
                .keyword("57c15b92-9cb9-434d-8918-37f7fb4b14c0")
                .build()
                .logGenericEvent()
            activity?.finish()
        }

        binding.imageViewBeautyIcon.clicks {
            openEffectDialog()
        }

        binding.imageViewVliver.clicks {
            // Taps are ignored while the character list is loading. VRM mode requests VRM; every
            // other mode, camera live included, requests Live2D. The hint, the red dot and the
            // enabled preference are cleared after either request.
            if (isCharactersLoading()) return@clicks

            if (liveBroadcastViewModel.isVLiveVRMMode()) {
                logCurrentVLiverMode(VLiverModeType.VRM.mode)
                vLiverSettingViewModel.requestVrmMode()
            } else {
                logCurrentVLiverMode(VLiverModeType.LIVE2D.mode)
                vLiverSettingViewModel.requestLive2dMode()
            }

            binding.textVliveHint.setVisible(false)
            VLivePreference.isVliverEnabled = false
            binding.vliverRedDot.setVisible(false)
        }

        binding.labelMarketplace.clicks {
            MarketplaceProductShowcaseDialogFragment().showDialogIfNotAdded(childFragmentManager)
        }

        binding.labelChannel.clicks {
            // Asks the view model for channel titles; the channelTitlesLive observer then opens
            // the channel picker.
            liveBroadcastSettingViewModel.postChannelTitles()
        }

        binding.labelHashtag.clicks {
            // The selector's result comes back through onActivityResult under the request code set
            // in showHashtagSelector.
            showHashtagSelector()
            GenericLogEventTag.TagBuilder(binding.labelHashtag)
                .prefix(page)
                .keyword("hashTagsButton")
                .build()
                .logGenericEvent()
        }

        binding.labelEvent.clicks {
            showEventList()
        }

        binding.labelCategory.clicks {
            showCategoryDialog()
            GenericLogEventTag.TagBuilder(binding.labelCategory)
                .prefix(page)
                .keyword("categoryButton")
                .build()
                .sendViewLogEvent(binding.labelCategory)
        }

        binding.labelChangeThumbnail.clicks {
            showChangeThumbnailDialog()

            // The thumbnail red dot is cleared in both the user setting and the view, so it stays
            // off from then on.
            if (binding.labelChangeThumbnail.isRedDotVisible()) {
                Setting.getUserSetting().setShowThumbnailRedDot(false)
                binding.labelChangeThumbnail.setRedDotVisible(false)
            }
            GenericLogEventTag.TagBuilder("button_change.thumbnail.enter")
                .prefix("current")
                .keyword("f9ea8320-d91b-4e65-840c-6526c0003355")
                .build()
                .logGenericEvent()
        }

        binding.labelMore.clicks {
            showMoreSettings()

            // The more-settings red dot is recorded as seen on the device and hidden.
            if (binding.labelMore.isRedDotVisible()) {
                Setting.getDeviceSetting().setMoreRedDotSeen(true)
                binding.labelMore.setRedDotVisible(false)
            }
        }

        binding.startBtnV.clicks {
            // Ignored while setup is blocked, unless a model type has been requested on the
            // v-liver view model.
            if (liveBroadcastSettingViewModel.isSetupBlocked() && !vLiverSettingViewModel.isModelTypeRequested) {
                return@clicks
            }

            liveBroadcastViewModel.prepareStart()

            val mode = liveBroadcastSettingViewModel.getStreamMode()
            // Stream mode 2 is group. The archive warning appears only when the archive feature is
            // on, the user agreed and opted in, and don't-show-again is unset; otherwise the group
            // call starts at once.
            if (mode == 2) {
                val archiveEnabled = AppLogic.getInstance()
                    .isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE)
                if (archiveEnabled &&
                    Setting.getUserSetting().isArchiveAgreed() &&
                    Setting.getUserSetting().isArchiveOptIn() &&
                    !archiveWarningDialog.dontShowAgain
                ) {
                    archiveWarningDialog
                        .setOnConfirmListener { startGroupCall() }
                    archiveWarningDialog
                        .showGroupCallStart(parentFragmentManager)
                } else {
                    startGroupCall()
                }
                when {
                    liveBroadcastViewModel.isVLiveMode() -> {
                        logStartGroupStream(
                            VLiverModeType.LIVE2D,
                            vLiverSettingViewModel
                                .selectedCharacterLiveData
                                .value?.fileName
                        )
                    }
                    liveBroadcastViewModel.isVLiveVRMMode() -> {
                        logStartGroupStream(
                            VLiverModeType.VRM,
                            vLiverSettingViewModel
                                .selectedVRMCharacterLiveData
                                .value?.model
                        )
                    }
                    else -> {
                        logStartGroupStream(null, null)
                    }
                }
            } else {
                // The more-settings config is rebuilt before it is read, so the stream data carries
                // the settings as they stand now.
                streamerSettingViewModel.buildMoreConfig()
                // Profile falls back to 0 without a presenter. The third argument is false here,
                // where startGroupCall passes true.
                val streamData = liveBroadcastSettingViewModel.createRtmpConfig(
                    streamerSettingViewModel.getMoreConfig(),
                    liveBroadcastViewModel.getPresenter()?.getStreamProfile2()?.profile ?: 0,
                    false,
                    liveBroadcastViewModel.getCurrentAudioBackgroundUrl(),
                    getVLiverModelType()
                )

                liveBroadcastViewModel.startBroadcast(streamData, null)

                // The start is logged after startBroadcast has been called. Null character
                // data gives a null name.
                when {
                    liveBroadcastViewModel.isVLiveMode() -> {
                        logStartLiveStream(
                            VLiverModeType.LIVE2D,
                            vLiverSettingViewModel
                                .selectedCharacterLiveData
                                .value?.fileName
                        )
                    }
                    liveBroadcastViewModel.isVLiveVRMMode() -> {
                        logStartLiveStream(
                            VLiverModeType.VRM,
                            vLiverSettingViewModel
                                .selectedVRMCharacterLiveData
                                .value?.model
                        )
                    }
                    else -> {
                        logStartLiveStream(null, null)
                    }
                }
            }

            // The more-settings red dot is recomputed after each start attempt.
            binding.labelMore.setRedDotVisible(isAnyFeatureAvailable())

            binding.imageViewError.load(R.drawable.btn_unlive)
        }

        // If start setup already began, the setting controls are dimmed and made unclickable right
        // away.
        if (liveBroadcastViewModel.startSetupState().value == true) {
            disableSettingControls()
        }
    }

    private fun initLayout() {
        getBinding()?.run {

            // The type tabs are visible only when group calls are available, but both tabs are
            // always added.
            broadcastTypeTabLayout.setVisible(GroupCallUtils.isGroupCallAvailable())
            val singleTab =
                LiveBroadcastSettingSingleTabBinding.inflate(LayoutInflater.from(requireContext()))
            val singleTabItem = broadcastTypeTabLayout.newTab().setCustomView(singleTab.root)

            val groupTab =
                LiveBroadcastSettingGroupTabBinding.inflate(LayoutInflater.from(requireContext()))
            val groupTabItem = broadcastTypeTabLayout.newTab().setCustomView(groupTab.root)

            broadcastTypeTabLayout.addTab(singleTabItem)
            broadcastTypeTabLayout.addTab(groupTabItem)

            // onViewCreated calls initLayout before initAction adds the tab listener, so this
            // initial selection doesn't run the listener or start a group call.
            val currentType = resolveBroadcastType()
            when (currentType) {
                LiveBroadcastType.Group -> {
                    broadcastTypeTabLayout.selectTab(groupTabItem)
                }

                LiveBroadcastType.Single -> {
                    broadcastTypeTabLayout.selectTab(singleTabItem)
                }

                else -> {}
            }

            // The initial type goes to both view models and is applied directly.
            liveBroadcastSettingViewModel.setLiveType(currentType)
            liveBroadcastViewModel.setBroadcastType(currentType)
            applyLiveBroadcastType(currentType)

            // The selected-hashtag entry shows only when the hashtag list is non-empty; a null
            // list hides it.
            val selectedList = liveBroadcastSettingViewModel.hashtags.value
            if (selectedList?.isNotEmpty() == true) {
                selectedListEntry.visibility = View.VISIBLE
            } else {
                selectedListEntry.visibility = View.GONE
            }

            // The instruction icon shows only for a non-empty instruction URL in the current
            // streamer config.
            var isShowIcon =
                liveBroadcastViewModel.streamerConfigLiveData.value?.event?.instructionURL?.isNotEmpty() == true
            if (isShowIcon)
                instructionIcon.visibility = View.VISIBLE
            else
                instructionIcon.visibility = View.GONE

            setControlsEnabled(true)

            settingMenuItem.apply {
                setRedDotVisible(Setting.getUserSetting().isRedDotShown())
            }

            secondaryMenuItem.apply {
                setRedDotVisible(isAnyFeatureAvailable())
            }

            // Drawable resource shown in the error image view
            imageViewError.load(2131233282)

            // The same start-setup check runs here and at the end of initAction.
            if (liveBroadcastViewModel.startSetupState().value == true)
                disableSettingControls()
        }
    }

    @SuppressLint
    private fun initObserver() {
        // Setting controls follow the view model's enabled flag.
        liveBroadcastSettingViewModel.settingEnabled.observe(viewLifecycleOwner) {
            setControlsEnabled(it)
        }

        // Each refresh event reloads the hashtags from settings, which then reach the hashtag
        // label through the observer below.
        liveBroadcastSettingViewModel.observeRefreshEvent().observe(viewLifecycleOwner) {
            liveBroadcastSettingViewModel.loadHashtagsFromSettings()
        }

        // --- 頻道選項 ---
        liveBroadcastSettingViewModel.channelTitlesLive.observe(viewLifecycleOwner) { channels ->
            showChannelMenu(channels)
        }

        // Each selected channel, including null, updates the channel label.
        liveBroadcastSettingViewModel.observeSelectedChannel().observe(viewLifecycleOwner) {
            updateChannelLabel(it)
        }

        // Both this event and the hero-time toggle recompute the more-settings label from
        // isAnyFeatureAvailable.
        liveBroadcastSettingViewModel.startRecruitingEvent.observe(viewLifecycleOwner) {
            updateMoreSettingsLabel(isAnyFeatureAvailable())
        }

        liveBroadcastSettingViewModel.hashtags.observe(viewLifecycleOwner) {
            updateHashtaglView(it)
        }

        liveBroadcastSettingViewModel.openNearbySettingEvent.observe(viewLifecycleOwner) {
            showMoreSettings()
        }

        // The end of the start animation is forwarded to the broadcast view model.
        liveBroadcastSettingViewModel.startBroadcastAnimationEvent.observe(viewLifecycleOwner) {
            liveBroadcastViewModel.startAnimationEnd()
        }

        liveBroadcastSettingViewModel.selectedEvent.observe(viewLifecycleOwner) {
            updateEventLabel()
        }

        liveBroadcastSettingViewModel.effectCellEvent.observe(viewLifecycleOwner) {
            // The beauty icon is shown only in camera live mode.
            binding?.imageViewBeautyIcon?.setVisible(liveBroadcastViewModel.isLiveMode())
        }

        // An empty subtab id shows the add-category prompt.
        liveBroadcastSettingViewModel.selectedSubtab.observe(viewLifecycleOwner) { info ->
            updateCategoryLabel(info.id.isNotEmpty())
        }

        liveBroadcastSettingViewModel.heroTimeToggleEvent.observe(viewLifecycleOwner) {
            updateMoreSettingsLabel(isAnyFeatureAvailable())
        }

        liveBroadcastSettingViewModel.modeClickEvent.observe(viewLifecycleOwner) {
            // In a virtual mode, or with a model type requested, the mode button opens the v-liver
            // tutorial and logs; otherwise the live-mode hint is shown for three seconds.
            if ((getVLiverModelType() != VLiverDefine.VLiverModelType.NONE) || vLiverSettingViewModel.isModelTypeRequested) {
                showSettingInfoTutorial()
                GenericLogEventTag.TagBuilder("button_info.v.mode")
                    .keyword("ba10e952-0c6e-433e-8248-14e137667a0b")
                    .prefix("current")
                    .build()
                    .sendLogEvent(requireContext())
            } else {
                showLiveModeHint()
            }
        }

        // If the LiveData already holds a value when this is registered, the observer receives it
        // once the view lifecycle starts, so the type set in initLayout may be applied a second
        // time.
        liveBroadcastSettingViewModel.observeLiveType().observe(viewLifecycleOwner) { type ->
            applyLiveBroadcastType(type)
        }

        liveBroadcastSettingViewModel.displaySettingVisible.observe(viewLifecycleOwner) { isShow ->
            binding?.settingContent?.setVisible(isShow)
        }

        // --- 版本號 ---
        streamerVersionViewModel.latestVersionLive.observe(viewLifecycleOwner) { version ->
            binding?.versionText?.text = "${resources.getString(R.string.common_version_capital)} $version"
        }

        // --- 版本號顯示開關 ---
        streamerVersionViewModel.updateRequiredLive.observe(viewLifecycleOwner) { visible ->
            binding?.versionBadge?.setVisible(visible)
        }

        // Label states are reset on every slide-visibility change, before the top container is
        // shown or hidden.
        liveBroadcastViewModel.getSlideVisibility().observe(viewLifecycleOwner) { show ->
            resetLabelStates()
            binding?.topContainer?.setVisible(show)
        }

        // After a restart is disabled, the title, category, channel, hashtag and effect rows are
        // dimmed and unclickable, and the bottom bar stops reacting. Each tab's custom view gets
        // an empty click listener, so taps land there.
        streamRestartViewModel.disableSettingsEvent.observe(viewLifecycleOwner) {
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

            binding?.bottomBar?.disableClicks()

            binding?.tabLayout?.let { tabLayout ->
                for (index in 0 until tabLayout.tabCount) {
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
                val title = context?.getString(2131887079) ?: ""
                binding?.restartStreamText?.text = "$title (${TimeUtil.formatMinutesSeconds(time)})"
            }
        }

        streamRestartViewModel.restartEvent.observe(viewLifecycleOwner) {
            // After a restart the restart layout is dimmed and unclickable, and a toast is shown
            // when a context is available.
            binding?.restartStreamLayout?.alpha = 0.3f
            binding?.restartStreamLayout?.isClickable = false
            binding?.restartStreamText?.isClickable = false
            context?.let {
                showToast(it.getString(2131887080), 1)
            }
        }

        observeThumbnailChanges()

        vLiverSettingViewModel.startVliverModeLiveData.observerKt(viewLifecycleOwner) { pair ->
            if (!(getVLiverModelType() != VLiverDefine.VLiverModelType.NONE) && !vLiverSettingViewModel.isModelTypeRequested) {
                return@observerKt
            }

            val (model, background) = pair ?: return@observerKt
            applyVLiverModel(model ?: return@observerKt, background ?: return@observerKt)
        }

        vLiverSettingViewModel.hdEnabled.observerKt(viewLifecycleOwner) { isHD ->
            if (!isHD && (getVLiverModelType() != VLiverDefine.VLiverModelType.NONE)) {
                vLiverSettingViewModel.startVliver2dMode(context)
            }
        }

        vLiverSettingViewModel.statusLiveData.observerKt(viewLifecycleOwner) { status ->
            when (status) {
                is VLiverStatus.OnStartRendering -> {
                    // Rendering start in a virtual mode goes through tryApplyPendingState, and in
                    // camera mode through refreshStreamState; each still needs isLoading.
                    isRendering = true
                    if ((getVLiverModelType() != VLiverDefine.VLiverModelType.NONE)) {
                        tryApplyPendingState()
                    } else {
                        refreshStreamState()
                    }
                }

                is VLiverStatus.OnDestroy -> {
                    isRendering = false
                }

                else -> Unit
            }
        }

        vLiverSettingViewModel.loadingLiveData.observerKt(viewLifecycleOwner) { }

        vLiverSettingViewModel.errorType.observerKt(viewLifecycleOwner) { errorType ->
            when (errorType) {
                is VLiverErrorType.Live2dVerifiedModelError -> {
                    launchIO {
                        context?.let { vLiverSettingViewModel.loadLive2dModelList(it) }
                    }
                }

                is VLiverErrorType.Live2dLoadWebModelError -> {
                    launchIO {
                        context?.let { vLiverSettingViewModel.loadLive2dModelList(it) }
                    }
                }

                VLiverErrorType.Live2dLoadModelError -> {
                    launchIO {
                        context?.let { vLiverSettingViewModel.loadLive2dModelList(it) }
                    }
                }

                VLiverErrorType.VrmDefaultModelError -> {
                    launchUI {
                        vLiverSettingViewModel.getVRMDefaultModelList()
                    }
                }

                // A Live2D SDK error falls back to camera live mode.
                VLiverErrorType.Live2dSdkError -> {
                    launchUI {
                        enterLiveMode()
                    }
                }

                VLiverErrorType.VrmFrameworkError -> {
                    launchUI {
                        vLiverSettingViewModel.retryVRMAllModelList()
                    }
                }

                else -> Unit
            }
        }

        vLiverSettingViewModel.thumbnailLoadError.observerKt(viewLifecycleOwner) {
            ToastCompat
                .makeTextWithType(
                    activity,
                    getString(2131893895),
                    0,
                    0
                ).show()
        }

        vLiverSettingViewModel.modelTypeEvent.observerKt(viewLifecycleOwner) { modelType ->
            when (modelType) {
                VLiverDefine.VLiverModelType.LIVE2D -> showVLiveLayout()
                else -> showVLiveVrmLayout()
            }
            binding?.bottomBar?.visibility = View.GONE
            binding?.restartStreamLayout?.visibility = View.GONE
            binding?.previewImage?.setVisible(false)
        }

        vLiverSettingViewModel.vrmInitProgressEvent.observerKt(viewLifecycleOwner) {
            // Progress 0 starts the VRM loading screen in its init state; any other value updates
            // the progress.
            if (it != 0) {
                this.binding?.loadingView?.setProgress(it)
            } else {
                showStreamLoading()
                this.binding?.loadingView?.setVLiverLoadingState(VLiveLoadingView.VLiverLoadState.VRM_INIT)
            }
        }

        vLiverSettingViewModel.vrmModelProgressEvent.observerKt(viewLifecycleOwner) {
            // The value 50 switches the loading view to the character state instead of being shown
            // as progress.
            if (it == 50) {
                this.binding?.loadingView?.setVLiverLoadingState(VLiveLoadingView.VLiverLoadState.VRM_CHARACTER)
            } else {
                this.binding?.loadingView?.setProgress(it)
            }
        }

        vLiverSettingViewModel.unityStartState.observerKt(viewLifecycleOwner) {
            // Only state 1 runs the v-liver view model's pending task.
            if (it == 1) {
                lifecycleScope.launch {
                    vLiverSettingViewModel.executePendingTask()
                }
            }
        }

        vLiverSettingViewModel.versionLiveData.observerKt(viewLifecycleOwner) {
            binding?.loadingView?.setUnityVersionText(it)
        }

        vLiverSettingViewModel.refreshLiveData.observerKt(viewLifecycleOwner) {
            // Each refresh event triggers an update of the VRM start event.
            vLiverSettingViewModel.updateVrmStartEvent()
        }
    }
    private var isVLiverPlaying = false
    /** Set once a v-liver model and background have been applied to the preview. */
    private var isSettingReady = false
    private var selectedTabView: View? = null

    @Synchronized
    private fun tryApplyPendingState() {
        if (!isRendering || isSettingReady || !isLoading) return
        showVirtualLoading()
        // A true switch state is reset before the refresh, so a later call takes the normal-layout
        // branch.
        if ((vLiverSettingViewModel.switchStateLiveData.value == true)) {
            vLiverSettingViewModel.setSwitchState(false)
            vLiverSettingViewModel.refresh()
            resetLabelStates()
        } else {
            showNormalLayout()
        }
    }

    private fun hideVLiverEntry(): Boolean {
        // Returns true, after hiding the tooltip, resetting labels and checking the VRM hint, only
        // while the tooltip frame is visible. Callers treat true as "this tap only closed the
        // tooltip".
        if (binding?.frameContainer?.isVisible == true) {
            binding?.frameContainer?.setVisible(false)
            binding?.tooltipEntry?.root?.setVisible(false)

            resetLabelStates()
            checkShouldShowVRMHint()

            return true
        }

        return false
    }

    @Synchronized
    private fun refreshStreamState() {
        if (!isLoading) return
        showVirtualLoading()
        vLiverSettingViewModel.reset()
        if ((vLiverSettingViewModel.switchStateLiveData.value == true)) {
            vLiverSettingViewModel.setSwitchState(false)
            vLiverSettingViewModel.refresh()
            checkShouldShowVRMHint()
        } else {
            showNormalLayout()
        }
    }

    private var isCategorySelected: Boolean = false

    private fun showChangeThumbnailDialog() {
        // The listener pushes each new thumbnail URL into the label; with no fragment manager the
        // dialog isn't shown.
        val thumbnailUrl = liveBroadcastSettingViewModel.thumbnailUrl
        val defaultTitle = liveBroadcastSettingViewModel.getOriginalThumbnailUrl()
        val hashtags = liveBroadcastSettingViewModel.hashtags.value.orEmpty()
        val fragment = StreamerSettingChangeThumbnailFragment.newInstance(thumbnailUrl, defaultTitle, hashtags,
            object : StreamerSettingChangeThumbnailFragment.OnThumbnailChangedListener {
                override fun onThumbnailChanged(thumbnailUrl: String) {
                    liveBroadcastSettingViewModel.updateLabel(thumbnailUrl)
                }
            })
        fragmentManager?.let { fragment.show(it, fragment::class.java.simpleName) }
    }

    private fun isVLiverAvailable(): Boolean {
        // Needs both broadcast support for the v-liver and a ready v-liver view model.
        return liveBroadcastViewModel.isVLiverSupported && vLiverSettingViewModel.isVLiverReady
    }

    private fun showChannelMenu(items: List<String>) {
        val context = context ?: return

        // Any open channel menu is dismissed before a new one is built, and the dismiss listener
        // clears the reference.
        secondDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }

        secondDialog = BaseDialog.create(
            context,
            R.style.LiveBroadcastSettingHashtagDialog,
            "Livestream_ChannelMenu",
            false
        )?.apply {
            // -1 and -2 are the platform values of MATCH_PARENT and WRAP_CONTENT.
            setContentLayout(context, R.layout.panel_live_channel, RelativeLayout.LayoutParams(-1, -2))
            setGravity(Gravity.BOTTOM)

            findView<TextView>(R.id.textPanelNotes)?.setText(R.string.paidchannel_information_failed_title)
            findView<TextView>(R.id.textAlertBroadcastAttempt)?.setText(R.string.paidchannel_information_failed_content)

            findView<LoopView>(R.id.picker)?.run {
                l()
                setTextSize(24f)
                setItems(items)
                // indexOf gives -1 when the current title isn't in the list or no channel is
                // selected, and coerceAtLeast turns that into the first item.
                setInitPosition(items.indexOf(liveBroadcastSettingViewModel.observeSelectedChannel().value?.title).coerceAtLeast(0))

                setListener { index ->
                    if (index >= 0 && this@apply.isAdded) {
                        liveBroadcastSettingViewModel.selectChannel(index)
                        this@apply.dismiss()
                    }
                }
            }

            onDismissListener = DialogInterface.OnDismissListener { _ -> secondDialog = null }
            show()
        }
    }

    private fun showEventList() {
        // A missing event, or empty tags or events, returns. Null tag or event lists don't stop
        // it, because the check compares with true, and they become empty lists below.
        if (liveBroadcastViewModel.presenterStreamerConfig?.event == null ||
            liveBroadcastViewModel.presenterStreamerConfig?.event?.tags?.isEmpty() == true ||
            liveBroadcastViewModel.presenterStreamerConfig?.event?.events?.isEmpty() == true
        ) return
        val selectedEvent = liveBroadcastSettingViewModel.getSelectedEvent()
        val tags = liveBroadcastViewModel.presenterStreamerConfig?.event?.tags.orEmpty()
        val events = liveBroadcastViewModel.presenterStreamerConfig?.event?.events.orEmpty()
        val isNotEligibleForAllEvents =
            liveBroadcastViewModel.presenterStreamerConfig?.event?.isNotEligibleForAllEvents == true

        val fragment = LivePreparingEventListFragment.newInstance(
            selectedEvent, tags, events, isNotEligibleForAllEvents,
            object : LivePreparingEventListFragment.EventListListener {
                override fun onEventSelected(event: CampaignListModel.Event?) {
                    // The chosen event, possibly null, goes to the view model; a virtual mode then
                    // brings up the regulation dialog.
                    liveBroadcastSettingViewModel.setSelectedEvent(event)
                    showVLiverPanelFromFragment()
                }
            }
        )
        fragment.show(childFragmentManager, fragment::class.java.simpleName)
    }

    private fun updateArchiveState(check: Boolean) {
        val binding: LiveBroadcastSettingFragmentBinding = binding ?: return
        // The stub is inflated once, and the listener is set first so contentView is filled during
        // inflate. Later true calls do nothing, and false only hides the inflated view.
        if (check) {
            if (contentView == null) {
                binding.viewStub.setOnInflateListener { _, inflated -> contentView = inflated }
                binding.viewStub.inflate()
                liveBroadcastSettingViewModel.loadArchiveState()
            }
        } else {
            contentView?.setVisible(false)
        }
    }

    private fun showHashtagSelector() {
        val fragment = StreamerSettingHashtagFragment.newInstance(liveBroadcastSettingViewModel.thumbnailUrl, liveBroadcastSettingViewModel.getStreamMode())
        // The request code here must match the one onActivityResult checks to reload hashtags.
        fragment.setTargetFragment(this, 2131298475)
        fragmentManager?.let { fragment.show(it, StreamerSettingHashtagFragment::class.java.simpleName) }
    }

    internal fun startGroupCall() {
        // Collects the hashtag texts, empty when the list is null, and the selected subtab ID, or
        // an empty string without one. The stream config is built with true for the third argument
        // and uses getMoreConfig as it stands; the single-stream path calls buildMoreConfig first.
        val hashTagList = ArrayList<String>().apply {
            val viewModelValue: List<HashtagModel>? = liveBroadcastSettingViewModel.hashtags.value
            viewModelValue?.forEach { it: HashtagModel ->
                add(it.text)
            }
        }

        val videoTag = liveBroadcastSettingViewModel.selectedSubtab.value?.ID ?: ""

        val streamSetup: GroupCallSetUp = GroupCallSetUp(hashTagList, videoTag)

        val streamSettings = liveBroadcastSettingViewModel.createRtmpConfig(
            streamerSettingViewModel.getMoreConfig(),
            liveBroadcastViewModel.getPresenter()?.getStreamProfile2()?.profile ?: 0,
            true, liveBroadcastViewModel.getCurrentAudioBackgroundUrl(), getVLiverModelType()
        )

        liveBroadcastViewModel.startBroadcast(streamSettings, streamSetup)
    }

    /**
     * 顯示直播模式提示。
     */
    private fun showLiveModeHint() {
        // The guide hint and its arrow are hidden first, so only the live-mode hint is on screen
        // for its three seconds.
        binding?.settingHint?.visibility = GONE
        binding?.settingHintArrow?.visibility = GONE
        binding?.liveModeHint?.visibility = VISIBLE

        fragmentScope.launch(scopeJob) {
            delay(3000)
            binding?.liveModeHint?.visibility = GONE
        }
    }

    private fun showMoreSettings() {
        // The more-settings fragment replaces whatever sits in frameContainer, and the archive
        // view is hidden.
        replaceFragment(
            R.id.frameContainer, LiveBroadcastMoreSettingsFragment.newInstance()
        )
        contentView?.setVisible(false)
    }

    private val args by BundleArgsCreator(LiveBroadcastSettingsArgs::class.java)
    /**
     * Parent of the two-second loading timer; onDestroyView cancels its children so the timer
     * doesn't touch a destroyed view.
     */
    private var vLiveLoadingJob: CompletableJob = Job()
    private val pendingJob: CompletableJob = Job()

    /* -------------------- Lifecycle -------------------- */

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean,
    ) -> LiveBroadcastSettingFragmentBinding
        get() = LiveBroadcastSettingFragmentBinding::inflate

    /** In a v-liver mode, the v-liver regulation and its setting tooltips come (back) up. */
    private fun showVLiverPanelFromFragment() {
        if (getVLiverModelType() != VLiverDefine.VLiverModelType.NONE) {
            checkShouldShowVLiveRegulation()
        }
    }

    /** The guide hint over the setting labels, hidden again after 3 seconds. */
    private fun showGuideToast() {
        binding?.settingHint?.visibility = VISIBLE
        binding?.settingHintArrow?.visibility = VISIBLE
        fragmentScope.launch(scopeJob) {
            delay(3000)
            binding?.settingHint?.visibility = GONE
            binding?.settingHintArrow?.visibility = GONE
        }
    }

    /** The tooltip over the v-liver setting entry leads to the v-liver viewer. */
    private fun onVLiverSettingEntryClicked() {
        // performClick runs the imageViewVliver handler, so one tap both closes the tooltip and
        // requests the current mode's model.
        if (hideVLiverEntry()) {
            binding?.imageViewVliver?.performClick()
        }
    }

    /** The broadcast-type tabs show only while group calls are available. */
    private fun refreshTabState() {
        binding?.broadcastTypeTabLayout?.setVisible(GroupCallUtils.isGroupCallAvailable())
    }

    /**
     * A confirm dialog with the message; the cancel button only when isButtonVisible.
     * positiveButton runs on confirm; screenTag names the dialog's page.
     */
    private fun showDialog(
        message: String,
        isButtonVisible: Boolean,
        negativeTextId: Int,
        positiveButton: () -> Unit,
        screenTag: String,
    ) {
        // onPositiveClick and onSingleClick both run positiveButton; the negative button adds
        // nothing of its own.
        val dialog = DialogLogic.getInstance().showNormalConfirmDialogWithSecondaryText(
            activity,
            true,
            message,
            null,
            getString(R.string.confirm),
            if (isButtonVisible) getString(negativeTextId) else null,
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onPositiveClick() = positiveButton()

                override fun onNegativeClick() {}

                override fun onSingleClick() = positiveButton()
            }
        )
        dialog?.page = screenTag
        dialog?.forceRefreshPageInfo()
    }

    private fun showIncentiveTip() {
        // Needs both the feature flag and the device hint flag. The device flag is cleared at the
        // end, so the tip appears once.
        if (!AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEW_INCENTIVE)) return
        if (!Setting.getDeviceSetting().shouldShowIncentiveHint()) return
        // The maximum width leaves 4 dp on each side. For example, a 1080 px wide screen at
        // density 3 gives 1080 - 12 * 2 = 1056 px.
        val hintMaxWidth = resources.displayMetrics.widthPixels - 4.intDpToPixels() * 2
        binding?.incentiveHintText?.maxWidth = hintMaxWidth
        setHintVisible(true)
        handler = Handler()
        // After three seconds the runnable advances the tutorial and hides the hint, swallowing
        // any exception; onDestroyView removes the pending callback.
        val threeSecRunable = Runnable {
            try {
                streamerSettingTutorialViewModel.showNextTutorial()
                setHintVisible(false)
            } catch (_: Exception) {
            }
        }
        handler?.postDelayed(threeSecRunable, 3000)
        Setting.getDeviceSetting().setShouldShowIncentiveHint(false)
    }

    private fun openEffectDialog() {
        try {
            // The old dialog is dismissed first, so only one is shown. requireActivity throws when
            // the fragment is detached, and that exception is printed here.
            dismissEffectDialog()
            effectDialog = DialogLogic.getInstance().showStreamerEffectDialog(requireActivity())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startStreamSetup() {
        // Same audio check as checkConfigAudioEnabled, but registers no observers or click
        // handlers; enterLiveMode uses it.
        if (!AudioPreference.isAudioStreamEnabled()) {
            applyPendingSettings()
            return
        }
        refreshAudioSettingsView()
    }

    fun getContentDialog(): CustomContentDialogFragment? {
        return contentDialog
    }

    /**
     * Shows the Live2D loading screen with its overlay and disables all controls. isLoading and
     * isRendering are reset, so only a fresh render status and the timer can finish the loading.
     * After two seconds isLoading turns true and tryApplyPendingState is tried.
     */
    private fun showVirtualStreamLoading() {
        applyVLiverLayout()
        binding?.previewImage?.setVisible(false)
        binding?.loadingView?.setVisible(true)
        binding?.loadingView?.setVLiverLoadingState(VLiveLoadingView.VLiverLoadState.LIVE2d)
        binding?.loadingOverlay?.setVisible(true)
        binding?.loadingBackgroundImage?.setVisible(true)
        setVirtualControlsEnabled(false)
        setControlsEnabled(false)
        isLoading = false
        isRendering = false

        fragmentScope.launch(vLiveLoadingJob) {
            delay(2000)
            isLoading = true
            tryApplyPendingState()
        }

        GenericLogEventUtils.logWithKey(this, "StreamSetting.VirtualStream.Loading")
        GenericLogEventUtils.flush()
    }

    /**
     * Same views as showVirtualStreamLoading, but without the overlay, the flag reset, the timer
     * or logging; the VRM paths use it.
     */
    private fun showStreamLoading() {
        applyVLiverLayout()
        binding?.previewImage?.setVisible(false)
        binding?.loadingView?.setVisible(true)
        binding?.loadingBackgroundImage?.setVisible(true)
        setVirtualControlsEnabled(false)
        setControlsEnabled(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored. The hashtag request code reloads hashtags
        // and resets label states.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            2131298475 -> {
                liveBroadcastSettingViewModel.loadHashtagsFromSettings()
                resetLabelStates()
            }

            else -> {
                // NO-OP
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? LiveBroadcastContract.ActivityView)?.setSlideVisibility(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs first, so later steps see the config already applied to the view models.
        // setupStreamingMode runs last, after the observers exist, so virtual-mode status, model
        // and progress events reach them.
        init()
        initLayout()
        initAction()
        initObserver()
        checkConfigAudioEnabled()
        applyCampaignEvents()
        restoreLastSubtab()
        bindStreamerEffectViewModel()
        setupStreamingMode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than per view. A true finish_setup result rebuilds the
        // more-settings config, refreshes the overall flag and, in a virtual mode, brings up the
        // regulation dialog.
        setFragmentResultListener("request_setup_more_settings") { _, result ->
            if (result.getBoolean("finish_setup")) {
                streamerSettingViewModel.buildMoreConfig()
                streamerSettingViewModel.refreshOverallFlag()
                showVLiverPanelFromFragment()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // cancelChildren leaves vLiveLoadingJob usable for the next view. cancel on pendingJob
        // ends that job itself. The regulation dialog is then dismissed and dropped, and pending
        // handler callbacks are removed.
        vLiveLoadingJob.cancelChildren()
        pendingJob.cancel()
        contentDialog?.dismiss()
        contentDialog = null
        handler?.removeCallbacksAndMessages(null)
    }
}
