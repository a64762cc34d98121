/*
 * Runs the extra-settings screen used while a streamer prepares a broadcast, covering custom
 * events, notification text, the gacha box, focus mode, follower-only chat, private messages,
 * army-only streams, archiving and location sharing. Row clicks call
 * LiveBroadcastMoreSettingsViewModel, which emits a MoreSettingNavigation. observeData turns each
 * one into a dialog, a stacked child fragment or a presenter call. Presenter callbacks and
 * child-fragment results write into the activity-scoped StreamerSettingViewModel, so the values
 * are shared with the other fragments of the same activity. Its LiveData, observed in
 * observeStreamerSettingData, repaints the status texts. Presenters exist only between
 * onViewCreated and onDestroyView. Leaving through back posts "request_setup_more_settings" with
 * finish_setup set to true.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.makeTextToastForFragment
import com.fenvolor.core.ui.view.makeToastForFragment
import com.fenvolor.core.utils.FileUtils
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentLiveBroadcastMoreSettingsBinding
import com.ixberel.media17.databinding.PartialSettingSectionTopBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.getApplication
import com.ixberel.media17.extensions.setGroupClickListener
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.archive.fragment.ArchiveRuleDialogFragment
import com.ixberel.media17.modules.army.ArmyOnlyConfigPresenterImpl
import com.ixberel.media17.modules.army.interfaces.ArmyOnlyConfigContract
import com.ixberel.media17.modules.army.model.ArmyOnlyConfig
import com.ixberel.media17.modules.follow.FollowOnlyChatConfigPresenterImpl
import com.ixberel.media17.modules.follow.interfaces.FollowOnlyChatConfigContract
import com.ixberel.media17.modules.follow.model.FollowOnlyConfig
import com.ixberel.media17.modules.livebroadcast.data.IpDetectType
import com.ixberel.media17.modules.livebroadcast.model.IpLocationInfo
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastMoreSettingsViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.MoreSettingNavigation
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingViewModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.privatemessage.PrivateMessagePresenterImpl
import com.ixberel.media17.modules.privatemessage.interfaces.PrivateMessageContract
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageConfig
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerevent.StreamerEventPresenterImpl
import com.ixberel.media17.modules.streamerevent.fragment.StreamerCreateEventDialogFragment
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract
import com.ixberel.media17.modules.streamerevent.model.StreamerEventModel
import kotlin.jvm.JvmStatic
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment that binds the settings rows and routes their actions. The log-event page name on the
 * annotation is the same prefix that several tags below pass by hand.
 */
@GenericLogEventPage(page = "Livestream_NewMoreStreamSetting")
class LiveBroadcastMoreSettingsFragment : BaseBindingFragment<FragmentLiveBroadcastMoreSettingsBinding>(), OnBackPressedListener {

    /**
     * Koin-provided and scoped to this fragment, so navigation and message events belong to this
     * screen alone.
     */
    private val moreSettingsViewModel: LiveBroadcastMoreSettingsViewModel by viewModel()
    /**
     * Shared through the activity, so values written here stay visible to the broadcast setup flow
     * after this fragment is popped.
     */
    internal val streamerSettingViewModel: StreamerSettingViewModel by activityViewModels()
    /**
     * Activity-scoped as well, and only written to when the army-only config is shown.
     */
    private val liveBroadcastViewModel: LiveBroadcastViewModel by activityViewModels()

    /**
     * All four presenters stay null outside the view lifecycle, which is why every caller reaches
     * them with ?. and a late callback or navigation does nothing.
     */
    private var streamerEventPresenter: StreamerEventPresenterImpl? = null
    private var followOnlyChatPresenter: FollowOnlyChatConfigPresenterImpl? = null
    private var privateMessagePresenter: PrivateMessagePresenterImpl? = null
    private var armyOnlyPresenter: ArmyOnlyConfigPresenterImpl? = null
    /**
     * Last create-event dialog shown. Kept so gift lists can be pushed into it and so an open one
     * is dismissed before a new one replaces it.
     */
    private var createEventDialog: StreamerCreateEventDialogFragment? = null

