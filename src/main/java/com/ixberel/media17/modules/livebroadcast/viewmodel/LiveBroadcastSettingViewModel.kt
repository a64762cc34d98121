/*
 * Holds the state of the live broadcast setting screen and turns it into the RTMP creation model.
 * Screens push choices in through the setters (channel, category, event, hashtags, thumbnail,
 * showcase, stream mode) and observe them through LiveData getters, with SingleEventLiveData used
 * for one-shot signals that have matching clear methods. Two DataCache objects keep a separate
 * channel, event, category and hashtag selection for the single and group stream modes, and
 * setStreamMode swaps them. handleStreamerConfig feeds server config in, and createRtmpConfig
 * reads the current values back out.
 */
package com.ixberel.media17.modules.livebroadcast.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.ApiManager
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.CampaignListModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.modules.archive.model.ArchiveSetting
import com.ixberel.media17.modules.common.model.FocusModeModel
import com.ixberel.media17.modules.common.model.SpecificCellModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.livebroadcast.data.IpLocationModel
import com.ixberel.media17.modules.livebroadcast.model.RTMPCreateConfigModel
import com.ixberel.media17.modules.livebroadcast.model.SettingLabelModel
import com.ixberel.media17.modules.livebroadcast.model.StreamerSettingMoreConfigModel
import com.ixberel.media17.modules.livebroadcast.model.VliverInfo
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.preference.Preference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveBroadcastSettingViewModel : ViewModel() {

    /**
     * One cache per stream mode. On a mode switch the live selection is saved into the cache of
     * the mode being left, and the cache of the mode being entered is restored; setSelectedSubtab
     * and setSelectedEvent write to both caches.
     */
    private val singleCache = DataCache("single")
    private val groupCache = DataCache("group")

    private val rtmpVerificationEnabled = AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.CREATE_RTMP_VERIFICATION)
    private val allowStreamerThumbnail = Setting.getUserSetting().isAllowStreamerThumbnail()
    /**
     * The comparison is strictly greater, so a change count of 5 with a limit of 5 does not count
     * as reached. Like the values around it, this is read once at construction.
     */
    private val isLimitReached = Setting.getUserSetting().getThumbnailChangeCount() > Setting.getUserSetting().getThumbnailChangeLimit()
    /**
     * Sent as the thumbnail review status in createRtmpConfig. It is 3 only when streamer
     * thumbnails are not allowed and the limit is not reached, and 0 otherwise. Example: allowed
     * false, count 2, limit 5 gives 3; allowed true gives 0 whatever the count.
     */
    private val thumbnailReviewStatus = if (!allowStreamerThumbnail && !isLimitReached) 3 else 0

    /**
     * Set by checkGachaEventChanged only when it raises the hint, and written to the database by
     * saveLastGachaEventId. It stays null until a hint has been raised.
     */
    private var pendingGachaEventId: String? = null
    private var suppressGachaHint = false

    /**
     * setChannels replaces this list as a whole, and selectChannel indexes into it, so positions
     * refer to the list from the latest call.
     */
    internal var channels: ArrayList<SpecificCellModel> = ArrayList()
    private var channelTitles: List<String>? = emptyList()

    fun getChannelTitles() = channelTitles

    fun getSelectedChannelIndex() = selectedChannelIndex

    /**
     * Starts as STREAM_MODE_SINGLE and changes only through setStreamMode, which accepts any Int.
     * resolveStreamMode maps every value except group to single before it is sent.
     */
    private var streamModeValue = STREAM_MODE_SINGLE

    /**
     * Has no initializer, so the init block must assign it before anything reads it.
     * updateOriginalThumbnailUrl replaces it, and updateLabel compares against it.
     */
    private var originalThumbnailUrl: String
    /**
     * The thumbnail currently picked. updateLabel sets it, and createRtmpConfig sends it only when
     * it is non-empty and differs from originalThumbnailUrl.
     */
    internal var thumbnailUrl: String = ""

    internal var selectedCategoryIndex = 0

    private var selectedChannelIndex = 0

    private val hashtagsData = MutableLiveData<List<HashtagModel>>()

    internal val hashtags: LiveData<List<HashtagModel>> get() = hashtagsData

    /**
     * Backing list that setSelectedHashtags clears and refills; only copies of it reach
     * hashtagsData.
     */
    private val selectedHashtags = ArrayList<HashtagModel>()

    private val selectedChannelData = MutableLiveData<SpecificCellModel>()

    private val selectedChannel: LiveData<SpecificCellModel> get() = selectedChannelData

    /**
     * Filled only by postChannelTitles.
     */
    private val channelTitlesSingleEvent = SingleEventLiveData<List<String>>()

    val channelTitlesLive: LiveData<List<String>> get() = channelTitlesSingleEvent

    private val selectedSubtabData = MutableLiveData<SubtabModel>()

    internal val selectedSubtab: LiveData<SubtabModel> get() = selectedSubtabData

    private val selectedEventData = MutableLiveData<CampaignListModel.Event>()

    internal val selectedEvent: LiveData<CampaignListModel.Event> get() = selectedEventData

    /**
     * Starts from loadProductShowcaseEnabled at construction and afterwards changes only through
     * toggleProductShowcaseEnable.
     */
    private val productShowcaseEnableData = MutableLiveData(loadProductShowcaseEnabled())

    private val productShowcaseEnable: LiveData<Boolean> get() = productShowcaseEnableData

    private val marketplacePostIdData = MutableLiveData<Int>()

    private val marketplacePostId: LiveData<Int> get() = marketplacePostIdData

    private val liveTypeData = MutableLiveData<LiveBroadcastType>()

    private val liveType: LiveData<LiveBroadcastType> get() = liveTypeData

    private val confirmEvent = SingleEventLiveData<Unit>()

    private val confirmEventLive: SingleEventLiveData<Unit> get() = confirmEvent

    private val resetSelectionEvent = SingleEventLiveData<Unit>()

    private val resetSelectionEventLive: SingleEventLiveData<Unit> get() = resetSelectionEvent

    private val refreshEvent = SingleEventLiveData<Unit>()

    private val refreshEventLive: SingleEventLiveData<Unit> get() = refreshEvent

    private val dialogEvent = SingleEventLiveData<Unit>()

    private val dialogEventLive: LiveData<Unit> get() = dialogEvent

    private val dismissEvent = SingleEventLiveData<Unit>()

    private val dismissEventLive: SingleEventLiveData<Unit> get() = dismissEvent

    /**
     * Seeded with streamModeValue, which is declared above and therefore already holds
     * STREAM_MODE_SINGLE here.
     */
    private val streamModeData = MutableLiveData(streamModeValue)

    private val streamModeLive: LiveData<Int> get() = streamModeData

    /**
     * The hint starts visible until it is toggled.
     */
    private val hintVisible = SingleEventLiveData<Boolean>().apply { value = true }

    private val hintVisibleLive: LiveData<Boolean> get() = hintVisible

    /**
     * checkNeedToShowHint turns this on and then off again; it is handed out as MutableLiveData
     * through observeGachaEnabled.
     */
    private val gachaEnabledData = MutableLiveData(false)

    private val gachaEnabled: MutableLiveData<Boolean> get() = gachaEnabledData

    /**
     * Set to true by checkGachaEventChanged; nothing in this class sets it back to false.
     */
    private val gachaHintData = MutableLiveData(false)

    private val gachaHint: LiveData<Boolean> get() = gachaHintData

    private val labelData = MutableLiveData<SettingLabelModel>()

    private val label: LiveData<SettingLabelModel> get() = labelData

    private val labelChangeEvent = SingleEventLiveData<Unit>()

    private val labelChangeEventLive: SingleEventLiveData<Unit> get() = labelChangeEvent

    private val reloadEvent = SingleEventLiveData<Unit>()

    /**
     * Runs after the properties declared above it and before those declared below it. updateLabel
     * therefore relies on labelData being declared earlier; moving labelData below this block
     * would leave it null when updateLabel runs.
     */
    init {
        // streamModeValue is still single at this point, so the user's last hashtags are loaded.
        loadHashtagsFromSettings()
        originalThumbnailUrl = Setting.getUserSetting().getProfilePicture()
        // The value equals the original here, so the first label is built as not enabled, and
        // thumbnailUrl starts as the profile picture.
        updateLabel(originalThumbnailUrl)
    }

    /**
     * Uses setValue, so it must be called on the main thread. The same holds for every method here
     * that assigns value directly.
     */
    fun setLiveType(type: LiveBroadcastType) {
        liveTypeData.value = type
    }

    fun setChannels(channels: List<SpecificCellModel>) {
        // Channels are replaced by this call's list, matching channelTitles, which holds only this
        // call's titles.
        this.channels = ArrayList(channels)
        channelTitles = channels.map { it.title }
    }

    /**
     * Emits nothing when the titles are null or empty, so observers keep whatever list they
     * received last.
     */
    fun postChannelTitles() {
        channelTitles?.takeIf { it.isNotEmpty() }?.let { channelTitlesSingleEvent.value = it }
    }

    fun clearDialogEvent() = dialogEvent.clearValue()

    fun clearDismissEvent() = dismissEvent.clearValue()

    fun clearConfirmEvent() = confirmEvent.clearValue()

    fun clearResetSelectionEvent() = resetSelectionEvent.clearValue()

    fun clearRefreshEvent() = refreshEvent.clearValue()

    fun clearLabelChangeEvent() = labelChangeEvent.clearValue()

    /**
     * postValue applies the new value later on the main thread. A read of value right after this
     * call still shows the old state, and two calls made before it lands both read the same
     * starting value.
     */
    fun toggleProductShowcaseEnable() {
        productShowcaseEnableData.postValue(!(productShowcaseEnableData.value ?: false))
    }

    fun setMarketplacePostId(id: Int) {
        marketplacePostIdData.postValue(id)
    }

    val showcaseEnabledLiveData: LiveData<Boolean> get() = productShowcaseEnable

    val postIdLiveData: LiveData<Int> get() = marketplacePostId

    fun updatePostId(postId: Int) = setMarketplacePostId(postId)

    /** Confirming the showcase dialog switches the state; observers redraw from it. */
    fun reloadShowcaseState() = toggleProductShowcaseEnable()

    /**
     * Returns early when there are no channels, leaving the selection and index unchanged. A
     * position outside the list throws from the list lookup. The pick is logged with the channel
     * title, and selectedChannelIndex is updated last.
     */
    fun selectChannel(position: Int) {
        if (channels.isEmpty()) return
        selectedChannelData.value = channels[position]
        selectedChannelData.value?.let {
            GenericLogEventTag.TagBuilder("channel_picker")
                    .keyword("selectChannelButton")
                    .prefix("Livestream_ChannelMenu")
                    .component(ComponentType.CHANNEL_KEY.value, it.title)
                    .build()
                    .trackTag()
        }
        selectedChannelIndex = position
    }

    fun observeResetSelectionEvent(): SingleEventLiveData<Unit> = resetSelectionEventLive

    fun observeHintVisible(): LiveData<Boolean> = hintVisibleLive

    /**
     * Resets both caches to this subtab at index 0 without touching the live selection. The subtab
     * therefore appears only when a mode switch restores one of the caches.
     */
    fun setSelectedSubtab(subtabModel: SubtabModel) {
        groupCache.selectedCategory = subtabModel
        groupCache.selectedCategoryIndex = 0
        singleCache.selectedCategory = subtabModel
        singleCache.selectedCategoryIndex = 0
    }

    /**
     * Sets the channels first, then the thumbnail, then runs the gacha check. A missing cell list
     * clears the channels.
     */
    fun handleStreamerConfig(resStreamerConfigModel: ResStreamerConfigModel) {
        setChannels(resStreamerConfigModel.getSpecificCells() ?: emptyList())
        updateOriginalThumbnailUrl(resStreamerConfigModel.getProfilePicture())
        checkGachaEventChanged(resStreamerConfigModel.getBoxGachaConfig()?.availableEventID)
    }

    // Shows the hint for three seconds on the first visit only.
    fun checkNeedToShowHint() {
        // Runs in viewModelScope. If the ViewModel is cleared during the three second delay, the
        // coroutine is cancelled before the preference is reset, so the flag shows again on the
        // next visit.
        viewModelScope.launch {
            if (Preference.isFirstTimeIntoLiveBroadCast) {
                gachaEnabled.postValue(true)
                delay(3000)
                gachaEnabled.postValue(false)
                Preference.isFirstTimeIntoLiveBroadCast = false
            }
        }
    }

    fun setSelectedHashtags(tags: List<HashtagModel>) {
        selectedHashtags.clear()
        selectedHashtags.addAll(tags)
        // Observers receive a copy, so the next call's clear and refill does not change it.
        hashtagsData.postValue(ArrayList(selectedHashtags))
    }

    /**
     * Writes only the live index and subtab. The caches pick them up when setStreamMode saves the
     * mode being left.
     */
    fun setSelectedCategory(selectedIndex: Int, subtabModel: SubtabModel) {
        selectedCategoryIndex = selectedIndex
        selectedSubtabData.value = subtabModel
    }

    /**
     * A null value counts as not true, so the first toggle of an unset value gives true; after
     * that, true gives false and false gives true.
     */
    fun toggleHintVisible() = hintVisible.setValue(hintVisible.value != true)

    fun hideHint() = hintVisible.setValue(false)

    /**
     * Affects only later checkGachaEventChanged calls; a hint that was already raised stays
     * raised.
     */
    fun setSuppressGachaHint(suppress: Boolean) {
        suppressGachaHint = suppress
    }

    /**
     * The stored id defaults to an empty string when absent. The condition reduces to three
     * checks: not suppressed, eventId non-empty, and eventId different from the stored id.
     * Example: stored "A" with event "B" shows the hint; stored "A" with event "A" does not; a
     * null or empty event never does.
     */
    private fun checkGachaEventChanged(eventId: String?) {
        val lastId: String? = DatabaseLogic.instance.getAppValue(GACHA_EVENT_KEY, "")
        val shouldShow = !suppressGachaHint &&
            !eventId.isNullOrEmpty() && (lastId.isNullOrEmpty() && eventId != null || lastId != eventId)
        if (shouldShow) {
            pendingGachaEventId = eventId
            gachaHintData.postValue(true)
        }
    }

    /**
     * Writes pendingGachaEventId as it is, which is null when no hint has been raised since
     * construction.
     */
    fun saveLastGachaEventId() {
        DatabaseLogic.instance.putAppSetting(GACHA_EVENT_KEY, pendingGachaEventId)
    }

    /** Set while the setting tutorial covers the setting screen. */
    private var tutorialShowing = false

    fun setTutorialShowing(showing: Boolean) {
        tutorialShowing = showing
    }

    /**
     * Equal values return at once, so the caches are swapped only on a real change. The mode is
     * posted asynchronously while applySelectionCache sets the selections synchronously, so
     * selection observers can fire before the mode observer.
     */
    fun setStreamMode(value: Int) {
        if (streamModeValue != value) {
            streamModeValue = value
            streamModeData.postValue(streamModeValue)
            applySelectionCache(value)
        }
    }

    /**
     * Stored in both caches, so the cache restored on a mode switch still carries this event. The
     * live value arrives later through postValue.
     */
    fun setSelectedEvent(event: CampaignListModel.Event?) {
        selectedEventData.postValue(event)
        singleCache.selectedEvent = event
        groupCache.selectedEvent = event
    }

    @Suppress("DEPRECATION")
    fun getSelectedSubtab(): SubtabModel? = selectedSubtab.value

    @Suppress("DEPRECATION")
    fun getSelectedEvent(): CampaignListModel.Event? = selectedEvent.value

    fun observeRefreshEvent(): LiveData<Unit> = refreshEventLive

    fun observeDialogEvent(): LiveData<Unit> = dialogEventLive

    fun observeConfirmEvent(): SingleEventLiveData<Unit> = confirmEventLive

    fun observeDismissEvent(): SingleEventLiveData<Unit> = dismissEventLive

    fun observeProductShowcaseEnable(): LiveData<Boolean> = productShowcaseEnable

    fun observeMarketplacePostId(): LiveData<Int> = marketplacePostId

    fun observeHashtags(): LiveData<List<HashtagModel>> = hashtags

    fun observeSelectedChannel(): LiveData<SpecificCellModel> = selectedChannel

    fun observeSelectedSubtab(): LiveData<SubtabModel> = selectedSubtab

    fun observeSelectedEvent(): LiveData<CampaignListModel.Event> = selectedEvent

    fun observeLiveType(): LiveData<LiveBroadcastType> = liveType

    fun observeGachaEnabled(): MutableLiveData<Boolean> = gachaEnabled

    fun observeGachaHint(): LiveData<Boolean> = gachaHint

    fun observeLabel(): LiveData<SettingLabelModel> = label

    fun observeLabelChangeEvent(): SingleEventLiveData<Unit> = labelChangeEventLive

    fun getOriginalThumbnailUrl(): String = originalThumbnailUrl

    fun getThumbnailUrl(): String = thumbnailUrl

    fun getSelectedCategoryIndex(): Int = selectedCategoryIndex

    fun getStreamMode(): Int = streamModeValue

    fun hasRtmpVerification(): Boolean = rtmpVerificationEnabled

    fun createLabelModel(
        key: Int,
        description: String,
        eventImageUrl: String,
        enabled: Boolean,
        shouldReview: Boolean,
        thumbnailUrl: String = "",
    ) = SettingLabelModel(key, description, eventImageUrl, enabled, shouldReview, thumbnailUrl)

    /**
     * Reads the current LiveData values and fields at call time. Unset choices fall back to -1 for
     * the channel key and event ID and to an empty topic. The hashtag list is null if hashtags
     * were never set.
     */
    fun createRtmpConfig(
        settingMoreConfigModel: StreamerSettingMoreConfigModel?,
        streamProfile: Int,
        isGroupCall: Boolean,
        audioBackgroundUrl: String?,
        vLiverModelType: VLiverDefine.VLiverModelType,
    ): RTMPCreateConfigModel {
        val rtmpCreateConfigModel = RTMPCreateConfigModel()
        rtmpCreateConfigModel.setStreamType(ApiManager.StreamType.rtmp)
        @Suppress("DEPRECATION")
        rtmpCreateConfigModel.setCellType(selectedChannel.value?.key ?: -1)
        @Suppress("DEPRECATION")
        rtmpCreateConfigModel.setEventID(selectedEvent.value?.getID() ?: -1)
        @Suppress("DEPRECATION")
        rtmpCreateConfigModel.setTopic(selectedSubtab.value?.getID() ?: "")
        @Suppress("DEPRECATION")
        rtmpCreateConfigModel.setHashtag(hashtags.value?.map { it.text }?.toCollection(ArrayList()))
        // The showcase flag and marketplace post are sent only for a non-group call. That path
        // also saves the showcase flag to the user setting as a side effect.
        if (!isGroupCall) {
            rtmpCreateConfigModel.setEnableOnLiveShop(productShowcaseEnable.value ?: false)
            rtmpCreateConfigModel.setMarketplacePostId(marketplacePostId.value)
            Setting.getUserSetting().setLastEnableOnLiveShop(rtmpCreateConfigModel.isEnableOnLiveShop)
        }
        rtmpCreateConfigModel.setCaption(settingMoreConfigModel?.notification)
        rtmpCreateConfigModel.setPrivateMsgEnable(
            settingMoreConfigModel?.privateMessageModel?.isEnable ?: false,
        )
        rtmpCreateConfigModel.setPrivateMsgThreshold(
            settingMoreConfigModel?.privateMessageModel?.thresholdLastTime ?: 0,
        )
        rtmpCreateConfigModel.setArmyOnlyEnable(
            settingMoreConfigModel?.armyOnlyModel?.isEnable ?: false,
        )
        rtmpCreateConfigModel.setArmyOnlyShowHotPage(
            settingMoreConfigModel?.armyOnlyModel?.isShowHotPage ?: false,
        )
        rtmpCreateConfigModel.setArmyOnlyPN(
            settingMoreConfigModel?.armyOnlyModel?.isPNLimitArmyMember ?: false,
        )
        rtmpCreateConfigModel.setFollowerOnlyCommentMode(
            settingMoreConfigModel?.followerOnlyChatModel?.followerOnlyCommentMode ?: false,
        )
        rtmpCreateConfigModel.setFollowerOnlyCommentMins(
            settingMoreConfigModel?.followerOnlyChatModel?.followerOnlyCommentMins ?: 0,
        )
        rtmpCreateConfigModel.setStreamProfile(streamProfile)
        // Example: with original "P", picking "P" sends an empty string, and picking "Q" sends
        // "Q".
        rtmpCreateConfigModel.setThumbnail(
            if (thumbnailUrl != originalThumbnailUrl && thumbnailUrl.isNotEmpty()) thumbnailUrl else "",
        )
        rtmpCreateConfigModel.setThumbnailReviewStatus(thumbnailReviewStatus)
        rtmpCreateConfigModel.setCreatedByGroupcall(isGroupCall)
        rtmpCreateConfigModel.setAudioBackgroundURL(audioBackgroundUrl)
        rtmpCreateConfigModel.setStreamMode(resolveStreamMode())
        // An archive setting from the more settings takes precedence. Otherwise a fresh
        // ArchiveSetting takes the user's auto recording and auto publish flags, but only when the
        // archive feature is on; when it is off, the setting keeps its own defaults.
        val archiveSetting = settingMoreConfigModel?.archiveSetting ?: ArchiveSetting().apply {
            if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE)) {
                isAutoRecording = Setting.getUserSetting().isArchiveAutoRecording()
                isAutoPublish = Setting.getUserSetting().isArchiveAutoPublish()
            }
        }
        rtmpCreateConfigModel.setArchiveSetting(archiveSetting)
        rtmpCreateConfigModel.setBoxGachaEventID(settingMoreConfigModel?.boxGachaSetting)
        rtmpCreateConfigModel.setVliverInfo(VliverInfo(vLiverModelType))
        // Focus mode is left unset unless the feature is on.
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.FOCUS_MODE)) {
            rtmpCreateConfigModel.setFocusMode(FocusModeModel(Setting.getDeviceSetting().isFocusModeEnabled()))
        }
        rtmpCreateConfigModel.setIpLocationModel(
            settingMoreConfigModel?.myLocationModel ?: IpLocationModel.empty(),
        )
        return rtmpCreateConfigModel
    }

    /**
     * The mode sent to the server follows streamModeValue: group gives group, anything else gives
     * single.
     */
    private fun resolveStreamMode(): Int =
        if (streamModeValue == STREAM_MODE_GROUP) STREAM_MODE_GROUP else STREAM_MODE_SINGLE

    /**
     * The stored config flag (false when absent) and the user setting must both be true.
     */
    private fun loadProductShowcaseEnabled(): Boolean {
        val configEnabled =
            DatabaseLogic.instance.getAppValue("config_marketplace_enabled", false)
        val settingEnabled = Setting.getUserSetting().isProductShowcaseEnabled()
        return configEnabled && settingEnabled
    }

    /**
     * In group mode the current hashtags are kept instead.
     */
    fun loadHashtagsFromSettings() {
        if (STREAM_MODE_GROUP != streamModeValue) {
            hashtagsData.value = Setting.getUserSetting().getLastHashtags()
        }
    }

    /**
     * streamMode is the mode being entered. Example: going from single to group,
     * saveSelectionCache stores the live selection in singleCache. Then the channel, event,
     * category index, subtab and hashtags from groupCache become the live values.
     */
    private fun applySelectionCache(streamMode: Int) {
        saveSelectionCache(streamMode)
        val cache = if (STREAM_MODE_GROUP == streamMode) groupCache else singleCache
        selectedChannelData.value = cache.selectedChannel
        selectedEventData.value = cache.selectedEvent
        selectedCategoryIndex = cache.selectedCategoryIndex
        selectedSubtabData.value = cache.selectedCategory
        hashtagsData.value = cache.selectHashTag
    }

    private fun saveSelectionCache(streamMode: Int) {
        // Picks the cache of the mode being left, the opposite choice from applySelectionCache:
        // entering group saves into singleCache.
        val cache = if (STREAM_MODE_GROUP == streamMode) singleCache else groupCache
        cache.selectedChannel = selectedChannelData.value
        cache.selectedEvent = selectedEventData.value
        cache.selectHashTag = hashtagsData.value ?: emptyList()
        cache.selectedCategoryIndex = selectedCategoryIndex
        // A missing subtab is stored as a blank model with an empty name and ID, the same as the
        // DataCache default, so this field is never null.
        cache.selectedCategory = selectedSubtabData.value ?: SubtabModel().apply {
            displayName = ""
            setID("")
        }
    }

    /**
     * Null, empty or unchanged URLs are ignored. A new URL goes through updateLabel, which also
     * resets thumbnailUrl to it, so any thumbnail picked before is replaced.
     */
    fun updateOriginalThumbnailUrl(url: String?) {
        if (!url.isNullOrEmpty() && url != originalThumbnailUrl) {
            originalThumbnailUrl = url
            updateLabel(url)
        }
    }

    /**
     * The label's enabled flag is whether the value differs from originalThumbnailUrl at call
     * time. Example: original "P" with value "Q" gives true; value "P" gives false. thumbnailUrl
     * is set only after the label is built.
     */
    fun updateLabel(value: String) {
        labelData.value = SettingLabelModel(
            -1,
            "",
            "",
            value != originalThumbnailUrl,
            true,
            value,
            true,
        )
        thumbnailUrl = value
    }

    /** Whether the camera is streamed; false means an audio-only stream. Unset until loaded. */
    private val cameraStreamEnabledData = MutableLiveData<Boolean>()

    val audioEnabledData: LiveData<Boolean> get() = cameraStreamEnabledData

    private val audioSettingsLoadedData = MutableLiveData(false)

    fun getAudioSettingsLoaded(): LiveData<Boolean> = audioSettingsLoadedData

    /** A stream starts with the camera on; the flag is loaded once. */
    fun loadAudioSettings() {
        cameraStreamEnabledData.value = true
        audioSettingsLoadedData.value = true
    }

    fun toggleCameraStream() {
        // Before loadAudioSettings the value is null, which is not false, so the first toggle
        // gives false. After loading, true and false swap.
        cameraStreamEnabledData.value = cameraStreamEnabledData.value == false
    }

    /** Length of the label of the picked category (0 for a normal category). */
    private var labelLength = 0

    fun updateLabelLength(length: Int) {
        labelLength = length
    }

    /** Setup is blocked while the setting tutorial covers the screen. */
    fun isSetupBlocked(): Boolean = tutorialShowing

    private val settingEnabledData = MutableLiveData(true)

    val settingEnabled: LiveData<Boolean> get() = settingEnabledData

    val startRecruitingEvent = SingleEventLiveData<Unit>()

    val startBroadcastAnimationEvent = SingleEventLiveData<Unit>()

    val effectCellEvent = SingleEventLiveData<Unit>()

    val heroTimeToggleEvent = SingleEventLiveData<Unit>()

    val modeClickEvent = SingleEventLiveData<Unit>()

    private val displaySettingVisibleData = MutableLiveData(true)

    val displaySettingVisible: LiveData<Boolean> get() = displaySettingVisibleData

    /** Asks the setting screen to open the more settings, where sharing the location is set. */
    val openNearbySettingEvent = SingleEventLiveData<Unit>()

    fun openNearbySetting() = openNearbySettingEvent.call()

    private val archiveSettingData = MutableLiveData<ArchiveSetting>()

    val archiveSetting: LiveData<ArchiveSetting> get() = archiveSettingData

    /** The archive defaults of the user, read when the archive section is shown. */
    fun loadArchiveState() {
        // Unlike the fallback in createRtmpConfig, this reads the user flags without checking the
        // archive feature.
        archiveSettingData.value = ArchiveSetting().apply {
            isAutoRecording = Setting.getUserSetting().isArchiveAutoRecording()
            isAutoPublish = Setting.getUserSetting().isArchiveAutoPublish()
        }
    }

    /**
     * Holds one mode's selection. The tag is only a label and takes no part in the swap logic.
     */
    private data class DataCache(
        val tag: String,
        var selectedChannel: SpecificCellModel? = null,
        var selectedEvent: CampaignListModel.Event? = null,
        var selectedCategoryIndex: Int = 0,
        var selectedCategory: SubtabModel = SubtabModel().apply {
            displayName = ""
            setID("")
        },
        var selectHashTag: List<HashtagModel> = emptyList(),
    )

    /**
     * STREAM_MODE_SINGLE and STREAM_MODE_GROUP are the values compared against streamModeValue.
     * GACHA_EVENT_KEY is the database key for the last gacha event id.
     */
    companion object {
        private const val STREAM_MODE_SINGLE = 1
        private const val STREAM_MODE_GROUP = 2
        private const val GACHA_EVENT_KEY = "lastGachaEventId"
    }
}
