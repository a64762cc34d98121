/*
 * Exposes the device-scoped settings as Kotlin delegated properties on a repository built from
 * BaseSettingRepository with Name.Device and the Gson it is given. Each property hands its reads
 * and writes to a delegate created with this repository, a string key and a default, so the key,
 * not the Kotlin name, identifies the value: two properties given the same key read and write one
 * value. Booleans, Ints, Strings and Longs use their own delegate classes, while models, lists and
 * maps go through createProperty or a type-specific delegate. Many settings pair a private
 * underscore-named backing property with explicit get, is or set functions, so Java callers see
 * those method names without a clash with generated accessors. All delegates are created in
 * declaration order while the repository is constructed, so any accessor works once construction
 * returns.
 */
package com.ixberel.media17.modules.setting.repository

import com.ixberel.media17.modules.mlevel.model.MLevelPermission
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel
import com.google.gson.Gson
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.model.LevelTableModel
import com.ixberel.media17.modules.league.model.LeagueRegulationModel
import com.ixberel.media17.model.NewBieQuestConfigModel
import com.ixberel.media17.model.SignUpTutorialModel
import com.ixberel.media17.modules.comment.model.Marquee
import com.ixberel.media17.model.VoiceMessageConfig
import com.ixberel.media17.modules.decosticker.model.DecoStickerTemplate
import com.ixberel.media17.modules.groupcall.model.GroupCallAgoraConfig
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinStreamConfig
import com.ixberel.media17.modules.loyaltypoint.LoyaltyPointConfig
import com.ixberel.media17.modules.pk.model.PKLeaderboardModel
import com.ixberel.media17.utils.ForceCloseEventConfig

// Storage key of each setting: the key the code names for it where it shows one, else the property's name.
class DeviceSetting(gson: Gson) : BaseSettingRepository(Name.Device, gson) {

    /**
     * A Boolean property whose name starts with "is" keeps that name as its JVM getter, and its
     * setter becomes setAbFocusHintShown, while the stored key drops the prefix. The other
     * is-prefixed vars below follow the same rule, so Java callers use isX and setX for them.
     */
    var isAbFocusHintShown: Boolean by DeviceBooleanSettingDelegate7(this, "abFocusHintShown", false)

    /**
     * The backing property is private and only a reader is offered, so no code in this class
     * writes androidOnlyMode. It reads whatever the delegate holds under that key, starting from
     * the false default. The same applies to every getter-only pair below.
     */
    private var _androidOnlyMode: Boolean by DeviceBooleanSettingDelegate7(this, "androidOnlyMode", false)
    fun isAndroidOnlyMode(): Boolean = _androidOnlyMode

    private var _androidStreamerOnly: Boolean by DeviceBooleanSettingDelegate7(this, "androidStreamerOnly", false)
    fun isAndroidStreamerOnly(): Boolean = _androidStreamerOnly

    /**
     * apiHost and apiUrl are separate keys with different defaults. Writing apiHost leaves
     * getApiUrl() unchanged, and apiHost starts as an empty string rather than the build's base
     * URL.
     */
    var apiHost: String by StringSettingDelegate(this, "apiHost", "")

    // Until a server is stored, the build's own server (ServerIp reads this before its fallback host).
    private var _apiUrl: String by StringSettingDelegate(this, "apiUrl", BuildConfig.MEDIA17_SERVER_BASE_URL)
    fun getApiUrl(): String = _apiUrl
    // written by the config hosts request (ApiManager.fetchConfigHostsFromServer)
    fun setApiUrl(value: String) { _apiUrl = value }

    /**
     * This flag is one of four separate comment-related keys, along with newCommentEnabled,
     * newCommentListEnabled and recyclerCommentEnabled. Setting one does not change the others.
     */
    var applyNewCommentModule: Boolean by DeviceBooleanSettingDelegate7(this, "applyNewCommentModule", false)

