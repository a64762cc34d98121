/*
 * Holds the streamer's extra pre-broadcast settings as LiveData, fills them from a server config
 * through applyConfig, and packs the current values into one StreamerSettingMoreConfigModel in
 * buildMoreConfig. Most setters write their LiveData and also record whether that item is on in a
 * flag list indexed by MoreSettingItems ordinal, and refreshOverallFlag folds that list into
 * overallFlag. Location handling pairs the last IpLocationInfo with an ordered map of region keys
 * to Japanese names from parseJpRegions. locationInfo must be set by applyConfig or setIpLocation
 * before buildMoreConfig or any region method reads it, or the lateinit access throws.
 */
package com.ixberel.media17.modules.livebroadcast.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.modules.archive.model.ArchiveSetting
import com.ixberel.media17.modules.army.model.ArmyOnlyConfig
import com.ixberel.media17.modules.follow.model.FollowOnlyConfig
import com.ixberel.media17.modules.livebroadcast.data.IpDetectType
import com.ixberel.media17.modules.livebroadcast.data.IpLocationModel
import com.ixberel.media17.modules.livebroadcast.model.IpLocationInfo
import com.ixberel.media17.modules.livebroadcast.model.StreamerSettingMoreConfigModel
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageConfig
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerevent.model.StreamerEventModel
import org.json.JSONArray
import org.json.JSONException
import java.util.Locale

class StreamerSettingViewModel : ViewModel() {



    companion object {}

    /**
     * Each entry's ordinal is its slot in moreSettingFlags, so reordering entries moves which flag
     * each setter writes; the flag list takes its size from entries.size, so a new entry gets a
     * slot automatically.
     */
    enum class MoreSettingItems {
        CUSTOM_EVENT,
        GACHA_EVENT,
        NOTIFICATION,
        FOLLOWER_ONLY_CHAT,
        PRIVATE_MESSAGE,
        ARMY_ONLY_STREAM,
        ARCHIVE,
        FOCUS_MODE,
        SHARE_LOCATION
    }

    //parsed more setting cache data
    private var moreConfig: StreamerSettingMoreConfigModel? = null

    //indicate more settings enable status
    private val moreSettingFlags =
        MutableList(MoreSettingItems.entries.size) { false } //list with default setting is false

    //indicate overall flag status by moreSettingFlags
    private val _overallFlag = MutableLiveData<Boolean>(false)
    /**
     * Set to true by applyNotification or refreshOverallFlag; only refreshOverallFlag ever lowers
     * it to false.
     */
    val overallFlag : LiveData<Boolean> = _overallFlag

    //current active custom event, null if none
    private val _customEvent = MutableLiveData<StreamerEventModel?>()
    val customEvent: LiveData<StreamerEventModel?> = _customEvent

    //current active gacha event id, null if none
    private var boxGachaEventId: String? = null

    //current active gacha event enable value from api
    private val _gachaEvent = MutableLiveData<Boolean?>()
    val gachaEvent: LiveData<Boolean?> = _gachaEvent

    //current followerOnlyCommentMode,
    private val _followOnlyConfig = MutableLiveData<FollowOnlyConfig?>()
    val followOnlyConfig: LiveData<FollowOnlyConfig?> = _followOnlyConfig

    //current active private message config
    private val _privateMessageConfig = MutableLiveData<PrivateMessageConfig?>()
    val privateMessageConfig: LiveData<PrivateMessageConfig?> = _privateMessageConfig

    //current active private message threshold value
    private var _privateMessageThreshold = 3000
    /**
     * Stays 3000 until a server config carries a pm block, whose thresholdAtLeast then replaces
     * it.
     */
    val privateMessageThreshold: Int
        get() = _privateMessageThreshold

    //current active notification text
    private val _notificationText = MutableLiveData<String?>()
    val notification: LiveData<String?> = _notificationText

    //current army only stream config
    private val _armyOnlyConfig = MutableLiveData<ArmyOnlyConfig?>()
    val armyOnlyConfig: LiveData<ArmyOnlyConfig?> = _armyOnlyConfig

    //current active archive setting
    private val _archiveSetting = MutableLiveData<ArchiveSetting>()
    val archiveSetting: LiveData<ArchiveSetting> = _archiveSetting

    //current ip location info
    private lateinit var locationInfo: IpLocationInfo

    /**
     * Maps region key to its Japanese name; the linked map keeps insertion order, so the same
     * index means the same region in getRegionNames, getRegionIndex and setRegionIndex.
     */
    private val _regionNames = linkedMapOf<String, String>()

    private val _ipLocation = MutableLiveData<IpLocationInfo>()
    val ipLocation: LiveData<IpLocationInfo> = _ipLocation