    companion object {
        @JvmStatic
        fun newInstance() = LiveBroadcastMoreSettingsFragment()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveBroadcastMoreSettingsBinding =
        FragmentLiveBroadcastMoreSettingsBinding::inflate

    /**
     * Posts the same finish result as the back button, so the caller learns setup is done either
     * way. Returning false tells the host this listener did not consume the press.
     */
    override fun onBackPressed(): Boolean {
        setFragmentResult(
            "request_setup_more_settings",
            bundleOf("finish_setup" to true),
        )
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before any view exists, so the region list is parsed
        // before the location observers or the region dialog need it.
        loadNearbyRegions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView sets the first texts from current values. The presenters are built next, and
        // observers go last, so LiveData deliveries find both the views and the presenters in
        // place.
        initView()
        initPresenters()
        observeStreamerSettingData()
        observeData()
    }

    override fun onDestroyView() {
        // Presenters are released before super, while the binding and fragment are still attached.
        releasePresenters()
        super.onDestroyView()
    }

    private fun initPresenters() {
        initStreamerEventPresenter()
        initFollowOnlyChatPresenter()
        initPrivateMessagePresenter()
        initArmyOnlyPresenter()
    }

    private fun releasePresenters() {
        // Each presenter is destroyed and then nulled, so view callbacks that read these fields
        // afterwards see null and stop.
        streamerEventPresenter?.onDestroy()
        streamerEventPresenter = null

        followOnlyChatPresenter?.onDestroy()
        followOnlyChatPresenter = null

        privateMessagePresenter?.onDestroy()
        privateMessagePresenter = null

        armyOnlyPresenter?.onDestroy()
        armyOnlyPresenter = null
    }

    /**
     * Builds the custom-event presenter. Its view callbacks move the presenter's event state into
     * StreamerSettingViewModel and open the matching dialogs; the loading, countdown and
     * single-gift callbacks are left empty.
     */
    private fun initStreamerEventPresenter() {
        streamerEventPresenter = StreamerEventPresenterImpl(
            object : StreamerEventContract.StreamerEventView {
                override fun showLoading() {
                    // Do nothing
                }

                override fun hideLoading() {
                    // Do nothing
                }

                override fun showEmptyState() {
                    val presenter = streamerEventPresenter
                    // The custom event is cleared only when the presenter holds no current event,
                    // so an empty-state report does not wipe an event that is still loaded.
                    if (presenter?.getCurrentEvent() == null) {
                        streamerSettingViewModel.setCustomEvent(null)
                    }
                }

                override fun showError() {
                    // The gift-pick dialog gets the presenter itself, so choices made there go
                    // back through it.
                    DialogLogic.get().showStreamerPickGiftDialog(activity, streamerEventPresenter)
                }

                override fun showEventStarted() {
                    DialogLogic.get().showStreamerEventStatusDialog(activity, streamerEventPresenter)
                }

                override fun showEventEnded() {
                    // Pushing the ended event into the view model sets off the customEvent
                    // observer, which redraws the row text and updates moreSettingsViewModel.
                    streamerEventPresenter?.getCurrentEvent()?.let { event ->
                        streamerSettingViewModel.setCustomEvent(event)
                    }
                }

                override fun showNoNetwork() = false

                override fun showCountdown(currentYear: Int, currentTime: Long) {
                    // Do nothing
                }

                // Tied to isAdded, so the presenter can see when the fragment is no longer
                // attached.
                override fun isActive() = isAdded

                override fun showGift(gift: GiftModel?) {
                    // Do nothing
                }

                override fun showLiveGifts(gifts: List<GiftModel>?) {
                    // Do nothing
                }

                override fun showGifts(gifts: List<GiftModel>?) {
                    // Gifts only reach a create-event dialog that has already been opened; a null
                    // list is passed as empty, and the list is dropped when no dialog exists yet.
                    createEventDialog?.setGifts(gifts.orEmpty())
                }
            },
            context,
            true,
            apiClient
        )
        // Gifts are requested as soon as the presenter exists, before any event dialog is opened.
        streamerEventPresenter?.getLiveGifts()
    }

    private fun initFollowOnlyChatPresenter() {
        followOnlyChatPresenter = FollowOnlyChatConfigPresenterImpl(
            object : FollowOnlyChatConfigContract.FollowOnlyConfigView {
                override fun showConfigView() {
                    // Before the dialog opens, the presenter is loaded with the comment mode and
                    // minutes already kept in the view model, so the dialog starts from the saved
                    // config.
                    followOnlyChatPresenter?.updateCommentMode(
                        streamerSettingViewModel.getCurrentFollowOnlyConfig().followerOnlyCommentMode,
                        streamerSettingViewModel.getCurrentFollowOnlyConfig().followerOnlyCommentMins
                    )
                    DialogLogic.get().showFollowOnlyChatConfigDialog(activity, followOnlyChatPresenter)
                }

                override fun renderConfig(config: FollowOnlyConfig?) {
                    // A null config is stored as-is. The followOnlyConfig observer treats it as
                    // off.
                    streamerSettingViewModel.setFollowOnlyConfig(config)
                }
            },
        )
    }

    private fun initPrivateMessagePresenter() {
        privateMessagePresenter = PrivateMessagePresenterImpl(
            object : PrivateMessageContract.PrivateMessageView {
                override fun showPmState(isEnabled: Boolean, pmSendMins: Int) {
                    // The enabled flag and minutes come from the presenter, while the threshold is
                    // carried over from the view model, so this callback never changes the
                    // threshold.
                    streamerSettingViewModel.setPrivateMessageConfig(
                        PrivateMessageConfig(
                            isEnabled,
                            streamerSettingViewModel.privateMessageThreshold,
                            pmSendMins
                        )
                    )
                }

                override fun showPmDisabled() {
                    // Do nothing
                }
            },
        )
    }

    private fun initArmyOnlyPresenter() {
        armyOnlyPresenter = ArmyOnlyConfigPresenterImpl(
            object : ArmyOnlyConfigContract.ArmyOnlyConfigView {
                override fun showConfig(armyOnlyConfig: ArmyOnlyConfig) {
                    // The config is written to both view models, keeping the settings copy and the
                    // broadcast copy the same.
                    streamerSettingViewModel.setArmyOnlyConfig(armyOnlyConfig)
                    liveBroadcastViewModel.setArmyOnlyConfig(armyOnlyConfig)
                }

                override fun hideConfig() {
                    // The current config is handed back to the presenter before its dialog is
                    // shown, so the dialog works from what the view model holds.
                    val config = streamerSettingViewModel.getCurrentArmyOnlyConfig()
                    armyOnlyPresenter?.saveConfig(
                        config.isEnable,
                        config.isShowHotPage,
                        config.isPNLimitArmyMember
                    )
                    DialogLogic.get().showArmyOnlyConfigDialog(activity, armyOnlyPresenter)
                }
            }
        )
    }

    private fun initView() {
        // Wires every section of the screen. Sections that some layouts may not contain are
        // reached with ?.apply and are skipped when absent.
        binding?.apply {
            btnBack.setOnClickListener {
                moreSettingsViewModel.backToSettingFragment()
            }

            partialSettingEventNotification?.apply {
                cstCustomEventContainer.setOnClickListener {
                    // The click only emits a navigation; the dialog itself is opened in
                    // observeData.
                    moreSettingsViewModel.showCustomEventDialog()

                    GenericLogEventTag.TagBuilder("custom_event")
                        .keyword("customizedEventButton")
                        .prefix("Livestream_NewMoreStreamSetting")
                        .build()
                        .trackTag()
                }

                // Starts as off until the customEvent observer delivers the real state.
                setStatusText(tvCustomEventContent, false)

                // 如果没有定制事件权限，则不显示定制事件设置按钮
                if (!AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_EVENT)) {
                    // Both containers are hidden so the row and its surrounding block disappear
                    // together when the feature is off.
                    cstCustomEventContainer.visibility = View.GONE
                    linearCustomEventContainer.visibility = View.GONE
                }
                cstNotificationSettingContainer.setOnClickListener {
                    moreSettingsViewModel.showNotificationFragment()
                }
                val gachaEventId = streamerSettingViewModel.getBoxGachaEventId()
                // Only an empty id hides the gacha box. A null id or a non-empty id shows it and
                // wires the click.
                if (gachaEventId?.isEmpty() == true) {
                    boxGachaEvent.visibility = View.GONE
                } else {
                    boxGachaEvent.visibility = View.VISIBLE
                    boxGachaEvent.clicks {
                        moreSettingsViewModel.showGachaEventFragment()
                    }
                }
            }

            partialSettingFollowerChatPrivateMessage.apply {
                // Visibility follows the FOCUS_MODE feature flag only.
                buttonFocusMode.setVisible(AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.FOCUS_MODE))
                // The indicator appears the first time the screen is shown with the feature on.
                // The flag is saved at once, so later visits leave it hidden.
                if (!Setting.getDeviceSetting().isFocusModeIndicatorShown() &&
                    AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.FOCUS_MODE)
                ) {
                    indicatorFocusMode.setVisible(true)
                    Setting.getDeviceSetting().setFocusModeIndicatorShown(true)
                }

                val isFocusOn = Setting.getDeviceSetting().isFocusModeOn()
                // The device-level value is pushed into the shared view model, so the broadcast
                // starts with the stored focus state even if the switch is never touched.
                streamerSettingViewModel.setFocusMode(isFocusOn)
                focusModeSwitch.isSelected = isFocusOn
                focusModeSwitch.clicks {
                    // The new state is taken from the switch's own selected flag and then written
                    // to the switch, the view model and the device setting before it is logged, so
                    // all three agree.
                    val newState = !focusModeSwitch.isSelected
                    focusModeSwitch.isSelected = newState
                    streamerSettingViewModel.setFocusMode(newState)
                    Setting.getDeviceSetting().setFocusModeOn(newState)
                    logFocusModeEvent(newState)
                }

                buttonFollowOnlyChat.setGroupClickListener {
                    moreSettingsViewModel.showFollowOnlyChatDialog()

                    GenericLogEventTag.TagBuilder("follower_only")
                        .keyword("followOnlyChatButton")
                        .build()
                        .trackTag()
                }
                // The off text is preset only when isPrivateModeOff() is false. In the other case
                // the followOnlyConfig observer sets it.
                if (!moreSettingsViewModel.isPrivateModeOff()) {
                    setStatusText(tvFollowerOnlyChatContent, false)
                }

                if (!AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.FOLLOW_ONLY)) {
                    buttonFollowOnlyChat.setVisible(false)
                    dividerFollowerOnlyChat.setVisible(false)
                }

