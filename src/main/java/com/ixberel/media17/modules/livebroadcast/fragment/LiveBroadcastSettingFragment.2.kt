package com.ixberel.media17.modules.livebroadcast.fragment

import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.audio.preference.AudioPreference
import com.ixberel.media17.modules.common.dialog.BaseDialog
import com.ixberel.media17.modules.common.model.SpecificCellModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingTutorialViewModel
import com.ixberel.media17.modules.logevent.interfaces.CheckBoxState
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveBroadcastSettingFragment:
    BaseBindingFragment<LiveBroadcastSettingFragmentBinding>() {
    
    //region param
    private val arguments by BundleArgsCreator(LiveBroadcastSettingsArgs::class.java)
    private var handler: Handler? = null
    private var isRendering = false
    private var secondDialog: BaseDialog? = null
    private var categoryDialog: BaseDialog? = null
    private var dialogShown = false
    private var contentDialog: CustomContentDialogFragment? = null
    private var contentView: View? = null
    //endregion
    
    //region View Model
    private val streamerSettingTutorialViewModel by viewModel<StreamerSettingTutorialViewModel>()
    private val liveBroadcastSettingViewModel by activityViewModel<LiveBroadcastSettingViewModel>()
    private val effectViewModel by activityViewModel<LiveBroadcastVLiverSettingViewModel>()
    private val liveBroadcastViewModel by activityViewModel<LiveBroadcastViewModel>()
    private val streamerEffectViewModel by activityViewModel<StreamerEffectViewModel>()
    //endregion
    
    //region job
    private lateinit var activeJob: CompletableJob
    //endregion
    
    private fun checkConfigAudioEnabled() {
        // With audio streaming off, pending settings are applied and the camera, album and audio
        // observer wiring is skipped entirely.
        if (!AudioPreference.isAudioStreamEnabled()) {
            applyPendingSettings()
            return
        }
        refreshAudioSettingsView()
        // The camera-stream flag is mirrored on every emission. In VLive and VLive VRM modes,
        // stream settings are reapplied instead of the audio on/off handler.
        liveBroadcastSettingViewModel.audioEnabledData.observe(viewLifecycleOwner) {
            if (liveBroadcastViewModel.isVLiveMode || liveBroadcastViewModel.isVLiveVRMMode) {
                applyStreamSettings()
            } else {
                onAudioEnabledChanged(it)
            }
            liveBroadcastViewModel.isCameraStreamEnabled = it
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
            vb.imageViewAlbum.clicks {
                GenericLogEventTag.TagBuilder("image_view_background")
                    .prefix("current")
                    .keyword("button_audio_background")
                    .build().trackTag()
                // The current broadcast type is passed as-is and may be null before the first
                // emission.
                DialogLogic.showSelectAudioBackgroundSheet(activity, liveBroadcastSettingViewModel.broadcastTypeData.value)
            }
        }
    }
    
    private fun isStreamArchiveEnabled(): Boolean {
        return AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE)
    }
    
    private fun updateCategoryLabel(hasCategory: Boolean) {
        // Without a category, the add-category prompt is shown. With one, a null subtab shows as
        // an empty title.
        binding?.settingLabelCategory?.bindLabel(
            liveBroadcastSettingViewModel.createLabelModel(
                R.drawable.baseline_border_color_24,
                if (hasCategory)
                    liveBroadcastSettingViewModel.selectedSubtab?.displayName ?: ""
                else getString(R.string.stream_setting_add_category),
                "",
                hasCategory,
                true
            )
        )
    }
    
    private fun onSwitchChanged(isOn: Boolean) {
        if (isOn) {
            onSwitchOn()
        } else {
            onSwitchOff()
        }
    }
    
    private fun updateChannelLabel(model: SpecificCellModel?) {
        // A key of 0 counts as no channel, the same as a null model or key. This makes model!!
        // below non-null whenever hasChannel is true.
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
    
    private fun checkPhoneVerificationFinish(): Boolean {
        val phone = Setting.userSetting.getPhoneNumber()
        val activity = activity
        // The dialog shows only when the phone number is empty and an activity is attached. With
        // no activity the check returns true.
        if (phone.isEmpty() && activity != null) {
            val dialog = DialogLogic.getInstance().showNormalConfirmDialogWithSecondaryText(
                activity,
                true,
                getString(R.string.phone_verification_title),
                getString(R.string.phone_verification_second_content),
                getString(R.string.go_to_verification),
                getString(R.string.phone_verification_wait),
                PhoneVerificationCallback(activity, this)
            )
            // The page name is set before forceRefreshPageInfo so the refresh picks it up.
            dialog?.page = "Dialog_Verification"
            dialog?.forceRefreshPageInfo()
            return false
        }
        return true
    }
    
    private fun isAnyFeatureAvailable(): Boolean {
        // Each check is true only when its feature is enabled and has not yet been marked viewed.
        // Evaluation stops at the first true.
        return isArchiveAvailable() || isFocusModeAvailable() || isNearbyAvailable()
    }
    
    private fun updateEventLabel() {
        val event = liveBroadcastSettingViewModel.campaignEvent
        val eventImageURL = event?.bannerURL
        // With a banner URL, the label shows the image with an empty title. Otherwise it shows the
        // add-event prompt.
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
        // The flag is saved before the hint appears, so the hint shows at most once. It is held
        // back while a model switch is pending.
        if (!VLivePreference.isVliverHintShowed2() && vLiverModelType == VLiverDefine.VLiverModelType.LIVE2D && !effectViewModel.isModelSwitchPending) {
            VLivePreference.setVliverHintShowed(true)
            binding?.live2dHint?.visibility = View.VISIBLE
            // Hide the hint again after five seconds
            fragmentScope.launch {
                delay(5000L)
                // binding is null-checked again because the view may be gone after the delay.
                binding?.live2dHint?.visibility = View.GONE
            }
        }
    }
    
    private fun isArchiveAvailable(): Boolean {
        return isStreamArchiveEnabled() && !Setting.deviceSetting.isStreamArchiveViewed()
    }
    
    private fun updateHashtaglView(hashtags: List<HashtagModel>) {
        val context = context ?: return
        if (hashtags.isNotEmpty()) {
            // Only the first two tags are shown, and Kotlin's default truncation marker follows
            // them. For example, a, b, c gives "#a #b ...".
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
            binding?.settingLabelHashtag?.bindLabel(
                liveBroadcastSettingViewModel.createLabelModel(
                    R.drawable.baseline_tag_24,
                    if (2 == liveBroadcastSettingViewModel.streamType) context.getString(R.string.livebroadcast_setting_hashtag_subscription) else context.getString(2131892647),
                    "",
                    false,
                    true
                )
            )
        }
    }
    
    private fun checkShouldShowVLiveRegulation() {
        // The checkbox starts unchecked (outline icon), and each tap flips this flag.
        var shouldShowVLiveRegulation = false
        if (VLivePreference.isShowVliverRegulation2()) {
            val fragment = DialogLogic.showVirtualStreamRegulationDialog(this,
                VLiveRegulationConfirmListener {
                    refreshPropertyRegionWithVLiveSettings()
                    showVLiverSettingToolTips()
                },
                View.OnClickListener {
                    // The logged state is the one before the flip.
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
            // Both confirm and dismiss lead to showVLiverSettingToolTips, so the tooltips can be
            // requested twice.
            contentDialog = fragment
            fragment?.setOnDismissListener {
                showVLiverSettingToolTips()
            }
        } else {
            // Without the regulation dialog, the tooltips are shown at once.
            showVLiverSettingToolTips()
        }
    }
    
    private fun isFocusModeAvailable(): Boolean {
        return AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.FOCUS_MODE) && !Setting.deviceSetting.isFocusModeViewed()
    }
    
    private fun updateProductShowcaseLabel(selected: Boolean) {
        binding?.apply {
            // The label's current expanded state is kept, and only the title and the selected flag
            // change.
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
        return AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEARBY) && !Setting.deviceSetting.isNearbyViewed()
    }
    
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
     * A null loading value counts as not loading.
     */
    private fun isCharactersLoading() = effectViewModel.charactersLoadingLiveData.value ?: false
    
    private fun updatePageName(type: LiveBroadcastType) {
        // The view event is logged under the old page name before page is replaced. The new name
        // is then logged and queued events are cleared, so this order matters.
        GenericLogEventUtils.addViewEvent(this, page)
        this.page =
            when (type) {
                LiveBroadcastType.Group -> "GroupStream_GroupStreamSetting"
                LiveBroadcastType.Single -> "Livestream_NewStreamSetting"
            }
        GenericLogEventUtils.logWithKey(this, page)
        GenericLogEventUtils.clearLogEvents()
    }
    
}
