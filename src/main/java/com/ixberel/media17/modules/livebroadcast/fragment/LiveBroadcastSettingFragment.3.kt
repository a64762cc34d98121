package com.ixberel.media17.modules.livebroadcast.fragment

import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.extensions.removeTag
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment
import com.ixberel.media17.model.CampaignListModel
import com.ixberel.media17.modules.archive.dialog.ArchiveWarningDialog
import com.ixberel.media17.modules.army.model.ArmyOnlyConfig
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.event.utils.EventListUtils
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingTutorialViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingViewModel
import com.ixberel.media17.modules.logevent.interfaces.CheckBoxState
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.VLiverModeType
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveBroadcastSettingFragment : BaseBindingFragment<LiveBroadcastSettingFragmentBinding>(){
    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(liveBroadcastSettingsArgs: LiveBroadcastSettingsArgs): LiveBroadcastSettingFragment {
            // Arguments go into the fragment bundle and are read back through the arguments
            // delegate.
            val fragment = LiveBroadcastSettingFragment()
            fragment.setArgs(liveBroadcastSettingsArgs)
            return fragment
        }
    }

    /**
     * Scoped to this fragment, so these view models live and die with it.
     */
    private val liveBroadcastSettingViewModelLazy: Lazy<LiveBroadcastSettingViewModel> = viewModels(ownerProducer = { this })

    private val vLiverSettingViewModelLazy: Lazy<LiveBroadcastVLiverSettingViewModel> = viewModels(ownerProducer = { this })

    /**
     * Scoped to the activity, so this instance is shared with other fragments of the same
     * activity.
     */
    private val streamerSettingViewModelLazy: Lazy<StreamerSettingViewModel> = activityViewModels()

    private val streamerSettingTutorialViewModelLazy: Lazy<StreamerSettingTutorialViewModel> = viewModels(ownerProducer = { this })

    private lateinit var activeJob: CompletableJob
    private val scopeJob: CompletableJob = Job()

    private var dialogShown = false

    private fun checkShouldShowVRMHint() {
        // Shown only when the hint flag is unset, the model type is VRM, and the view model does
        // not disable it. The flag is set before the view is shown.
        if (!VLivePreference.isVRMHintShowed2()) {
            if (getVLiverModelType() == VLiverDefine.VLiverModelType.VRM) {
                if (!getVLiverSettingViewModel().isVrmHintDisabled()) {
                    VLivePreference.setVRMHintShowed(true)
                    binding?.vrmHintView?.visibility = View.VISIBLE

                    // The hint hides itself after seven seconds
                    getFragmentScope().launch {
                        delay(7000)
                        // The binding may be gone after the delay, and the null check then skips
                        // the update.
                        binding?.vrmHintView?.visibility = View.GONE
                    }
                }
            }
        }
    }


    /**
     * A positive default event id from the arguments always wins, even if no event in the list
     * matches it. Otherwise firstEventId is used as a list index, and only values from 1 to size -
     * 1 select an event.
     */
    private fun selectDefaultEvent(eventList: List<CampaignListModel.Event>, firstEventId: Int) {
        val eventId = arguments.getDefaultEventId()
        if (eventId > 0) {
            getLiveBroadcastSettingViewModel().setSelectedEvent(
                EventListUtils.instance.findEventById(eventList, eventId)
            )
        } else if (firstEventId > 0 && firstEventId < eventList.size) {
            getLiveBroadcastSettingViewModel().setSelectedEvent(eventList[firstEventId])
        } else {
            LogDog.instance.info("no default selected event")
        }
    }

    private fun checkStartupHints() {
        checkRegulationHint()
        checkShouldShowVRMHint()
    }

    private fun observeThumbnailChanges() {
        getLiveBroadcastSettingViewModel()
            .thumbnailLabelLiveData()
            .observe(viewLifecycleOwner, observerKt { model ->
                binding?.labelThumbnail?.bindLabel(model)
            })
    }

    private fun disableArmyOnly(){

        // Acts only when army-only is currently on. Each setting is switched off, so any earlier
        // flags are not carried over.
        if(getStreamerSettingViewModel().getArmyOnlyConfig().isEnable == true)
        {
            val armyOnlyConfig = ArmyOnlyConfig()
            armyOnlyConfig.setEnable(false)
            armyOnlyConfig.setShowHotPage(false)
            armyOnlyConfig.setPNLimitArmyMember(false)
            // The config is stored in the streamer settings, pushed to the broadcast view model,
            // and only then is the more-config rebuilt, so the rebuild sees the disabled values.
            getStreamerSettingViewModel().setArmyOnlyConfig(armyOnlyConfig)
            getLiveBroadcastViewModel().updateArmyOnlyConfig(armyOnlyConfig)
            getStreamerSettingViewModel().buildMoreConfig()
            ToastCompat.makeFromTextStyled(activity, getString(2131888858), Toast.LENGTH_SHORT, 0).show()


        }

    }

    private fun observeSettingTutorial() {
        getStreamerSettingTutorialViewModel()
            .tutorialLiveData()
            .observe(viewLifecycleOwner, observerKt { tutorial ->
                tutorial ?: return@observerKt
                val name = tutorial.name
                when (name) {
                    "SETTING_GUIDE_TOAST" -> {
                        showGuideToast()
                        getStreamerSettingTutorialViewModel().markTutorialHandled()
                    }
                    "SETTING_REGULATION_HINT" -> {
                        // The dismiss callback reports dismissal separately. The tutorial is
                        // marked handled right after showing, not when the hint closes.
                        DialogLogic.showStreamRegulationHintWithListener(this) {
                            getStreamerSettingTutorialViewModel().onRegulationHintDismissed()
                        }
                        getStreamerSettingTutorialViewModel().markTutorialHandled()
                    }
                    "SETTING_NEARBY_TUTORIAL" -> {
                        LiveBroadcastSettingNearbyTutorial.newInstance().show(
                            childFragmentManager, LiveBroadcastSettingNearbyTutorial.Companion::class.java.name
                        )
                        getStreamerSettingTutorialViewModel().markTutorialHandled()
                    }
                }
            })

    }

    private fun applyPendingSettings() {
        showVLiveVrmLayout()
    }


    private var streamApiErrorLogged = false

    /**
     * The flag limits removeTag to once per fragment instance. A LiveData value that is null or
     * false does not count as an error.
     */
    private fun reportStreamApiErrorOnce() {
        if (!streamApiErrorLogged &&  getLiveBroadcastViewModel().streamApiErrorLiveData().value == true) {
            removeTag(
                GenericLogEventTag.TagBuilder("view_streamapi.error")
                    .keyword("31d55f7a-3ba0-48d8-b047-8c5af3ec0272")
                    .prefix("none")
                    .build()
            )
            streamApiErrorLogged = true
        }
    }


    private fun dismissEffectDialog() {
        effectDialog?.takeIf { it.isAdded }?.dismiss()
    }


    private var effectDialog: StreamerEffectDialogFragment? = null


    private var contentView: View? = null

    /**
     * Nothing runs while the view binding is gone. Types other than Single and Group leave label
     * visibility and the type index unchanged, but the shared refresh steps below still run.
     */
    private fun applyLiveBroadcastType(type: LiveBroadcastType) {
        val binding = binding ?: return
        when (type) {
            LiveBroadcastType.Single -> {
                setVisible(binding.labelEvent, true)
                setVisible(binding.labelMore, true)
                // Marketplace needs both the app config flag and a non-empty recommendSettingUrl.
                // A missing streamer config or shop config counts as empty and hides the label.
                setVisible(
                    binding.labelMarketplace, DatabaseLogic.getInstance().getAppValue("config_marketplace_enabled", false)
                            &&
                            !getLiveBroadcastViewModel().streamerConfigLiveData().value?.shopConfig?.recommendSettingUrl.isNullOrEmpty()
                )
                // Index 1 is Single and index 2 is Group, matching the branch below.
                getLiveBroadcastSettingViewModel().setBroadcastTypeIndex(1)
            }
            LiveBroadcastType.Group -> {
                setVisible(binding.labelEvent, false)
                setVisible(binding.labelMore, false)
                setVisible(binding.labelMarketplace, false)
                getLiveBroadcastSettingViewModel().setBroadcastTypeIndex(2)
            }
            else -> Unit
        }

        refreshAudioSettingsView()
        resetLabelStates()
        updateBroadcastTypeState(type)
        reportStreamApiErrorOnce()
    }

    private fun resetLabelStates() {
        // After a type switch every label returns to its expanded state.
        binding?.labelMarketplace?.setExpanded(true, false)
        binding?.labelTitle?.setExpanded(true, false)
        binding?.labelCategory?.setExpanded(true, false)
        binding?.labelEvent?.setExpanded(true, false)
        binding?.labelVliverMode?.setExpanded(true, false)
        binding?.labelThumbnail?.setExpanded(true, false)
        binding?.labelMore?.setExpanded(true, false)
    }

    private var handler: Handler? = null

    private fun logStartGroupStream(vliverModeType: VLiverModeType?, vModelId: String?) {

        // Missing values are logged as the literal text "null". With mode label "Normal" and no
        // mode or model id, the component is "Normal,null,null".
        val vliverModeTypeLabel = vliverModeType?.getMode() ?: "null"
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

    private var contentDialog: CustomContentDialogFragment? = null

    private val archiveWarningDialogLazy: Lazy<ArchiveWarningDialog> = lazy { ArchiveWarningDialog() }

    private val archiveWarningDialog: ArchiveWarningDialog get() = archiveWarningDialogLazy.value

    private fun logStartLiveStream(vliverModeType: VLiverModeType?, vModelId: String?) {
        val vliverModeTypeLabel = vliverModeType?.getMode() ?: "null"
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

    private val arguments: LiveBroadcastSettingsArgs by BundleArgsCreator(LiveBroadcastSettingsArgs::class.java)


    private fun logRegulationCheckBoxChanged(checkBoxState: CheckBoxState) {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("button_dont.show.stream.regulation.v.mode")
                .keyword("c3af95d8-2811-4254-8515-92f67bbdf0c8")
                .component(ComponentType.CHECK_BOX.value, checkBoxState.value)
                .prefix("Dialogue_VirtualStreamRegulation")
                .build()
        )
    }


    /**
     * Either V-mode source is enough. Otherwise audioOnly false gives "Audio", while true or a
     * value not yet set gives "Normal".
     */
    private fun getBroadcastModeLabel(): String {
        val isVModeBySelectionOrLive = getLiveBroadcastViewModel().isVModeFromSettings() || getLiveBroadcastViewModel().isVModeLive()
        return if (isVModeBySelectionOrLive) {
            "V-mode"
        } else {
            if (getLiveBroadcastSettingViewModel().audioOnlyLiveData().value == false) "Audio" else "Normal"
        }
    }


    private fun logCurrentVLiverMode(vliverModeLabel: String) {
        // No log is sent when the mode label view is not present.
        val view = binding?.labelVliverMode ?: return
        sendViewLogEvent(
            GenericLogEventTag.TagBuilder("button_v.mode.room.setting")
                .prefix("current")
                .keyword("ab46eb51-3766-4dbe-8913-4f065c3f7e8b")
                .component(ComponentType.VLIVER_MODE.value, vliverModeLabel)
                .build(), view
        )
    }

    /**
     * Falls back to Single when the stored value maps to no type. Group is kept only while the
     * group-call configuration is enabled, so a Group default with the feature off also becomes
     * Single.
     */
    private fun resolveBroadcastType(): LiveBroadcastType {
        return LiveBroadcastType.fromValue(arguments.getDefaultBroadcastType())
            ?.let { if (it == LiveBroadcastType.Group) it.takeIf { GroupCallUtils.instance.getConfiguration().enable } else it }
            ?: LiveBroadcastType.Single
    }

}