    private val _ipErrorEvent = SingleEventLiveData<String>()
    val ipErrorEvent: LiveData<String> = _ipErrorEvent

    /**
     * Only when the archive feature is on does the archive LiveData get a value and the ARCHIVE
     * flag follow auto recording; otherwise getCurrentArchiveSetting returns null.
     */
    init {
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE)) {

            val archiveSettingModel = ArchiveSetting()
            archiveSettingModel.isAutoRecording = Setting.getUserSetting().markActivityStopped()
            archiveSettingModel.isAutoPublish = Setting.getUserSetting().tryShowDialogs()

            setMoreSettingFlag(MoreSettingItems.ARCHIVE.ordinal, archiveSettingModel.isAutoRecording)
            _archiveSetting.value = archiveSettingModel

        }
    }

    //create moreConfig data from the current settings
    fun buildMoreConfig() {

        val customEventModel = _customEvent.value
        val notification = _notificationText.value
        val followOnlyCommentMode = _followOnlyConfig.value
        val privateMessageConfig = _privateMessageConfig.value
        val armyOnlyConfig = _armyOnlyConfig.value
        val archiveSettingModel = _archiveSetting.value

        // A disabled or unset gacha switch sends an empty id rather than null; enabled sends the
        // id from the server, which may itself be null.
        val gachaEvent : String?
        if (_gachaEvent.value == true) gachaEvent = boxGachaEventId
        else gachaEvent = ""

        // Reads lateinit locationInfo, so applyConfig or setIpLocation has to run first.
        val ipLocationModel = IpLocationModel(locationInfo.detectType.type, getSubdivisionName())

        moreConfig = StreamerSettingMoreConfigModel(customEventModel, notification, followOnlyCommentMode, privateMessageConfig, armyOnlyConfig,
            archiveSettingModel, gachaEvent, ipLocationModel)
    }

    //apply all config from server data
    fun applyConfig(resStreamerConfigModel: ResStreamerConfigModel) {
            // applyIpLocation runs last and is the step that initializes locationInfo;
            // applyNotification reads the raw server fields, not the flags the earlier steps set.
            applyBoxGacha(resStreamerConfigModel)
            applyCustomEvent(resStreamerConfigModel)
            applyFollowOnly(resStreamerConfigModel)
            applyPrivateMessage(resStreamerConfigModel)
            applyNotification(resStreamerConfigModel)
            applyIpLocation(resStreamerConfigModel)
    }

    private fun applyCustomEvent(resStreamerConfigModel: ResStreamerConfigModel?) {
        resStreamerConfigModel?.let {
            // Only a present customEventStatus replaces the current event; without one the
            // existing event and its flag stay as they were.
            it.customEventStatus?.let { customEventStatus ->

                val streamerEvent = StreamerEventModel()
                streamerEvent.endTime = customEventStatus.endTime
                streamerEvent.status = customEventStatus.status
                setCustomEvent(streamerEvent)
            }
        }
    }

    //apply followOnlyChat setting from api
    private fun applyFollowOnly(resStreamerConfigModel: ResStreamerConfigModel?) {
        resStreamerConfigModel?.let {
            // Goes through setFollowOnlyConfig so the FOLLOWER_ONLY_CHAT flag is updated along
            // with the LiveData.
            setFollowOnlyConfig(FollowOnlyConfig(it.isDefaultFollowerOnlyCommentMode, it.defaultFollowerOnlyCommentMins))
        }
    }

    //apply boxGacha setting from api
    private fun applyBoxGacha(resStreamerConfigModel: ResStreamerConfigModel) {

        // Both values become null when boxGachaConfig is absent; the GACHA_EVENT flag is not
        // touched here, only setGachaEvent sets it.
        boxGachaEventId = resStreamerConfigModel.boxGachaConfig?.availableEventID
        // postValue hands the value to the main thread, so a read of _gachaEvent.value straight
        // after this may still see the previous value.
        _gachaEvent.postValue(resStreamerConfigModel.boxGachaConfig?.previousSettingStatus)

    }

    //apply private message setting from api
    private fun applyPrivateMessage(resStreamerConfigModel: ResStreamerConfigModel?) {

        resStreamerConfigModel?: return

        resStreamerConfigModel.pm?.let {
            _privateMessageThreshold = it.thresholdAtLeast
            // The copy is stored, so later edits to the stored config do not reach the server
            // model; the threshold is only updated in this branch.
            setPrivateMessageConfig(it.copy())
        }?: setPrivateMessageConfig(PrivateMessageConfig())
    }

    //raise the overall flag from server config and user's settings
    private fun applyNotification(resStreamerConfigModel: ResStreamerConfigModel?) {

        resStreamerConfigModel?.let {

            // Any one of these raises the flag: an event status of 1 or 2 (the same range
            // setCustomEvent counts as on), private messages on, follower-only chat by default, or
            // either device or user setting; none of them lowers it.
            if (it.customEventStatus?.status in 1..2
                || it.pm?.isEnable == true
                || it.isDefaultFollowerOnlyCommentMode == true
                || Setting.getUserSetting().markActivityStopped()
                || Setting.getDeviceSetting().getEncodeState()) {

                _overallFlag.value = true

            }
        }
    }

    //apply ip location setting from server
    private fun applyIpLocation(resStreamerConfigModel: ResStreamerConfigModel?) {
        // A missing server location falls back to a default IpLocationInfo so locationInfo is
        // always initialized after applyConfig.
        val ipLocationInfo: IpLocationInfo = resStreamerConfigModel?.ipLocationInfo ?: IpLocationInfo()
        locationInfo = ipLocationInfo
        setIpLocation(ipLocationInfo)
        refreshLocationState()
    }

    //update auto recording setting
    fun updateAutoRecording(isRecording: Boolean) : MutableLiveData<ArchiveSetting> {

        // The setting object is changed in place, which LiveData does not notice, so the next line
        // assigns the same reference back to notify observers.
        _archiveSetting.value?.isAutoRecording = isRecording
        _archiveSetting.apply { value = value }
        setMoreSettingFlag(MoreSettingItems.ARCHIVE.ordinal, isRecording)

        // Returns the mutable holder itself, so callers can observe it or set it directly.
        return _archiveSetting

    }

    //update auto publish setting
    fun updateAutoPublish(isPublishing: Boolean) : MutableLiveData<ArchiveSetting> {

        _archiveSetting.value?.isAutoPublish = isPublishing
        _archiveSetting.apply { value = value }

        return _archiveSetting

    }

    //set more setting flag according to item's position in MoreSettingItems
    private fun setMoreSettingFlag(enumPosition: Int, flag: Boolean) {

        // enumPosition must be a MoreSettingItems ordinal; any value outside 0..8 throws
        // IndexOutOfBoundsException.
        moreSettingFlags[enumPosition] = flag

    }

    //recompute overall flag from moreSettingFlags
    fun refreshOverallFlag() {

        // Resets first so the result reflects only the current flags, e.g. flags all false except
        // FOCUS_MODE gives true, all false gives false.
        _overallFlag.value = false

        for (i in moreSettingFlags) {

            if (i) {
                _overallFlag.value = i
                break
            }

        }

    }

    fun getRegionNames(): List<String> {
        // Keeps map order; a Japanese default locale shows the stored names, any other locale
        // shows the keys.
        return _regionNames.map {
            if (isJapaneseLocale()) it.value else it.key
        }
    }

    private fun isJapaneseLocale(): Boolean {
        return Locale.getDefault().language == Locale("ja").language
    }

    fun parseJpRegions(jpRegions: String) {
        try {
            // Expects an array of two-element string arrays, e.g. [["k1","v1"],["k2","v2"]] stores
            // k1 to v1 then k2 to v2; pairs of any other length are skipped.
            val regions = JSONArray(jpRegions)
            for (i in 0 until regions.length()) {
                regions.getJSONArray(i)
                    ?.takeIf { it.length() == 2 }
                    ?.let {
                        // A repeated key overwrites its name but keeps its first position in the
                        // order.
                        _regionNames.put(it.optString(0), it.optString(1))
                    }
            }

        } catch (e: JSONException) {
        }
    }

    fun getRegionIndex(): Int {

        // Auto detection always maps to index 0; otherwise a subdivision name that is not a key,
        // such as "" or "Out of region", gives -1.
        return when (locationInfo.detectType) {
            IpDetectType.AUTO_DETECTED -> 0
            else -> _regionNames.keys.indexOf(getSubdivisionName())
        }

    }

    fun localizeRegion(key: String): String {
        // Unknown keys show "Out of region" in Japanese locale; other locales get the key back
        // unchanged.
        return if (isJapaneseLocale()) _regionNames.getOrDefault(key, "Out of region") else key
    }


    fun getSubdivisionName(): String {

        // An empty subdivision gives "", a known key gives itself, and anything else gives "Out of
        // region", e.g. subdivision "X" with no key "X" loaded.
        return when {
            locationInfo.subdivision.isEmpty() -> ""
            _regionNames.containsKey(locationInfo.subdivision) -> locationInfo.subdivision
            else -> "Out of region"
        }
    }

    fun getCurrentArmyOnlyConfig(): ArmyOnlyConfig {
        return _armyOnlyConfig.value?: ArmyOnlyConfig()
    }

    fun getMoreConfig(): StreamerSettingMoreConfigModel? {
        return moreConfig
    }

    fun getCurrentFollowOnlyConfig(): FollowOnlyConfig {
        // Falls back to follower-only off with 0 minutes when nothing has been set.
        return _followOnlyConfig.value?: FollowOnlyConfig(false, 0)
    }

    fun getCurrentPrivateMessageConfig(): PrivateMessageConfig {
        return _privateMessageConfig.value?: PrivateMessageConfig()
    }

    fun getCurrentArchiveSetting(): ArchiveSetting? {
        return _archiveSetting.value
    }

    fun getBoxGachaEventId(): String? {
        return boxGachaEventId
    }


    fun setArmyOnlyConfig(armyOnlyConfig: ArmyOnlyConfig?) {
        _armyOnlyConfig.apply { value = armyOnlyConfig }
        // A null config or a null isEnable counts as off.
        setMoreSettingFlag(MoreSettingItems.ARMY_ONLY_STREAM.ordinal, armyOnlyConfig?.isEnable?: false)
    }

    fun setCustomEvent(streamerEventModel: StreamerEventModel?) {

        _customEvent.apply { value = streamerEventModel }
        // Only statuses 1 and 2 count as an active event; null or any other status clears the
        // flag.
        setMoreSettingFlag(MoreSettingItems.CUSTOM_EVENT.ordinal, streamerEventModel?.status == 1 || streamerEventModel?.status == 2)

    }

    fun setFocusMode(isFocusMode : Boolean?) {
        setMoreSettingFlag(MoreSettingItems.FOCUS_MODE.ordinal, isFocusMode?: false)
    }

    fun setFollowOnlyConfig(followOnlyConfig: FollowOnlyConfig?) {
        _followOnlyConfig.apply { value = followOnlyConfig }
        setMoreSettingFlag(MoreSettingItems.FOLLOWER_ONLY_CHAT.ordinal, followOnlyConfig?.followerOnlyCommentMode?: false)
    }

    fun setGachaEvent(isEnable : Boolean) {
        // Posted asynchronously like applyBoxGacha, while the flag below is set at once.
        _gachaEvent.postValue(isEnable)
        setMoreSettingFlag(MoreSettingItems.GACHA_EVENT.ordinal, isEnable)
    }

    fun setIpLocation(locationModel: IpLocationInfo) {
        // Updates locationInfo before posting so refreshLocationState and the flag read the new
        // value.
        locationInfo = locationModel
        _ipLocation.postValue(locationModel)
        refreshLocationState()
        setMoreSettingFlag(MoreSettingItems.SHARE_LOCATION.ordinal, locationModel.isDetectEnabled())
    }

    fun setNotification(notification: String?) {
        _notificationText.apply { value = notification }
        // Null and empty text both count as off, e.g. "" gives false and "Hi" gives true.
        setMoreSettingFlag(MoreSettingItems.NOTIFICATION.ordinal, notification?.length?.let { it > 0 }?: false)
    }

    fun setPrivateMessageConfig(pmConfig: PrivateMessageConfig?) {
        _privateMessageConfig.apply { value = pmConfig }
        setMoreSettingFlag(MoreSettingItems.PRIVATE_MESSAGE.ordinal, pmConfig?.isEnable?: false)
    }

    fun updateShareLocation(enabled: Boolean) {
        // Only the detect type changes; the stored subdivision and other fields carry over from
        // the current locationInfo.
        setIpLocation(
            locationInfo.copy(type = if (enabled) IpDetectType.AUTO_DETECTED.type else IpDetectType.DISABLE.type)
        )
    }

    fun setRegionIndex(selectedIndex: Int) {
        // Index 0 is reserved for auto detection (the region file's first entry), so its key is
        // never stored as a user selection. An index past the key list throws IndexOutOfBoundsException.
        when (selectedIndex) {
            0 -> {
                setIpLocation(
                    locationInfo.copy(
                        type = IpDetectType.AUTO_DETECTED.type
                    )
                )
            }

            else -> {

                // Keys are copied to a list in map order, so selectedIndex counts from the map's
                // first key.
                val selectedKey = _regionNames.keys.toList()[selectedIndex]
                setIpLocation(
                    locationInfo.copy(
                    type = IpDetectType.USER_SELECTED.type, selectedSubdivision = selectedKey)
                )
            }
        }
    }

    //post an error event when auto detection gave no usable region
    private fun refreshLocationState() {

        // Posts "" when auto detection found no subdivision and "Out of region" when it found one
        // missing from the loaded regions; user-selected or disabled detection never posts.
        if (locationInfo.detectType == IpDetectType.AUTO_DETECTED && (getSubdivisionName().isEmpty() || getSubdivisionName() == "Out of region")) {
            _ipErrorEvent.postValue(getSubdivisionName())
        }
    }
}