                buttonDirectMessage.setGroupClickListener {
                    moreSettingsViewModel.showPrivateMessageDialog()

                    GenericLogEventTag.TagBuilder("private_message")
                        .keyword("privateMessageButton")
                        .prefix("Livestream_NewMoreStreamSetting")
                        .build()
                        .trackTag()
                }

                if (!AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.PRIVATE_MESSAGE)) {
                    buttonDirectMessage.setVisible(false)
                }
            }

            includeArmyOnlyStream?.apply {
                clArmyOnly.clicks {

                    GenericLogEventTag.TagBuilder("army_only")
                        .keyword("armyOnlyButton")
                        .build()
                        .trackTag()

                    // Army-only state decides the click. State 1 shows a warning toast that
                    // includes the broadcast level, state 2 opens the config dialog, and any other
                    // value does nothing.
                    when (Setting.getUserSetting().getArmyOnlyState()) {
                        1 -> {
                            val content = getString(2131887732, Setting.getUserSetting().getArmyOnlyBroadcastLevel().toString())
                            makeTextToastForFragment(content, isWarning = true)
                        }
                        2 -> {
                            moreSettingsViewModel.showArmyOnlyDialog()
                        }
                    }

                }

                // When army-only is not enabled in moreSettingsViewModel the row reads "not set",
                // whatever the config says.
                if (moreSettingsViewModel.isArmyOnlyEnabled()) {
                    setStatusText(tvArmyOnlyContent, false)
                } else {
                    setNotSetText(tvArmyOnlyContent)
                }

                // State 0 hides the whole army-only block. State 1 colours the hint by the
                // NEW_ARMY_SUB_CONFIG_1 flag, state 2 always uses white, and other values keep the
                // layout colour.
                when (Setting.getUserSetting().getArmyOnlyState()) {
                    0 -> {
                        partialArmyOnlyStream.visibility = View.GONE
                    }
                    1 ->
                        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEW_ARMY_SUB_CONFIG_1)) {
                            tvArmyOnlyStreamHint.setTextColor(ContextCompat.getColor(getApplication(), R.color.white))
                        } else {
                            tvArmyOnlyStreamHint.setTextColor(ContextCompat.getColor(getApplication(), R.color.light_gray))
                        }
                    2 -> tvArmyOnlyStreamHint.setTextColor(ContextCompat.getColor(getApplication(), R.color.white))
                }

                tvArmyOnlyStreamHint.text = getString(R.string.battle_army_open_hint, Setting.getUserSetting().getArmyOnlyBroadcastLevel().toString())

                if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEW_ARMY_SUB_CONFIG_1)) {
                    // The red dot shows the stored flag once, and the flag is cleared right away,
                    // so the dot appears on a single visit only.
                    armyOnlyRedDotView.setVisible(Setting.getUserSetting().shouldShowArmyOnlyRedDot())
                    if (Setting.getUserSetting().shouldShowArmyOnlyRedDot()) {
                        Setting.getUserSetting().setShouldShowArmyOnlyRedDot(false)
                    }
                } else {
                    armyOnlyRedDotView.setVisible(false)
                }
            }

            partialSettingSectionLocation.apply {
                // The section shows if either archive or nearby is on. Inside it, archive rows and
                // the share-location row each follow their own flag.
                root.setVisible(isArchiveFeatureEnabled() || isNearbyFeatureEnabled())
                setArchiveUiState(this, isArchiveFeatureEnabled())
                itemShareLocation.setVisible(isNearbyFeatureEnabled())
            }
        }
    }

    private fun isArchiveFeatureEnabled(): Boolean {
        return AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE)
    }

    private fun isNearbyFeatureEnabled(): Boolean {
        return AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEARBY)
    }

    private fun observeStreamerSettingData() {
        // Each custom-event change refreshes the row text and also gives the event to
        // moreSettingsViewModel.
        streamerSettingViewModel.customEvent.observe(viewLifecycleOwner) {
            updateCustomEventText(it)
            moreSettingsViewModel.setStreamerEventStatus(it)
        }
        streamerSettingViewModel.notification.observe(viewLifecycleOwner) {
            binding?.partialSettingEventNotification?.tvNotificationContent?.text = it
        }
        streamerSettingViewModel.gachaEvent.observe(viewLifecycleOwner) {
            // A null gacha value counts as off.
            binding?.partialSettingEventNotification?.tvBoxStatus?.let { view ->
                setStatusText(view, it == true)
            }
        }
        streamerSettingViewModel.followOnlyConfig.observe(viewLifecycleOwner) {
            // Reads "on" only when isPrivateModeOff() is true and the config's comment mode is
            // true. A null config reads off.
            val isMoreSettingPmOn = moreSettingsViewModel.isPrivateModeOff()
            val isActive = isMoreSettingPmOn && it?.followerOnlyCommentMode == true
            binding?.partialSettingFollowerChatPrivateMessage?.tvFollowerOnlyChatContent?.let { view ->
                setStatusText(view, isActive)
            }
        }
        streamerSettingViewModel.privateMessageConfig.observe(viewLifecycleOwner) {
            binding?.partialSettingFollowerChatPrivateMessage?.tvPrivateMessageSettingStatus?.let { view ->
                setStatusText(view, it?.isEnable == true)
            }
        }
        streamerSettingViewModel.armyOnlyConfig.observe(viewLifecycleOwner) {
            // Uses the same enabled check as initView, so a config change never turns a "not set"
            // row into on or off.
            binding?.includeArmyOnlyStream?.tvArmyOnlyContent?.let { view ->
                if (moreSettingsViewModel.isArmyOnlyEnabled()) {
                    setStatusText(view, it?.isEnable == true)
                } else {
                    setNotSetText(view)
                }
            }
        }

        // IP 地理位置
        if (isNearbyFeatureEnabled()) {
            streamerSettingViewModel.ipLocation.observe(viewLifecycleOwner) {
                binding?.partialSettingSectionLocation?.let { view ->
                    updateShareLocationUiState(view, it)
                    updateMyLocationUiState(view, it)
                    // The share-location indicator is shown on the first IP delivery after install
                    // and then marked as shown.
                    if (!Setting.getDeviceSetting().isShareLocationIndicatorShown()) {
                        view.indicatorShareLocation.setVisible(true)
                        Setting.getDeviceSetting().setShareLocationIndicatorShown(true)
                    }
                }
            }
            streamerSettingViewModel.ipErrorEvent.observe(viewLifecycleOwner) { code ->
                if (code.isEmpty()) {
                    val toast = getString(2131890831)
                    makeTextToastForFragment(toast, applyStyleBlock = { setOnDismissListener { showRegionDialog() } })
                } else {
                    val toast = getString(2131890829)
                    makeTextToastForFragment(toast, isLongDuration = true, applyStyleBlock = { setOnDismissListener { showRegionDialog() } })
                }
            }
        }
    }

    private fun observeData() {
        // Each navigation value from moreSettingsViewModel maps to exactly one action here.
        moreSettingsViewModel.navigationLiveData.observe(viewLifecycleOwner) { navigation ->
            when (navigation) {
                is MoreSettingNavigation.ShowCustomEventDialog -> {
                    // Nothing opens while the presenter is null. Otherwise an already showing
                    // dialog is dismissed first, and the new one is kept for showGifts.
                    streamerEventPresenter?.also {
                        createEventDialog?.dialog?.also { dialog ->
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }
                        }
                        createEventDialog = DialogLogic.get().showStreamerCreateEventDialog(activity, it)
                    }
                }
                is MoreSettingNavigation.ShowGachaEventFragment -> {
                    showGachaSetting()
                    GenericLogEventTag.TagBuilder("show_gacha_setting")
                        .prefix("current")
                        .build()
                        .trackTag()
                }
                is MoreSettingNavigation.ShowNotificationFragment -> {
                    // The current row text is handed to the notification fragment as its starting
                    // value.
                    val previousText = binding?.partialSettingEventNotification?.tvNotificationContent?.text
                    showNotificationSetting(previousText.toString())

                    GenericLogEventTag.TagBuilder("cl_liveboardcast_notification")
                        .keyword("notificationButton")
                        .build()
                        .trackTag()
                }
                is MoreSettingNavigation.BackToSettingFragment -> {
                    // Posts the finish result first and then pops the activity's back stack, which
                    // removes the fragment this screen was added with.
                    setFragmentResult(
                        "request_setup_more_settings",
                        bundleOf("finish_setup" to true),
                    )
                    activity?.supportFragmentManager?.popBackStack()
                }
                is MoreSettingNavigation.ShowFollowOnlyChatDialog -> {
                    followOnlyChatPresenter?.openConfigView()
                }
                is MoreSettingNavigation.ShowPrivateMessageDialog -> {
                    privateMessagePresenter?.also {
                        // The presenter gets the view model's current config before its dialog
                        // opens.
                        it.updateConfig(streamerSettingViewModel.getCurrentPrivateMessageConfig())
                        DialogLogic.get().showPrivateMessageDialog(activity, it)
                    }
                }
                is MoreSettingNavigation.ShowArmyOnlyDialog -> {
                    armyOnlyPresenter?.loadConfig()
                }
            }
        }

        moreSettingsViewModel.messageResLiveData.observe(viewLifecycleOwner) {
            makeToastForFragment(it)
        }

        // Archive observing happens only with the archive feature on, matching setArchiveUiState,
        // which also wires nothing when the feature is off.
        if (isArchiveFeatureEnabled()) {
            streamerSettingViewModel.archiveSetting.observe(viewLifecycleOwner) {
                val enabledAutoRecording = it?.isAutoRecording == true
                val enableAutoPublish = it?.isAutoPublish == true

                val imageAutoRecord: ImageView? = binding?.partialSettingSectionLocation?.imAutoArchive
                val imageAutoPublish: ImageView? = binding?.partialSettingSectionLocation?.imPublish

                // Acts only when the icon disagrees with the new value, or when the image is
                // missing. A repeated delivery of the same value is then not saved or logged
                // again. Example: icon tag ic_toggle_on and a new value of false set the icon off,
                // store false, log the off event and show the condition container.
                if (imageAutoRecord == null || enabledAutoRecording != isToggleOn(imageAutoRecord)) {
                    if (imageAutoRecord != null) {
                        setToggleIcon(imageAutoRecord, enabledAutoRecording)
                    }
                    Setting.getUserSetting().setAutoRecordArchive(enabledAutoRecording)
                    logButtonEvent(if (enabledAutoRecording) "button_autoarchive.on" else "button_autoarchive.off")
                    // With auto-recording off, the condition container is shown, and that also
                    // forces auto-publish off in the view model.
                    setArchiveSectionVisible(!enabledAutoRecording)
                }

                if (imageAutoPublish == null || enableAutoPublish != isToggleOn(imageAutoPublish)) {
                    val setting = Setting.getUserSetting()
                    // Turning auto-publish on while the archive rule still has to be shown opens
                    // the rule dialog, and the change is applied only from its callback. Turning
                    // it off, or turning it on with the rule already seen, applies at once.
                    if (enableAutoPublish && setting.shouldShowArchiveRule()) {
                        val dialog = ArchiveRuleDialogFragment.newInstance {
                            setAutoPublish(imageAutoPublish, enableAutoPublish)
                        }
                        dialog.show(parentFragmentManager, "")
                    } else {
                        setAutoPublish(imageAutoPublish, enableAutoPublish)
                    }
                }
            }
        }
    }

    /**
     * Grey "not set" text, used by the army-only row when that feature is not enabled.
     */
    private fun setNotSetText(view: TextView) {
        view.text = context?.getString(R.string.stream_more_setting_status_not_set)
        view.setTextColor(ContextCompat.getColor(view.context, R.color.color_66779a))
    }

    /**
     * Shared by every status row: true gives dark-blue "on", false gives red "off".
     */
    private fun setStatusText(view: TextView, value: Boolean) {
        if (value) {
            view.text = context?.getString(R.string.more_setting_status_on)
            view.setTextColor(ContextCompat.getColor(view.context, R.color.dark_blue))
        } else {
            view.text = context?.getString(R.string.more_setting_status_off)
            view.setTextColor(ContextCompat.getColor(view.context, R.color.color_ff2c55))
        }
    }

    private fun showGachaSetting() {
        // The listener is registered before the child fragment is added. It updates the row and
        // the view model from "is_gacha_on" and then removes itself, so each opening handles one
        // result.
        setFragmentResultListener("on_gocha_back") { requestKey, bundle ->
            val result = bundle.getBoolean("is_gacha_on")
            binding?.partialSettingEventNotification?.tvBoxStatus?.let { view ->
                setStatusText(view, result)
            }
            streamerSettingViewModel.setGachaEvent(result)
            clearFragmentResultListener(requestKey)
        }

        // A null gacha value opens the child in the off state.
        val gachaEvent = streamerSettingViewModel.gachaEvent.value == true
        val gachaFragment = LiveBroadcastGachaSettingFragment.newInstance(gachaEvent)
        // The child is added on top, inside the activity's more_setting_container, and put on the
        // back stack, so back returns to this screen.
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            add(R.id.more_setting_container, gachaFragment)
            addToBackStack(null)
            commit()
        }
        // Runs the transaction immediately instead of waiting for the next frame.
        activity?.supportFragmentManager?.executePendingTransactions()
    }

    private fun showNotificationSetting(previousText: String) {
        // The result key must match the one the notification fragment posts. A null text leaves
        // the view model as it is, but the listener is still cleared.
        setFragmentResultListener("on_notificaiton_back") { _, bundle ->
            val result = bundle.getString("notificaiton_text")
            if (result != null) {
                streamerSettingViewModel.setNotification(result)
            }
            clearFragmentResultListener("on_notificaiton_back")
        }

        val notificationFragment = LiveBroadcastNotificationSettingFragment.newInstance(previousText)
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            add(R.id.more_setting_container, notificationFragment)
            addToBackStack(null)
            commit()
        }
        activity?.supportFragmentManager?.executePendingTransactions()
    }

    private fun updateCustomEventText(event: StreamerEventModel?) {
        // Status 1 shows level text, status 2 shows red "expired", and any other status, including
        // a null event, shows off.
        binding?.partialSettingEventNotification?.tvCustomEventContent?.let { view ->
            when (event?.status) {
                1 -> {
                    // event is non-null in this branch because event?.status matched 1.
                    // getLevelInfo turns the end time into a level and a text.
                    val levelInfo = moreSettingsViewModel.getLevelInfo(event!!.endTime)
                    val (level, strLevel) = levelInfo
                    // A level of 0 or more puts the plural level label in front, for example level
                    // 3 gives the quantity string for 3, a space, then the text. A negative level
                    // shows the text alone.
                    view.text = if (level >= 0) {
                        val strLv = resources.getQuantityString(R.plurals.streamer_event_txt_level, level, level)
                        "$strLv $strLevel"
                    } else {
                        strLevel
                    }
                    view.setTextColor(ContextCompat.getColor(view.context, R.color.dark_blue))
                }
                2 -> {
                    view.text = context?.getString(R.string.streamer_event_txt_expired)
                    view.setTextColor(ContextCompat.getColor(view.context, R.color.color_ff2c55))
                }
                else -> setStatusText(view, false)
            }
        }
    }

    /**
     * Internal so the archive-rule dialog callback can apply it. With a null image the icon is
     * skipped, but the setting is still stored and logged.
     */
    internal fun setAutoPublish(image: ImageView?, enableAutoPublish: Boolean) {
        if (image != null) {
            setToggleIcon(image, enableAutoPublish)
        }

        Setting.getUserSetting().setAutoPublishArchive(enableAutoPublish)
        logButtonEvent(if (enableAutoPublish) "button_autopublish.on" else "button_autopublish.off")
    }

    private fun loadNearbyRegions() {
        // The asset's raw text goes straight to the view model for parsing.
        val json = FileUtils.readAssetText("nearbySupportedRegions.json", context)
        streamerSettingViewModel.parseJpRegions(json)
    }

    private fun updateMyLocationUiState(partialArchive: PartialSettingSectionTopBinding, info: IpLocationInfo) {
        partialArchive.apply {
            // The row is shown only while detection is enabled, and tapping it opens the region
            // picker.
            itemMyLocation.setVisible(info.isDetectEnabled())
            itemMyLocation.clicks { showRegionDialog() }
            val location = streamerSettingViewModel.run {
                val name = this.getSubdivisionName()
                // With AUTO_DETECTED, an empty name gives the unknown text and "Out of region"
                // gives the unsupported text. Every other case shows the localized region name.
                when {
                    info.detectType == IpDetectType.AUTO_DETECTED && name.isEmpty() -> getString(R.string.nearby_notification_auto_detect_unknown)
                    info.detectType == IpDetectType.AUTO_DETECTED && name == "Out of region" -> getString(R.string.nearby_unsupported_location)
                    else -> this.localizeRegion(name)
                }
            }
            // Auto-detected locations get the auto-detect label in front of them, joined by one
            // space through "%s %s".
            tvMyLocation.text = if (info.detectType == IpDetectType.AUTO_DETECTED) {
                StringCompact.format2("%s %s", getString(R.string.nearby_setting_auto_detect), location)
            } else {
                location
            }
        }
    }

    private fun updateShareLocationUiState(partialArchive: PartialSettingSectionTopBinding, info: IpLocationInfo) {
        partialArchive.ivShareLocationSwitch.run {
            // The switch mirrors the info from this delivery. The click asks the view model for
            // the opposite of that same info and logs "on" or "off".
            isSelected = info.isDetectEnabled()
            clicks {
                val enabled = !info.isDetectEnabled()
                streamerSettingViewModel.updateShareLocation(enabled)
                logShareLocationEvent(if (enabled) "on" else "off")
            }
        }
    }

    private fun showRegionDialog() {
        context?.let {
            val viewModel = streamerSettingViewModel
            // choice starts at the stored region index. Radio taps change only this local value,
            // so Cancel throws the pick away and only Enter stores it.
            var choice = viewModel.getRegionIndex()
            MaterialAlertDialogBuilder(it, R.style.AlertDialogTheme)
                .setTitle(getString(R.string.streamer_location_dialog_title))
                .setCancelable(false)
                .setSingleChoiceItems(viewModel.getRegionNames().toTypedArray(), choice) { _, which ->
                    choice = which
                }
                .setNegativeButton(getString(R.string.streamer_location_dialog_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(getString(R.string.streamer_location_dialog_enter)) { dialog, _ ->
                    viewModel.setRegionIndex(choice)

                    // Reads the name back after setRegionIndex, so the log holds the newly chosen
                    // subdivision.
                    val subdivisionName = viewModel.getSubdivisionName()
                    logRegionEvent(subdivisionName)
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * Reads the state from the view tag that setToggleIcon writes. An image with no tag counts as
     * off.
     */
    private fun isToggleOn(imageView: ImageView) = imageView.tag == R.drawable.ic_toggle_on

    private fun setToggleIcon(imageView: ImageView, enabled: Boolean) {
        val icon = if (enabled) R.drawable.ic_toggle_on else R.drawable.ic_toggle_off
        imageView.setImageResource(icon)
        // The drawable id is kept in the tag because the image itself cannot be read back as on or
        // off.
        imageView.tag = icon
    }

    /**
     * The condition container is visible only while auto-recording is off. Showing it also turns
     * auto-publish off in the view model, so publishing never stays on without recording.
     */
    private fun setArchiveSectionVisible(visible: Boolean) {
        binding?.partialSettingSectionLocation?.cstArchiveConditionContainer?.setVisible(visible)

        if (visible) {
            streamerSettingViewModel.updateAutoPublish(false)
        }
    }

    private fun setArchiveUiState(partialArchive: PartialSettingSectionTopBinding, visible: Boolean) {
        partialArchive.apply {
            itemArchiveLiveStream.setVisible(visible)
            itemAutoPublishArchive.setVisible(visible)
            // With archiving off the rows are hidden and no icons or listeners are set up.
            if (!visible) return

            val enabledAutoRecording = isAutoRecordingEnabled()
            setToggleIcon(imAutoArchive, enabledAutoRecording)
            setArchiveSectionVisible(!enabledAutoRecording)

            val enabledAutoPublish = isAutoPublishEnabled()
            setToggleIcon(imPublish, enabledAutoPublish)

            // Clicks change only the view model. The icon follows once archiveSetting delivers the
            // new value to the observer in observeData.
            imAutoArchive.setOnClickListener {
                val enabledAutoRecording = !isAutoRecordingEnabled()
                streamerSettingViewModel.updateAutoRecording(enabledAutoRecording)
            }
            imPublish.setOnClickListener {
                val enabledAutoPublish = !isAutoPublishEnabled()
                streamerSettingViewModel.updateAutoPublish(enabledAutoPublish)
            }

            // Integer division by the seconds in a day and in an hour. For example, 604800 gives
            // "7" and 7200 gives "2". Both values fill the condition text through format2.
            val minDays = (Setting.getUserSetting().getArchiveExpirySeconds() / 86_400).toString()
            val maxHours = (Setting.getUserSetting().getArchiveMinStreamSeconds() / 3_600).toString()
            tvAutoArchiveConditionContent.text = StringCompact.format2(getString(2131886194), minDays, maxHours)
        }
    }

    /**
     * A null archive setting counts as disabled, and so does the next check.
     */
    private fun isAutoPublishEnabled(): Boolean {
        val archiveSetting = streamerSettingViewModel.getCurrentArchiveSetting()
        return archiveSetting?.isAutoPublish == true
    }

    private fun isAutoRecordingEnabled(): Boolean {
        val archiveSetting = streamerSettingViewModel.getCurrentArchiveSetting()
        return archiveSetting?.isAutoRecording == true
    }

    /**
     * The same keyword is used as both the tag name and its keyword.
     */
    private fun logButtonEvent(keyword: String) {
        GenericLogEventTag.TagBuilder(keyword)
            .keyword(keyword)
            .prefix("Livestream_NewMoreStreamSetting")
            .build()
            .trackTag()
    }

    /**
     * Each state sends its own tag name and its own fixed keyword value.
     */
    internal fun logFocusModeEvent(enabled: Boolean) {
        val keyword = if (enabled) "button_focus.on" else "button_focus.off"
        val value = if (enabled) "6082e39b-288d-493d-bbae-c52b6cca8553" else "c68f9c63-ffd3-4441-8ce6-d1a7fbdc378b"

        GenericLogEventTag.TagBuilder(keyword)
            .keyword(value)
            .prefix("Livestream_NewMoreStreamSetting")
            .build()
            .trackTag()
    }

    /**
     * Logs the user id, the user region and the passed-in "on" or "off", joined by commas into the
     * USER component, e.g. "id,region,on". The parameter name is kept as it stands.
     */
    internal fun logShareLocationEvent(previous: String) {
        val location = Setting.getUserSetting().getUserId()
        val address = Setting.getUserSetting().getUserRegion()
        GenericLogEventTag.TagBuilder("button_share_location")
            .keyword("f449c863-78f1-4986-a9d5-87fe62fd75e2")
            .prefix("current")
            .component(ComponentType.USER.code, "$location,$address,$previous")
            .build()
            .trackTag()
    }

    /**
     * Logs the user id and the chosen subdivision name, comma-joined, under the
     * prefecture-selection tag.
     */
    private fun logRegionEvent(subdivisionName: String) {
        val location = Setting.getUserSetting().getUserId()
        GenericLogEventTag.TagBuilder("button_selete_prefectures")
            .keyword("4c68c1db-e3e1-41cd-91ff-8a749ded1b3d")
            .prefix("current")
            .component(ComponentType.USER.code, "$location,$subdivisionName")
            .build()
            .trackTag()
    }

}