    private var _asyncSubscribeEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "asyncSubscribeEnabled", false)
    fun isAsyncSubscribeEnabled(): Boolean = _asyncSubscribeEnabled

    private var _ballerAnimationEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "ballerAnimationEnabled", false)
    fun isBallerAnimationEnabled(): Boolean = _ballerAnimationEnabled
    fun setBallerAnimationEnabled(value: Boolean) { _ballerAnimationEnabled = value }

    /**
     * setBatchSize stores any Int without checks, and the default is 0. Code that sizes or divides
     * by this value must handle 0 and negative numbers itself.
     */
    private var _batchSize: Int by DeviceIntSettingDelegate70(this, "batchSize", 0)
    fun getBatchSize(): Int = _batchSize
    fun setBatchSize(value: Int) { _batchSize = value }

    private var _batteryMonitorEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "batteryMonitorEnabled", false)
    fun isBatteryMonitorEnabled(): Boolean = _batteryMonitorEnabled
    fun setBatteryMonitorEnabled(value: Boolean) { _batteryMonitorEnabled = value }

    /**
     * Every other Int setting in this class defaults to 0. A device with nothing stored therefore
     * starts at 700 here and at 0 everywhere else.
     */
    private var _bitrate: Int by DeviceIntSettingDelegate70(this, "bitrate", 700) // the first of the settings screen's bitrates
    fun getBitrate(): Int = _bitrate
    fun setBitrate(value: Int) { _bitrate = value }

    var campaignCountdownAnimationTimer: Int by DeviceIntSettingDelegate70(this, "campaignCountdownAnimationTimer", 0)

    /**
     * cdnHost and customCdnUrl use different keys. getCustomCdnUrl() never reads this value, and
     * this class has no setter for customCdnUrl.
     */
    var cdnHost: String by StringSettingDelegate(this, "cdnHost", "")

    private var _clubLiveComment: String by StringSettingDelegate(this, "clubLiveComment", "")
    fun getClubLiveComment(): String = _clubLiveComment
    fun setClubLiveComment(value: String) { _clubLiveComment = value }

    /**
     * The *ForRating getters and the public rating* vars further down use different keys. For
     * example, writing ratingTotalCommentCount = 5 leaves getCommentCountForRating() at whatever
     * "commentCountForRating" holds.
     */
    private var _commentCountForRating: Int by DeviceIntSettingDelegate70(this, "commentCountForRating", 0)
    fun getCommentCountForRating(): Int = _commentCountForRating

    private var _commentOnboardingShown: Boolean by DeviceBooleanSettingDelegate7(this, "commentOnboardingShown", false)
    fun isCommentOnboardingShown(): Boolean = _commentOnboardingShown
    fun setCommentOnboardingShown(value: Boolean) { _commentOnboardingShown = value }

    /**
     * The key is the bare word "count", as it is for limit, mode and threshold. Any other delegate
     * on this repository given the same key would share the value, just as guideDismissed is
     * shared further down.
     */
    private var _count: Int by DeviceIntSettingDelegate70(this, "count", 0)
    fun getCount(): Int = _count

    /**
     * This setting is held as a Long through LongSettingDelegate15 and starts at 0L. This class
     * offers only the reader.
     */
    private var _countdownUrgentSeconds: Long by LongSettingDelegate15(this, "countdownUrgentSeconds", 0L)
    fun getCountdownUrgentSeconds(): Long = _countdownUrgentSeconds

    private var _crashButtonEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "crashButtonEnabled", false)
    fun isCrashButtonEnabled(): Boolean = _crashButtonEnabled

    // the custom API URL is the server picked in the server list (setServerUrl)
    fun getCustomApiUrl(): String = _serverUrl

    private var _customCdnUrl: String by StringSettingDelegate(this, "customCdnUrl", "")
    fun getCustomCdnUrl(): String = _customCdnUrl

    /**
     * getCustomApiUrl() does not consult this flag and returns serverUrl whether or not it is set.
     * A caller choosing a server has to check both values.
     */
    private var _customServerEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "customServerEnabled", false)
    fun isCustomServerEnabled(): Boolean = _customServerEnabled

    /**
     * debugMode and debugModeEnabled are two keys. setDebugMode(true) leaves isDebugModeEnabled()
     * unchanged, and the reverse holds as well.
     */
    private var _debugMode: Boolean by DeviceBooleanSettingDelegate7(this, "debugMode", false)
    fun isDebugMode(): Boolean = _debugMode
    fun setDebugMode(value: Boolean) { _debugMode = value }

    private var _debugModeEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "debugModeEnabled", false)
    fun isDebugModeEnabled(): Boolean = _debugModeEnabled
    fun setDebugModeEnabled(value: Boolean) { _debugModeEnabled = value }

    /**
     * This is one of several debug toggles held under its own key. It has a matching setter, so it
     * can be turned on and off from the device.
     */
    private var _debugProviderEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "debugProviderEnabled", false)
    fun isDebugProviderEnabled(): Boolean = _debugProviderEnabled
    fun setDebugProviderEnabled(value: Boolean) { _debugProviderEnabled = value }

    /**
     * The flag is read through the is-style name isDisable3d. The stored key keeps the word
     * disable, so true means 3D is turned off.
     */
    private var _disable3d: Boolean by DeviceBooleanSettingDelegate7(this, "disable3d", false)
    fun isDisable3d(): Boolean = _disable3d
    fun setDisable3d(value: Boolean) { _disable3d = value }

    /**
     * displayMode starts at 0, and no range is enforced on writes. Any Int is stored as given.
     */
    var displayMode: Int by DeviceIntSettingDelegate70(this, "displayMode", 0)

    private var _dynamicConfig: Boolean by DeviceBooleanSettingDelegate7(this, "dynamicConfig", false)
    fun isDynamicConfig(): Boolean = _dynamicConfig
    fun setDynamicConfig(value: Boolean) { _dynamicConfig = value }

    /**
     * dynamicEndpoint, dynamicServerConfig and dynamicServerEnabled are three independent keys.
     * Only dynamicServerEnabled feeds isDynamicServer().
     */
    private var _dynamicEndpoint: Boolean by DeviceBooleanSettingDelegate7(this, "dynamicEndpoint", false)
    fun isDynamicEndpoint(): Boolean = _dynamicEndpoint

    /**
     * This reads the backing property declared a few lines below. That works because the call can
     * only happen after construction has created every delegate. setDynamicServerEnabled is its
     * writer.
     */
    fun isDynamicServer(): Boolean = _dynamicServerEnabled

    private var _dynamicServerConfig: Boolean by DeviceBooleanSettingDelegate7(this, "dynamicServerConfig", false)
    fun isDynamicServerConfig(): Boolean = _dynamicServerConfig
    fun setDynamicServerConfig(value: Boolean) { _dynamicServerConfig = value }

    private var _dynamicServerEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "dynamicServerEnabled", false)
    fun setDynamicServerEnabled(value: Boolean) { _dynamicServerEnabled = value }

    /**
     * This class has only a reader for dynamicServerName. setServerName writes serverName, a
     * different key, so it does not change this value.
     */
    private var _dynamicServerName: String by StringSettingDelegate(this, "dynamicServerName", "")
    fun getDynamicServerName(): String = _dynamicServerName

    /**
     * This class offers only the setter for dynamicServerUrl. getServerUrl() and getCustomApiUrl()
     * read serverUrl, so a URL written here does not reach them.
     */
    private var _dynamicServerUrl: String by StringSettingDelegate(this, "dynamicServerUrl", "")
    fun setDynamicServerUrl(value: String) { _dynamicServerUrl = value }

    /**
     * emailVerifyDismissed and showEmailVerifyDialog are separate keys.
     * shouldShowEmailVerification(), near the end, reads only the latter.
     */
    private var _emailVerifyDismissed: Boolean by DeviceBooleanSettingDelegate7(this, "emailVerifyDismissed", false)
    fun setEmailVerifyDismissed(value: Boolean) { _emailVerifyDismissed = value }

    /**
     * The three background and dynamic-provider flags use separate keys, each defaulting to false.
     * They are public vars, so Kotlin callers read and write them directly.
     */
    var enableBackgroundInit: Boolean by DeviceBooleanSettingDelegate7(this, "enableBackgroundInit", false)

    var enableBackgroundInitMessageInteractor: Boolean by DeviceBooleanSettingDelegate7(this, "enableBackgroundInitMessageInteractor", false)

    var enableDynamicGlobalMessageProvider: Boolean by DeviceBooleanSettingDelegate7(this, "enableDynamicGlobalMessageProvider", false)

    /**
     * A Boolean here is read through a get-prefixed function rather than an is-prefixed one. Java
     * callers call getEncodeState().
     */
    private var _encodeState: Boolean by DeviceBooleanSettingDelegate7(this, "encodeState", false)
    fun getEncodeState(): Boolean = _encodeState

    /**
     * This class writes the flag here and reads it back through isEntryAnimationEnabled() in the
     * alias group near the end. Both use the one key "entryAnimationEnabled".
     */
    private var _entryAnimationEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "entryAnimationEnabled", false)
    fun setEntryAnimationEnabled(value: Boolean) { _entryAnimationEnabled = value }

    /**
     * This Int environment is separate from the String keys kafkaEnvironment, matomoEnvironment
     * and serviceEnvironment. Writing one of them does not change the others.
     */
    private var _environment: Int by DeviceIntSettingDelegate70(this, "environment", 0)
    fun getEnvironment(): Int = _environment

    var expiredLimit: Int by DeviceIntSettingDelegate70(this, "expiredLimit", 0)

    /**
     * firstVisitTime is a Long that reads 0L until something is written. Code comparing times
     * against it has to handle that zero case.
     */
    var firstVisitTime: Long by LongSettingDelegate15(this, "firstVisitTime", 0L)

    /**
     * The five focusMode* keys are independent of one another. Only hintShown, indicatorShown and
     * on have setters in this class, while enabled and viewed are getter-only.
     */
    private var _focusModeEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "focusModeEnabled", false)
    fun isFocusModeEnabled(): Boolean = _focusModeEnabled

    private var _focusModeHintShown: Boolean by DeviceBooleanSettingDelegate7(this, "focusModeHintShown", false)
    fun isFocusModeHintShown(): Boolean = _focusModeHintShown
    fun setFocusModeHintShown(value: Boolean) { _focusModeHintShown = value }

    private var _focusModeIndicatorShown: Boolean by DeviceBooleanSettingDelegate7(this, "focusModeIndicatorShown", false)
    fun isFocusModeIndicatorShown(): Boolean = _focusModeIndicatorShown
    fun setFocusModeIndicatorShown(value: Boolean) { _focusModeIndicatorShown = value }

    private var _focusModeOn: Boolean by DeviceBooleanSettingDelegate7(this, "focusModeOn", false)
    fun isFocusModeOn(): Boolean = _focusModeOn
    fun setFocusModeOn(value: Boolean) { _focusModeOn = value }

    private var _focusModeViewed: Boolean by DeviceBooleanSettingDelegate7(this, "focusModeViewed", false)
    fun isFocusModeViewed(): Boolean = _focusModeViewed

    /**
     * This is a getter-only counter for the rating flow. It is independent of
     * ratingTotalFollowCount, which uses a different key.
     */
    private var _followCountForRating: Int by DeviceIntSettingDelegate70(this, "followCountForRating", 0)
    fun getFollowCountForRating(): Int = _followCountForRating

    private var _followerChatPrivateMessageEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "followerChatPrivateMessageEnabled", false)
    fun isFollowerChatPrivateMessageEnabled(): Boolean = _followerChatPrivateMessageEnabled
    fun setFollowerChatPrivateMessageEnabled(value: Boolean) { _followerChatPrivateMessageEnabled = value }

    private var _followGuideShown: Boolean by DeviceBooleanSettingDelegate7(this, "followGuideShown", false)
    fun isFollowGuideShown(): Boolean = _followGuideShown

    /**
     * This delegate stores the model object with a null default. The getter returns null until a
     * config is written, and setForceCloseEventConfig(null) is accepted.
     */
    private var _forceCloseEventConfig: ForceCloseEventConfig? by DeviceSettingForceCloseEventConfigDelegate(this, "forceCloseEventConfig", null)
    fun getForceCloseEventConfig(): ForceCloseEventConfig? = _forceCloseEventConfig
    fun setForceCloseEventConfig(value: ForceCloseEventConfig?) { _forceCloseEventConfig = value }

    /**
     * Because this property is public, Kotlin already generates getFrontCameraMirror and
     * setFrontCameraMirror. isFrontCameraMirror() is a further reader of the same value under a
     * JVM name that does not clash with them.
     */
    var frontCameraMirror: Boolean by DeviceBooleanSettingDelegate7(this, "frontCameraMirror", false)
    fun isFrontCameraMirror(): Boolean = frontCameraMirror

    private var _gestureTipShown: Boolean by DeviceBooleanSettingDelegate7(this, "gestureTipShown", false)
    fun isGestureTipShown(): Boolean = _gestureTipShown
    fun setGestureTipShown(value: Boolean) { _gestureTipShown = value }

    /**
     * giftOnboardingClicked is set-only and giftOnboardingShown is get-only, and they use two
     * separate keys. Setting clicked does not make isGiftOnboardingShown() true.
     */
    private var _giftOnboardingClicked: Boolean by DeviceBooleanSettingDelegate7(this, "giftOnboardingClicked", false)
    fun setGiftOnboardingClicked(value: Boolean) { _giftOnboardingClicked = value }

    private var _giftOnboardingShown: Boolean by DeviceBooleanSettingDelegate7(this, "giftOnboardingShown", false)
    fun isGiftOnboardingShown(): Boolean = _giftOnboardingShown

    /**
     * giftTotalCount and giftUndownloadCount are stored independently. Nothing here keeps the
     * undownloaded count at or below the total.
     */
    var giftTotalCount: Int by DeviceIntSettingDelegate70(this, "giftTotalCount", 0)

    var giftUndownloadCount: Int by DeviceIntSettingDelegate70(this, "giftUndownloadCount", 0)

    private var _globalChannelEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "globalChannelEnabled", false)
    fun isGlobalChannelEnabled(): Boolean = _globalChannelEnabled

    private var _globalPubSubEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "globalPubSubEnabled", false)
    fun isGlobalPubSubEnabled(): Boolean = _globalPubSubEnabled

    private var _growthTipShown: Boolean by DeviceBooleanSettingDelegate7(this, "growthTipShown", false)
    fun isGrowthTipShown(): Boolean = _growthTipShown
    fun setGrowthTipShown(value: Boolean) { _growthTipShown = value }

    var guestPromptShown: Boolean by DeviceBooleanSettingDelegate7(this, "guestPromptShown", false)

    /**
     * The key "guideDismissed" is also bound by _newUserGuideShown further down. Both properties
     * read and write one value, so renaming the key in either place splits them apart.
     */
    var isGuideDismissed: Boolean by DeviceBooleanSettingDelegate7(this, "guideDismissed", false)

    /**
     * guideFinished, guideResetRequested, guideShown and homeGuideShown are separate set-only
     * keys. None of them affects isGuideDismissed.
     */
    private var _guideFinished: Boolean by DeviceBooleanSettingDelegate7(this, "guideFinished", false)
    fun setGuideFinished(value: Boolean) { _guideFinished = value }

    private var _guideResetRequested: Boolean by DeviceBooleanSettingDelegate7(this, "guideResetRequested", false)
    fun setGuideResetRequested(value: Boolean) { _guideResetRequested = value }

    private var _guideShown: Boolean by DeviceBooleanSettingDelegate7(this, "guideShown", false)
    fun setGuideShown(value: Boolean) { _guideShown = value }

    private var _homeGuideShown: Boolean by DeviceBooleanSettingDelegate7(this, "homeGuideShown", false)
    fun setHomeGuideShown(value: Boolean) { _homeGuideShown = value }

    var isHotLiveTabLocked: Boolean by DeviceBooleanSettingDelegate7(this, "hotLiveTabLocked", false)

    /**
     * hotPageMaskEnabled and hotPageMaskShown are separate keys. hasShownHotPageMask(), near the
     * end, reads only the shown one.
     */
    private var _hotPageMaskEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "hotPageMaskEnabled", false)
    fun isHotPageMaskEnabled(): Boolean = _hotPageMaskEnabled

    private var _hotPageMaskShown: Boolean by DeviceBooleanSettingDelegate7(this, "hotPageMaskShown", false)
    fun isHotPageMaskShown(): Boolean = _hotPageMaskShown

    /**
     * The Kafka settings use three keys. The environment is set-only, the service URL is a public
     * var, and the URL is get-only, so writing kafkaServiceUrl does not change getKafkaUrl().
     */
    private var _kafkaEnvironment: String by StringSettingDelegate(this, "kafkaEnvironment", "")
    fun setKafkaEnvironment(value: String) { _kafkaEnvironment = value }

    var kafkaServiceUrl: String by StringSettingDelegate(this, "kafkaServiceUrl", "")

    private var _kafkaUrl: String by StringSettingDelegate(this, "kafkaUrl", "")
    fun getKafkaUrl(): String = _kafkaUrl

    /**
     * This class offers only the setter for launchTime. The value is a Long that starts at 0L.
     */
    private var _launchTime: Long by LongSettingDelegate15(this, "launchTime", 0L)
    fun setLaunchTime(value: Long) { _launchTime = value }

    /**
     * The explicit type argument lets createProperty build a nullable LeagueRegulationModel
     * delegate even though the default is null. A bare null gives no type to infer from.
     */
    var leagueRegulation: LeagueRegulationModel? by createProperty<LeagueRegulationModel?>("leagueRegulation", null)
    @JvmName("getLeagueRegulationValue") fun getLeagueRegulation(): LeagueRegulationModel? = leagueRegulation

    var left: Int by DeviceIntSettingDelegate70(this, "left", 0)

    /**
     * The level table goes through its own delegate with a null default. Callers must handle null
     * until setLevelTable has stored one.
     */
    private var _levelTable: LevelTableModel? by DeviceSettingLevelTableModelDelegate(this, "levelTable", null)
    fun getLevelTable(): LevelTableModel? = _levelTable
    fun setLevelTable(value: LevelTableModel?) { _levelTable = value }

    private var _limit: Int by DeviceIntSettingDelegate70(this, "limit", 0)
    fun getLimit(): Int = _limit

    /** The referral code a referral deep link left (StartActivity stores it as referralId) and when, for the sign-up. */
    val livestreamMessage: String get() = _referralId

    /**
     * This property has no field of its own. Each read returns the current referralTime, so it
     * reads 0 until setReferralTime is called and changes as soon as that setter runs.
     */
    val livestreamMessageTime: Long get() = _referralTime

    var livestreamPollingMode: Int by DeviceIntSettingDelegate70(this, "livestreamPollingMode", 0)

    private var _loadImageEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "loadImageEnabled", false)
    fun isLoadImageEnabled(): Boolean = _loadImageEnabled
    fun setLoadImageEnabled(value: Boolean) { _loadImageEnabled = value }

    /**
     * The log endpoint is kept as an Int with a 0 default. This class has no writer for it.
     */
    private var _logEndpoint: Int by DeviceIntSettingDelegate70(this, "logEndpoint", 0)
    fun getLogEndpoint(): Int = _logEndpoint

    private var _logEventQaMode: Boolean by DeviceBooleanSettingDelegate7(this, "logEventQaMode", false)
    fun isLogEventQaMode(): Boolean = _logEventQaMode
    fun setLogEventQaMode(value: Boolean) { _logEventQaMode = value }

    /**
     * The low-battery threshold is stored separately from batteryMonitorEnabled. Turning
     * monitoring off does not clear the threshold.
     */
    private var _lowBatteryThreshold: Int by DeviceIntSettingDelegate70(this, "lowBatteryThreshold", 0)
    fun getLowBatteryThreshold(): Int = _lowBatteryThreshold
    fun setLowBatteryThreshold(value: Int) { _lowBatteryThreshold = value }

    /**
     * The config object sits under one key with a null default. setLoyaltyPointConfig(null) stores
     * null, which callers must handle.
     */
    private var _loyaltyPointConfig: LoyaltyPointConfig? by DeviceSettingLoyaltyPointConfigDelegate(this, "loyaltyPointConfig", null)
    fun getLoyaltyPointConfig(): LoyaltyPointConfig? = _loyaltyPointConfig
    fun setLoyaltyPointConfig(value: LoyaltyPointConfig?) { _loyaltyPointConfig = value }

    // The announcement request stores the state as maintenanceEnabled; this reads the same value.
    fun isMaintenance(): Boolean = maintenanceEnabled

    /**
     * maintenanceAwait is a separate key from maintenanceEnabled. isMaintenance() does not look at
     * it.
     */
    private var _maintenanceAwait: Boolean by DeviceBooleanSettingDelegate7(this, "maintenanceAwait", false)
    fun isMaintenanceAwait(): Boolean = _maintenanceAwait

    /**
     * Description, image, enabled and title are four separate keys. Nothing here writes them
     * together, so they can be out of step with one another.
     */
    var maintenanceDescription: String by StringSettingDelegate(this, "maintenanceDescription", "")

    var maintenanceImage: String by StringSettingDelegate(this, "maintenanceImage", "")

    var maintenanceEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "maintenanceEnabled", false)

    var maintenanceTitle: String by StringSettingDelegate(this, "maintenanceTitle", "")

    private var _makeUpMaskShown: Boolean by DeviceBooleanSettingDelegate7(this, "makeUpMaskShown", false)
    fun isMakeUpMaskShown(): Boolean = _makeUpMaskShown
    fun setMakeUpMaskShown(value: Boolean) { _makeUpMaskShown = value }

    /**
     * Like Kafka, the Matomo settings use three keys. matomoEnvironment() near the end reads this
     * setter's value, while getMatomoUrl() reads "matomoUrl".
     */
    private var _matomoEnvironment: String by StringSettingDelegate(this, "matomoEnvironment", "")
    fun setMatomoEnvironment(value: String) { _matomoEnvironment = value }

    var matomoServiceUrl: String by StringSettingDelegate(this, "matomoServiceUrl", "")

    private var _matomoUrl: String by StringSettingDelegate(this, "matomoUrl", "")
    fun getMatomoUrl(): String = _matomoUrl

    /**
     * maxRockViewers, rockAreaLimit, rockAreaDisplayMode and rockAreaUserCount are independent
     * values. No limit is applied to rockAreaUserCount here.
     */
    var maxRockViewers: Int by DeviceIntSettingDelegate70(this, "maxRockViewers", 0)

    /**
     * maxScheduleDays, scheduleAvailableDays, scheduleDisplayDays and streamerScheduleDays are
     * four keys, all starting at 0. Nothing relates them to one another.
     */
    private var _maxScheduleDays: Int by DeviceIntSettingDelegate70(this, "maxScheduleDays", 0)
    fun getMaxScheduleDays(): Int = _maxScheduleDays

    private var _mode: Int by DeviceIntSettingDelegate70(this, "mode", 0)
    fun getMode(): Int = _mode

    private var _moreRedDotSeen: Boolean by DeviceBooleanSettingDelegate7(this, "moreRedDotSeen", false)
    fun setMoreRedDotSeen(value: Boolean) { _moreRedDotSeen = value }

    private var _nearbyTutorialShown: Boolean by DeviceBooleanSettingDelegate7(this, "nearbyTutorialShown", false)
    fun isNearbyTutorialShown(): Boolean = _nearbyTutorialShown
    fun setNearbyTutorialShown(value: Boolean) { _nearbyTutorialShown = value }

    private var _nearbyViewed: Boolean by DeviceBooleanSettingDelegate7(this, "nearbyViewed", false)
    fun isNearbyViewed(): Boolean = _nearbyViewed

    var newbieGuidanceEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "newbieGuidanceEnabled", false)

    /**
     * The property's generated setter is setNewBieQuestConfig. setNewbieQuestConfig, with a
     * lower-case b, is a distinct method that writes the same value, so both names work for Java
     * callers.
     */
    var newBieQuestConfig: NewBieQuestConfigModel? by NewBieQuestConfigSettingDelegate40(this, "newBieQuestConfig", null)
    @JvmName("getNewBieQuestConfigValue") fun getNewBieQuestConfig(): NewBieQuestConfigModel? = newBieQuestConfig
    fun setNewbieQuestConfig(value: NewBieQuestConfigModel?) { newBieQuestConfig = value }

    var isNewCommentEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "newCommentEnabled", false)

    private var _newCommentListEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "newCommentListEnabled", false)
    fun isNewCommentListEnabled(): Boolean = _newCommentListEnabled

    var isNewOnboardingEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "newOnboardingEnabled", false)

    /**
     * newUserFlowDone is a public var, while newUserFlowPending under a different key is set-only.
     * Setting done does not clear pending.
     */
    var isNewUserFlowDone: Boolean by DeviceBooleanSettingDelegate7(this, "newUserFlowDone", false)

    private var _newUserFlowPending: Boolean by DeviceBooleanSettingDelegate7(this, "newUserFlowPending", false)
    fun setNewUserFlowPending(value: Boolean) { _newUserFlowPending = value }

    /**
     * Because this shares the key, setNewUserGuideShown(true) makes isGuideDismissed read true.
     * Writing isGuideDismissed = false in turn changes what this property holds.
     */
    private var _newUserGuideShown: Boolean by DeviceBooleanSettingDelegate7(this, "guideDismissed", false) // the value isGuideDismissed reads
    fun setNewUserGuideShown(value: Boolean) { _newUserGuideShown = value }

    private var _onboardingRewardShown: Boolean by DeviceBooleanSettingDelegate7(this, "onboardingRewardShown", false)
    fun isOnboardingRewardShown(): Boolean = _onboardingRewardShown
    fun setOnboardingRewardShown(value: Boolean) { _onboardingRewardShown = value }

    /**
     * openAppCountForRating and ratingOpenAppCount are different keys. Each has to be written on
     * its own.
     */
    private var _openAppCountForRating: Int by DeviceIntSettingDelegate70(this, "openAppCountForRating", 0)
    fun getOpenAppCountForRating(): Int = _openAppCountForRating

    var pkFirebaseEventLogEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "pkFirebaseEventLogEnabled", false)

    private var _pkInvitationLogEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "pkInvitationLogEnabled", false)
    fun isPkInvitationLogEnabled(): Boolean = _pkInvitationLogEnabled

    /**
     * pkLeaderboardConfig and pkLeaderboardModel use the same delegate type and model type but
     * different keys. They hold two independent values.
     */
    var pkLeaderboardConfig: PKLeaderboardModel? by DeviceSettingSpecialCreateProperty52(this, "pkLeaderboardConfig", null)

    var pkLeaderboardModel: PKLeaderboardModel? by DeviceSettingSpecialCreateProperty52(this, "pkLeaderboardModel", null)
    @JvmName("getPkLeaderboardModelValue") fun getPkLeaderboardModel(): PKLeaderboardModel? = pkLeaderboardModel

    private var _pkPollingErrorCountEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "pkPollingErrorCountEnabled", false)
    fun isPkPollingErrorCountEnabled(): Boolean = _pkPollingErrorCountEnabled

    private var _pubSubDebug: Boolean by DeviceBooleanSettingDelegate7(this, "pubSubDebug", false)
    fun isPubSubDebug(): Boolean = _pubSubDebug

    var ratingOpenAppCount: Int by DeviceIntSettingDelegate70(this, "ratingOpenAppCount", 0)

    var ratingResetDays: Int by DeviceIntSettingDelegate70(this, "ratingResetDays", 0)
    /**
     * This is the same pattern as the other JvmName readers. Java callers see this one as
     * getRatingResetDaysValue, next to the generated getRatingResetDays.
     */
    @JvmName("getRatingResetDaysValue") fun getRatingResetDays(): Int = ratingResetDays

    /**
     * The rating totals are plain Ints with no upper bound. Incrementing one is a read followed by
     * a write that is not atomic, and past Int.MAX_VALUE the value wraps to negative.
     */
    var ratingTotalCommentCount: Int by DeviceIntSettingDelegate70(this, "ratingTotalCommentCount", 0)

    var ratingTotalFollowCount: Int by DeviceIntSettingDelegate70(this, "ratingTotalFollowCount", 0)

    var ratingTotalOpenAppDay: Int by DeviceIntSettingDelegate70(this, "ratingTotalOpenAppDay", 0)

    var ratingTotalShareCount: Int by DeviceIntSettingDelegate70(this, "ratingTotalShareCount", 0)

    var ratingWatchStreamTotalTime: Int by DeviceIntSettingDelegate70(this, "ratingWatchStreamTotalTime", 0)

    private var _recyclerCommentEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "recyclerCommentEnabled", false)
    fun isRecyclerCommentEnabled(): Boolean = _recyclerCommentEnabled

    /**
     * The referral id is written here and read through livestreamMessage. This class has no getter
     * under the referral name itself.
     */
    private var _referralId: String by StringSettingDelegate(this, "referralId", "")
    fun setReferralId(value: String) { _referralId = value }

    /**
     * referralTime is read back through livestreamMessageTime. Its value is 0L until set.
     */
    private var _referralTime: Long by LongSettingDelegate15(this, "referralTime", 0L)
    fun setReferralTime(value: Long) { _referralTime = value }

    private var _refreshInterval: Int by DeviceIntSettingDelegate70(this, "refreshInterval", 0)
    fun getRefreshInterval(): Int = _refreshInterval

    /**
     * The rejoin config has a null default and takes null on write. Callers read it through
     * getRejoinStreamConfig and must handle null.
     */
    private var _rejoinStreamConfig: RejoinStreamConfig? by DeviceSettingRejoinStreamConfigDelegate(this, "rejoinStreamConfig", null)
    fun getRejoinStreamConfig(): RejoinStreamConfig? = _rejoinStreamConfig
    fun setRejoinStreamConfig(value: RejoinStreamConfig?) { _rejoinStreamConfig = value }

    private var _renewRecord: String by StringSettingDelegate(this, "renewRecord", "")
    fun getRenewRecord(): String = _renewRecord
    fun setRenewRecord(value: String) { _renewRecord = value }

    /**
     * retryLimit takes any Int, including 0 or negative values. No clamping is done here.
     */
    private var _retryLimit: Int by DeviceIntSettingDelegate70(this, "retryLimit", 0)
    fun getRetryLimit(): Int = _retryLimit
    fun setRetryLimit(value: Int) { _retryLimit = value }

    private var _rockAreaDisplayMode: Int by DeviceIntSettingDelegate70(this, "rockAreaDisplayMode", 0)
    fun getRockAreaDisplayMode(): Int = _rockAreaDisplayMode

    private var _rockAreaLimit: Int by DeviceIntSettingDelegate70(this, "rockAreaLimit", 0)
    fun getRockAreaLimit(): Int = _rockAreaLimit

    var rockAreaUserCount: Int by DeviceIntSettingDelegate70(this, "rockAreaUserCount", 0)

    private var _scheduleAvailableDays: Int by DeviceIntSettingDelegate70(this, "scheduleAvailableDays", 0)
    fun getScheduleAvailableDays(): Int = _scheduleAvailableDays

    var scheduleDisplayDays: Int by DeviceIntSettingDelegate70(this, "scheduleDisplayDays", 0)

    private var _serverName: String by StringSettingDelegate(this, "serverName", "")
    fun getServerName(): String = _serverName
    fun setServerName(value: String) { _serverName = value }

    /**
     * This class offers only the setter for serverType. Its Int value is not cross-checked against
     * serverName or serverUrl.
     */
    private var _serverType: Int by DeviceIntSettingDelegate70(this, "serverType", 0)
    fun setServerType(value: Int) { _serverType = value }

    /**
     * getServerUrl() and getCustomApiUrl() both return this property. For example, after
     * setServerUrl("x") both return "x".
     */
    private var _serverUrl: String by StringSettingDelegate(this, "serverUrl", "")
    fun getServerUrl(): String = _serverUrl
    fun setServerUrl(value: String) { _serverUrl = value }

    /**
     * No setter exists in this class. serviceEnvironment(), near the end, reads whatever is stored
     * under the key, starting from an empty string.
     */
    private var _serviceEnvironment: String by StringSettingDelegate(this, "serviceEnvironment", "")

    var isSettingsSynced: Boolean by DeviceBooleanSettingDelegate7(this, "settingsSynced", false)

    private var _settingTutorialShown: Boolean by DeviceBooleanSettingDelegate7(this, "settingTutorialShown", false)
    fun isSettingTutorialShown(): Boolean = _settingTutorialShown

    /**
     * shareCountForRating is get-only and separate from the public ratingTotalShareCount.
     */
    private var _shareCountForRating: Int by DeviceIntSettingDelegate70(this, "shareCountForRating", 0)
    fun getShareCountForRating(): Int = _shareCountForRating

    private var _shareLocationIndicatorShown: Boolean by DeviceBooleanSettingDelegate7(this, "shareLocationIndicatorShown", false)
    fun isShareLocationIndicatorShown(): Boolean = _shareLocationIndicatorShown
    fun setShareLocationIndicatorShown(value: Boolean) { _shareLocationIndicatorShown = value }

    /**
     * This flag is read back through shouldShowIncentiveHint() in the alias group near the end.
     */
    private var _shouldShowIncentiveHint: Boolean by DeviceBooleanSettingDelegate7(this, "shouldShowIncentiveHint", false)
    fun setShouldShowIncentiveHint(value: Boolean) { _shouldShowIncentiveHint = value }

    private var _showEmailVerifyDialog: Boolean by DeviceBooleanSettingDelegate7(this, "showEmailVerifyDialog", false)
    fun setShowEmailVerifyDialog(value: Boolean) { _showEmailVerifyDialog = value }

    /**
     * This flag is read back through hasShownMissionsCompletedDialog() near the end.
     */
    private var _shownMissionsCompletedDialog: Boolean by DeviceBooleanSettingDelegate7(this, "shownMissionsCompletedDialog", false)
    fun setShownMissionsCompletedDialog(value: Boolean) { _shownMissionsCompletedDialog = value }

    /**
     * showStreamTipsDot is set-only. It is separate from isStreamTipsEnabled, which uses its own
     * key.
     */
    private var _showStreamTipsDot: Boolean by DeviceBooleanSettingDelegate7(this, "showStreamTipsDot", false)
    fun setShowStreamTipsDot(value: Boolean) { _showStreamTipsDot = value }

    var isStartTutorialShown: Boolean by DeviceBooleanSettingDelegate7(this, "startTutorialShown", false)

    var stickerUpdated: Boolean by DeviceBooleanSettingDelegate7(this, "stickerUpdated", false)

    private var _streamArchiveViewed: Boolean by DeviceBooleanSettingDelegate7(this, "streamArchiveViewed", false)
    fun isStreamArchiveViewed(): Boolean = _streamArchiveViewed

    private var _streamerScheduleDays: Int by DeviceIntSettingDelegate70(this, "streamerScheduleDays", 0)
    fun getStreamerScheduleDays(): Int = _streamerScheduleDays

    var isStreamTipsEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "streamTipsEnabled", false)

    private var _subTabGuideShown: Boolean by DeviceBooleanSettingDelegate7(this, "subTabGuideShown", false)
    fun isSubTabGuideShown(): Boolean = _subTabGuideShown
    fun setSubTabGuideShown(value: Boolean) { _subTabGuideShown = value }

    /**
     * The superfan level is an Int that starts at 0. Any value is stored as given.
     */
    private var _superfanLevel: Int by DeviceIntSettingDelegate70(this, "superfanLevel", 0)
    fun getSuperfanLevel(): Int = _superfanLevel
    fun setSuperfanLevel(value: Int) { _superfanLevel = value }

    var systemOverloaded: Boolean by DeviceBooleanSettingDelegate7(this, "systemOverloaded", false)

    /**
     * The resource URL is a String that starts empty. The setter stores it as given, without
     * checks.
     */
    private var _systemResourceUrl: String by StringSettingDelegate(this, "systemResourceUrl", "")
    fun getSystemResourceUrl(): String = _systemResourceUrl
    fun setSystemResourceUrl(value: String) { _systemResourceUrl = value }

    private var _tabHintDismissed: Boolean by DeviceBooleanSettingDelegate7(this, "tabHintDismissed", false)
    fun isTabHintDismissed(): Boolean = _tabHintDismissed
    fun setTabHintDismissed(value: Boolean) { _tabHintDismissed = value }

    private var _threshold: Int by DeviceIntSettingDelegate70(this, "threshold", 0)
    fun getThreshold(): Int = _threshold

    private var _tokenToastEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "tokenToastEnabled", false)
    fun isTokenToastEnabled(): Boolean = _tokenToastEnabled

    var isTutorialShown: Boolean by DeviceBooleanSettingDelegate7(this, "tutorialShown", false)

    /**
     * Each of the four update* values is written only through the updateCount, updateLimit,
     * updateMode and updateThreshold functions near the end. This class has no readers for them.
     */
    private var _updateCount: Int by DeviceIntSettingDelegate70(this, "updateCount", 0)

    private var _updateLimit: Int by DeviceIntSettingDelegate70(this, "updateLimit", 0)

    private var _updateMode: Int by DeviceIntSettingDelegate70(this, "updateMode", 0)

    private var _updateThreshold: Int by DeviceIntSettingDelegate70(this, "updateThreshold", 0)

    private var _useAppDaysForRating: Int by DeviceIntSettingDelegate70(this, "useAppDaysForRating", 0)
    fun getUseAppDaysForRating(): Int = _useAppDaysForRating

    private var _userStyleTutorialShown: Boolean by DeviceBooleanSettingDelegate7(this, "userStyleTutorialShown", false)
    fun isUserStyleTutorialShown(): Boolean = _userStyleTutorialShown
    fun setUserStyleTutorialShown(value: Boolean) { _userStyleTutorialShown = value }

    private var _valuePropEnabled: Boolean by DeviceBooleanSettingDelegate7(this, "valuePropEnabled", false)
    fun isValuePropEnabled(): Boolean = _valuePropEnabled

    var votePeriod: Int by DeviceIntSettingDelegate70(this, "votePeriod", 0)

    private var _watchLiveDurationForRating: Int by DeviceIntSettingDelegate70(this, "watchLiveDurationForRating", 0)
    fun getWatchLiveDurationForRating(): Int = _watchLiveDurationForRating

    // Read and write sides the callers name differently from the settings above; each reads or
    // writes the same stored value as its partner.
    fun isEntryAnimationEnabled(): Boolean = _entryAnimationEnabled
    /**
     * The function name matches the backing property minus its underscore. A function and a
     * property may share a name in Kotlin, so this does not clash.
     */
    fun matomoEnvironment(): String = _matomoEnvironment
    fun serviceEnvironment(): String = _serviceEnvironment
    fun shouldShowIncentiveHint(): Boolean = _shouldShowIncentiveHint
    fun hasShownMissionsCompletedDialog(): Boolean = _shownMissionsCompletedDialog
    fun hasShownSettingTutorial(): Boolean = _settingTutorialShown
    fun hasShownHotPageMask(): Boolean = _hotPageMaskShown
    fun useRecyclerComment(): Boolean = _recyclerCommentEnabled
    fun shouldShowEmailVerification(): Boolean = _showEmailVerifyDialog
    /**
     * This function stores value rather than adding to it. For example, after updateCount(3) and
     * then updateCount(5), the stored count is 5, not 8.
     */
    fun updateCount(value: Int) { _updateCount = value }
    fun updateLimit(value: Int) { _updateLimit = value }
    fun updateMode(value: Int) { _updateMode = value }
    fun updateThreshold(value: Int) { _updateThreshold = value }

    /**
     * createProperty infers Int from the default 0. The timeout is therefore an Int that starts at
     * 0.
     */
    private var _timeout: Int by createProperty("timeout", 0)
    fun getTimeout(): Int = _timeout
    fun setTimeout(value: Int) { _timeout = value }

    /**
     * newbieGuidanceB is a key of its own. Writing it leaves newbieGuidanceEnabled unchanged.
     */
    var newbieGuidanceB: Boolean by createProperty("newbieGuidanceB", false)

    /**
     * The element type comes from the declared property type, since a null default gives nothing
     * to infer from. The list reads null until one is written.
     */
    var voiceMessageConfigs: List<VoiceMessageConfig>? by createProperty("voiceMessageConfigs", null)

    /**
     * The templates list is nullable with a null default. The setter accepts null and stores it.
     */
    private var _decoStickerTemplates: List<DecoStickerTemplate>? by createProperty("decoStickerTemplates", null)
    fun getDecoStickerTemplates(): List<DecoStickerTemplate>? = _decoStickerTemplates
    fun setDecoStickerTemplates(value: List<DecoStickerTemplate>?) { _decoStickerTemplates = value }

    /**
     * The function is named hasNewHotTabs while the backing property keeps its underscore. This
     * class has no setter for it.
     */
    private var _hasNewHotTabs: Boolean by createProperty("hasNewHotTabs", false)
    fun hasNewHotTabs(): Boolean = _hasNewHotTabs

    private var _shouldShowGuideToast: Boolean by createProperty("shouldShowGuideToast", false)
    fun shouldShowGuideToast(): Boolean = _shouldShowGuideToast

    // Set once the recommended-follower page has been shown on this device.
    private var _recommendFollowerShown: Boolean by createProperty("recommendFollowerShown", false)
    fun setRecommendFollowerShown(value: Boolean) { _recommendFollowerShown = value }

    /**
     * This class offers only the reader. The value is false unless stored under
     * "shouldHideTutorial".
     */
    private var _shouldHideTutorial: Boolean by createProperty("shouldHideTutorial", false)
    fun shouldHideTutorial(): Boolean = _shouldHideTutorial

    /**
     * The default GroupCallAgoraConfig() is built once, when the repository is constructed. The
     * property type is non-null, so callers never get null from it.
     */
    var groupCallAgoraConfig: GroupCallAgoraConfig by createProperty("groupCallAgoraConfig", GroupCallAgoraConfig())

    // the leaderboard regions of the config are the region list the leaderboards offer
    var leaderboardRegions: ArrayList<String> by createProperty("leaderboardRegions", ArrayList())
    /**
     * Both functions return the value held for leaderboardRegions, so they always agree. The names
     * differ only for the callers that use them.
     */
    fun servergetRegionList(): ArrayList<String> = leaderboardRegions
    fun getAllCountries(): ArrayList<String> = leaderboardRegions

    /**
     * The map is keyed by String, each key holding an ArrayList of Int. It starts as an empty
     * HashMap.
     */
    var leaderboardRegionBoards: HashMap<String, ArrayList<Int>> by createProperty("leaderboardRegionBoards", HashMap())

    /**
     * The property is typed Any?. The public setter accepts only a list of SignUpTutorialModel,
     * and the getter below narrows it back.
     */
    private var signUpTutorialSteps: Any? by DeviceSettingCreateProperty77(this, "signUpTutorialSteps", null)
    fun setSignUpTutorialSteps(value: List<SignUpTutorialModel>?) { signUpTutorialSteps = value }
    /**
     * The cast is re-done on every read of signUpTutorials. It gives null when nothing is stored
     * or the stored value is not a List. Generic erasure means only List is checked, so the
     * element type is not verified at that point.
     */
    @Suppress("UNCHECKED_CAST")
    val signUpTutorials: List<SignUpTutorialModel>? get() = signUpTutorialSteps as? List<SignUpTutorialModel>

    // The marquee styles the comment bar offers, kept as JSON.
    private var _marquees: Any? by DeviceSettingCreateProperty78(this, "marquees", null)
    /**
     * Null, or a stored value that is not a List, yields an empty list, so callers never receive
     * null. For example, setMarquees(null) then getMarquees() returns an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    fun getMarquees(): List<Marquee> = _marquees as? List<Marquee> ?: emptyList()
    fun setMarquees(value: List<Marquee>?) { _marquees = value }

    // Values the Java callers store and read under these names (session 8)
    private var _labelInfos: ArrayList<LabelInfoModel> by createProperty("labelInfos", ArrayList<LabelInfoModel>())
    /**
     * The setter and getter names differ, but both use the key "labelInfos". setLabelInfoList(x)
     * followed by getLabelInfos() reads x back.
     */
    fun setLabelInfoList(value: ArrayList<LabelInfoModel>) { _labelInfos = value }
    fun getLabelInfos(): ArrayList<LabelInfoModel> = _labelInfos

    /**
     * The map starts empty rather than null. getMLevelPermissionMap() therefore always returns a
     * Map, and setMLevelPermissions writes the same key it reads.
     */
    private var _mLevelPermissions: Map<String, List<MLevelPermission>> by createProperty("mLevelPermissions", emptyMap<String, List<MLevelPermission>>())
    fun setMLevelPermissions(value: Map<String, List<MLevelPermission>>) { _mLevelPermissions = value }
    fun getMLevelPermissionMap(): Map<String, List<MLevelPermission>> = _mLevelPermissions

    /**
     * hostList and hostConfig are set-only String keys that start empty.
     */
    private var _hostList: String by createProperty("hostList", "")
    fun setHostList(value: String) { _hostList = value }

    private var _hostConfig: String by createProperty("hostConfig", "")
    fun setHostConfig(value: String) { _hostConfig = value }

    // Gift files no gift names any more are deleted after giftExpireDays days; the debug flag
    // shortGiftExpiry deletes them after 10 minutes instead (DownloadLogic.deleteExpiredFiles).
    var giftExpireDays: Int by DeviceIntSettingDelegate70(this, "giftExpireDays", 0)
    /**
     * As an is-prefixed var, the JVM accessors are isShortGiftExpiry and setShortGiftExpiry, and
     * the stored key is "shortGiftExpiry".
     */
    var isShortGiftExpiry: Boolean by DeviceBooleanSettingDelegate7(this, "shortGiftExpiry", false)
}
