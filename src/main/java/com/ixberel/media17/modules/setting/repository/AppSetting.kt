/*
 * Holds app-wide settings as Kotlin delegated properties on a BaseSettingRepository built with
 * Name.App and the given Gson. Each property hands its reads and writes to a delegate made from
 * this repository, directly or through createProperty, with a key string and a value of the
 * property's type. The explicit delegate classes follow the type: AppSettingProperty41 for Int,
 * AppSettingProperty43 for String, AppSettingProperty44 for Boolean and
 * AppSettingSpecialInlinedCreateProperty64 for Long. Many settings are private vars paired with
 * explicit getters or setters, so outside code gets only the access those functions give. Public
 * vars whose generated JVM accessor names would clash with an explicit function have that function
 * renamed with @JvmName.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.Gson
import com.fenvolor.biz.ed.EDConstant
import com.ixberel.media17.modules.livebroadcast.model.GpuPoorPerformanceModel
import com.ixberel.media17.modules.liveroom.model.dto.PullStreamReconnectConfigModel
import com.ixberel.media17.modules.livebroadcast.model.GroupCallStreamProfileConfig
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileConfig
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel
import com.ixberel.media17.modules.pk.model.PKConfig
import com.ixberel.media17.modules.streamernetworkstatus.model.StreamerNetworkStatusConfigModel
import com.ixberel.media17.modules.unity.model.UnityVrmModelBlacklistConfigModel
import com.ixberel.media17.modules.viewernetworkstatus.model.ViewerNetworkStatusConfigModel

// Storage key of each setting: the key the code names for it where it shows one, else the property's name.
class AppSetting(gson: Gson) : BaseSettingRepository(Name.App, gson) {

    /**
     * Private, with a getter only, so code outside this class can read the token but cannot change
     * it through AppSetting.
     */
    private var _accessToken: String by AppSettingProperty43(this, "accessToken", "")
    fun getAccessToken(): String = _accessToken

    private var _agoraAppId: String by AppSettingProperty43(this, "agoraAppId", "")
    fun getAgoraAppId(): String = _agoraAppId

    /**
     * A Long delegate, as the 0L shows, so time values above Int.MAX_VALUE (2,147,483,647) fit
     * where an Int setting would overflow.
     */
    private var _appStartTime: Long by AppSettingSpecialInlinedCreateProperty64(this, "appStartTime", 0L)
    fun getAppStartTime(): Long = _appStartTime

    private var _appVersion: String by AppSettingProperty43(this, "appVersion", "")
    fun getAppVersion(): String = _appVersion

    /**
     * Nullable, so readers must handle null; this model uses its own delegate class rather than
     * createProperty.
     */
    var audioStreamProfile: StreamProfileModel? by StreamProfileModelProperty(this, "audioStreamProfile", null)

    /**
     * Declared as List<Int?>, so entries read back may be null; setAuthProviders still assigns a
     * List<Int>, which the covariant List type accepts.
     */
    private var _authTypeList: List<Int?> by createProperty("authTypeList", emptyList<Int?>())
    fun getAuthTypeList(): List<Int?> = _authTypeList

    /**
     * Because the Kotlin name starts with "is", Java sees isAutoVideoChat() and
     * setAutoVideoChat(); the key string has no such prefix.
     */
    var isAutoVideoChat: Boolean by AppSettingProperty44(this, "autoVideoChat", false)

    /**
     * A public var with only the accessors Kotlin generates; this class enforces no unit or range
     * on it.
     */
    var batchUploadLogInterval: Int by AppSettingProperty41(this, "batchUploadLogInterval", 0)

    var batchUploadLogMaxAmount: Int by AppSettingProperty41(this, "batchUploadLogMaxAmount", 0)

    private var _chatNotificationEnabled: Boolean by AppSettingProperty44(this, "chatNotificationEnabled", false)
    fun isChatNotificationEnabled(): Boolean = _chatNotificationEnabled

    /**
     * A private var with only a setter, so other code can change this value through AppSetting but
     * cannot read it back.
     */
    private var _commentPushType: String by AppSettingProperty43(this, "commentPushType", "")
    fun setCommentPushType(value: String) { _commentPushType = value }

    private var _dndEnabled: Boolean by AppSettingProperty44(this, "dndEnabled", false)
    fun isDndEnabled(): Boolean = _pushFollow // the follower notifications the push settings mark

    /**
     * The underscore keeps the private var's name apart from these get and set functions, so Java
     * and Kotlin callers use the same pair of names.
     */
    private var _edEnableVersion: String by AppSettingProperty43(this, "edEnableVersion", "")
    fun getEdEnableVersion(): String = _edEnableVersion
    fun setEdEnableVersion(value: String) { _edEnableVersion = value }

    private var _edFactory: Boolean by AppSettingProperty44(this, "edFactory", false)
    fun isEdFactory(): Boolean = _edFactory
    fun setEdFactory(value: Boolean) { _edFactory = value }

    var enterNotifState: Int by AppSettingProperty41(this, "enterNotifState", 0)
    @JvmName("setEnterNotifStateValue") fun setEnterNotifState(value: Int) { enterNotifState = value }

    fun getEnterNotifyState(): Int = enterNotifState

    private var _entryAnimationTutorialNeeded: Boolean by AppSettingProperty44(this, "entryAnimationTutorialNeeded", false)
    fun isEntryAnimationTutorialNeeded(): Boolean = _entryAnimationTutorialNeeded

    /**
     * The icon image strings come in active and disabled pairs for each icon, and each half of a
     * pair has its own key.
     */
    var exploreIconActiveImg: String by AppSettingProperty43(this, "exploreIconActiveImg", "")

    var exploreIconDisabledImg: String by AppSettingProperty43(this, "exploreIconDisabledImg", "")

    /**
     * Read-only from outside; the home, news and profile icon URLs below use the same private var
     * plus getter pattern.
     */
    private var _exploreIconUrl: String by AppSettingProperty43(this, "exploreIconUrl", "")
    fun getExploreIconUrl(): String = _exploreIconUrl

    private var _exploreImageUrl: String by AppSettingProperty43(this, "exploreImageUrl", "")
    fun getExploreImageUrl(): String = _exploreImageUrl

    private var _exploreSelectedIconUrl: String by AppSettingProperty43(this, "exploreSelectedIconUrl", "")
    fun getExploreSelectedIconUrl(): String = _exploreSelectedIconUrl

    var feedIconActiveImg: String by AppSettingProperty43(this, "feedIconActiveImg", "")

    var feedIconDisabledImg: String by AppSettingProperty43(this, "feedIconDisabledImg", "")

    /**
     * Uses the same key string, "pushFollow", as _followNotificationEnabled and _pushFollow;
     * setFollowerPushEnabled is the only write that goes through this delegate.
     */
    private var _followerPushEnabled: Boolean by AppSettingProperty44(this, "pushFollow", false) // the follower notifications the bell reads
    fun setFollowerPushEnabled(value: Boolean) { _followerPushEnabled = value }

    var followIconActiveImg: String by AppSettingProperty43(this, "followIconActiveImg", "")

    var followIconDisabledImg: String by AppSettingProperty43(this, "followIconDisabledImg", "")

    /**
     * Has no setter here; the writable delegates with the "pushFollow" key string are
     * _followerPushEnabled and _pushFollow.
     */
    private var _followNotificationEnabled: Boolean by AppSettingProperty44(this, "pushFollow", false) // the follower notifications setPushFollow turns on
    fun isFollowNotificationEnabled(): Boolean = _followNotificationEnabled

    var followPrivacy: Boolean by AppSettingProperty44(this, "followPrivacy", false)
    fun isFollowPrivacy(): Boolean = followPrivacy
    @JvmName("setFollowPrivacyValue") fun setFollowPrivacy(value: Boolean) { followPrivacy = value }

    /**
     * Stored under its own key, separate from followPrivacy.
     */
    var followPrivacyMode: Boolean by AppSettingProperty44(this, "followPrivacyMode", false)

    var isGiftAutoDeleteOff: Boolean by AppSettingProperty44(this, "giftAutoDeleteOff", false)

    var isGiftDeleteDone: Boolean by AppSettingProperty44(this, "giftDeleteDone", false)

    var giftKeepDays: Int by AppSettingProperty41(this, "giftKeepDays", 0)

    var giftSizeLimit: Int by AppSettingProperty41(this, "giftSizeLimit", 0)

    var giftStorageSizeLimitEnabled: Boolean by AppSettingProperty44(this, "giftStorageSizeLimitEnabled", false)

    /**
     * A Long, not an Int like giftSizeLimit, so a total above 2,147,483,647 bytes (about 2 GiB)
     * still fits.
     */
    var giftStorageTotalSizeInBytes: Long by AppSettingSpecialInlinedCreateProperty64(this, "giftStorageTotalSizeInBytes", 0L)

    private var _goLiveIndicatorShown: Boolean by AppSettingProperty44(this, "goLiveIndicatorShown", false)
    fun isGoLiveIndicatorShown(): Boolean = _goLiveIndicatorShown
    fun setGoLiveIndicatorShown(value: Boolean) { _goLiveIndicatorShown = value }

    /**
     * The nullable group-call profile goes through its own delegate class, so readers must handle
     * null.
     */
    var groupCallStreamProfile: GroupCallStreamProfileConfig? by GroupCallStreamProfileConfigProperty(this, "groupCallStreamProfile", null)

    private var _guideMaskDisabled: Boolean by AppSettingProperty44(this, "guideMaskDisabled", false)
    fun isGuideMaskDisabled(): Boolean = _guideMaskDisabled

    var hasCommodity: Boolean by AppSettingProperty44(this, "hasCommodity", false)

    var hideAllPointCheckContract: Boolean by AppSettingProperty44(this, "hideAllPointCheckContract", false)

    private var _homeIconUrl: String by AppSettingProperty43(this, "homeIconUrl", "")
    fun getHomeIconUrl(): String = _homeIconUrl

    private var _homeImageUrl: String by AppSettingProperty43(this, "homeImageUrl", "")
    fun getHomeImageUrl(): String = _homeImageUrl

    private var _homeSelectedIconUrl: String by AppSettingProperty43(this, "homeSelectedIconUrl", "")
    fun getHomeSelectedIconUrl(): String = _homeSelectedIconUrl

    private var _inAppNotificationEnabled: Boolean by AppSettingProperty44(this, "inAppNotificationEnabled", false)
    fun isInAppNotificationEnabled(): Boolean = _inAppNotificationEnabled

    var lastMonthPaidRevenue: Float by UserSettingFloatProperty157<Float>(this, "lastMonthPaidRevenue", 0f)
    @JvmName("setLastMonthPaidRevenueValue") fun setLastMonthPaidRevenue(value: Float) { lastMonthPaidRevenue = value }

    /**
     * createProperty takes its type from the Double declaration and 0.0, so these totals keep
     * double precision, unlike the Float revenue values in this class.
     */
    var monthlyTotalRevenue: Double by createProperty("monthlyTotalRevenue", 0.0)

    var dailyTotalRevenue: Double by createProperty("dailyTotalRevenue", 0.0)

    /**
     * usdRate and rewardRate are Float because of the 0f literals; arithmetic with the Double
     * totals above widens them to Double.
     */
    var usdRate: Float by createProperty("usdRate", 0f)

    var rewardRate: Float by createProperty("rewardRate", 0f)

    /**
     * This is a Float while thisMonthPoint is a Long. A Float holds every whole number only up to
     * 16,777,216 (2^24), so larger point counts copied in here lose digits.
     */
    var lastMonthPoint: Float by UserSettingFloatProperty157<Float>(this, "lastMonthPoint", 0f)
    @JvmName("setLastMonthPointValue") fun setLastMonthPoint(value: Float) { lastMonthPoint = value }

    var lastMonthRank: Int by AppSettingProperty41(this, "lastMonthRank", 0)
    @JvmName("setLastMonthRankValue") fun setLastMonthRank(value: Int) { lastMonthRank = value }

    var leaderboardIconImg: String by AppSettingProperty43(this, "leaderboardIconImg", "")

    /**
     * A Boolean, but read through a get-prefixed function rather than an is-prefixed one.
     */
    private var _leagueRegulation: Boolean by AppSettingProperty44(this, "leagueRegulation", false)
    fun getLeagueRegulation(): Boolean = _leagueRegulation

    /**
     * Writes the same _pushLike property as setPushLike, so whichever of the two runs last sets
     * the value that getLikeNotificationSetting returns.
     */
    fun setLikeNotifyType(value: Int) { _pushLike = value }

    var liveIconActiveImg: String by AppSettingProperty43(this, "liveIconActiveImg", "")

    var liveIconDisabledImg: String by AppSettingProperty43(this, "liveIconDisabledImg", "")

    var isLiveInteractionBackgroundInit: Boolean by AppSettingProperty44(this, "liveInteractionBackgroundInit", false)

    var isLiveInteractionBackgroundInitInteractor: Boolean by AppSettingProperty44(this, "liveInteractionBackgroundInitInteractor", false)

    /**
     * A String, kept apart from the Int that getLiveNotificationSetting reads; the two use
     * different keys.
     */
    var liveNotifyType: String by AppSettingProperty43(this, "liveNotifyType", "")

    private var _liveVisible: Boolean by AppSettingProperty44(this, "liveVisible", false)
    fun isLiveVisible(): Boolean = _liveVisible

    private var _mainPageLoaded: Boolean by AppSettingProperty44(this, "mainPageLoaded", false)
    fun setMainPageLoaded(value: Boolean) { _mainPageLoaded = value }

    private var _menaUsExploreIconUrl: String by AppSettingProperty43(this, "menaUsExploreIconUrl", "")
    fun getMenaUsExploreIconUrl(): String = _menaUsExploreIconUrl

    private var _menaUsExploreSelectedIconUrl: String by AppSettingProperty43(this, "menaUsExploreSelectedIconUrl", "")
    fun getMenaUsExploreSelectedIconUrl(): String = _menaUsExploreSelectedIconUrl

    var navigationBarBackgroundImg: String by AppSettingProperty43(this, "navigationBarBackgroundImg", "")

    private var _newCommentUiEnabled: Boolean by AppSettingProperty44(this, "newCommentUiEnabled", false)
    fun isNewCommentUiEnabled(): Boolean = _newCommentUiEnabled

    private var _newsIconUrl: String by AppSettingProperty43(this, "newsIconUrl", "")
    fun getNewsIconUrl(): String = _newsIconUrl

    private var _newsImageUrl: String by AppSettingProperty43(this, "newsImageUrl", "")
    fun getNewsImageUrl(): String = _newsImageUrl

    private var _newsSelectedIconUrl: String by AppSettingProperty43(this, "newsSelectedIconUrl", "")
    fun getNewsSelectedIconUrl(): String = _newsSelectedIconUrl

    private var _newUserGuideDone: Boolean by AppSettingProperty44(this, "newUserGuideDone", false)
    fun setNewUserGuideDone(value: Boolean) { _newUserGuideDone = value }

    /**
     * Both a getter and a setter are exposed, so outside code can read and write this value as it
     * would a public var.
     */
    private var _notificationEnabled: Boolean by AppSettingProperty44(this, "notificationEnabled", false)
    fun isNotificationEnabled(): Boolean = _notificationEnabled
    fun setNotificationEnabled(value: Boolean) { _notificationEnabled = value }

    var notificationsIconImg: String by AppSettingProperty43(this, "notificationsIconImg", "")

    private var _otherRegionExploreIconUrl: String by AppSettingProperty43(this, "otherRegionExploreIconUrl", "")
    fun getOtherRegionExploreIconUrl(): String = _otherRegionExploreIconUrl

    private var _otherRegionExploreSelectedIconUrl: String by AppSettingProperty43(this, "otherRegionExploreSelectedIconUrl", "")
    fun getOtherRegionExploreSelectedIconUrl(): String = _otherRegionExploreSelectedIconUrl

    private var _pkAlivePollingEnabled: Boolean by AppSettingProperty44(this, "pkAlivePollingEnabled", false)
    fun isPkAlivePollingEnabled(): Boolean = _pkAlivePollingEnabled

    var pkAnimationPrefix: String by AppSettingProperty43(this, "pkAnimationPrefix", "")

    var pkApiIntervalMilliSeconds: Long by AppSettingSpecialInlinedCreateProperty64(this, "pkApiIntervalMilliSeconds", 0L)

    /**
     * A nullable PKConfig stored through AppSettingProperty30, so readers must handle null.
     */
    var pkConfig: PKConfig? by AppSettingProperty30(this, "pkConfig", null)

    /**
     * An Int under the key "pkCountdownSecond". _pkCountdownSeconds below is a Long under
     * "pkCountdownSeconds"; the two keys differ only by the trailing s.
     */
    var pkCountdownSecond: Int by AppSettingProperty41(this, "pkCountdownSecond", 0)

    private var _pkCountdownSeconds: Long by AppSettingSpecialInlinedCreateProperty64(this, "pkCountdownSeconds", 0L)
    fun getPkCountdownSeconds(): Long = _pkCountdownSeconds

    /**
     * createProperty infers Int from the 0 and the declared type.
     */
    var pkDisplayIconType: Int by createProperty("pkDisplayIconType", 0)

    private var _pkEnabled: Boolean by AppSettingProperty44(this, "pkEnabled", false)
    fun isPkEnabled(): Boolean = _pkEnabled

    var pkEnableViewer: Boolean by AppSettingProperty44(this, "pkEnableViewer", false)

    private var _pkFilterDuration: Long by AppSettingSpecialInlinedCreateProperty64(this, "pkFilterDuration", 0L)
    fun getPkFilterDuration(): Long = _pkFilterDuration

    var pkKeepAliveEnabled: Boolean by AppSettingProperty44(this, "pkKeepAliveEnabled", false)

    /**
     * The var already produces a JVM getPkMode, so the explicit getter is renamed getPkModeValue
     * for Java. In Kotlin, getPkMode() and pkMode read the same value.
     */
    var pkMode: Int by AppSettingProperty41(this, "pkMode", 0)
    @JvmName("getPkModeValue") fun getPkMode(): Int = pkMode

    var pkRewardSecond: Int by AppSettingProperty41(this, "pkRewardSecond", 0)

    private var _pkStartAnimationDuration: Long by AppSettingSpecialInlinedCreateProperty64(this, "pkStartAnimationDuration", 0L)
    fun getPkStartAnimationDuration(): Long = _pkStartAnimationDuration

    private var _pollingIntervalMs: Long by AppSettingSpecialInlinedCreateProperty64(this, "pollingIntervalMs", 0L)
    fun getPollingIntervalMs(): Long = _pollingIntervalMs

    private var _postNotificationEnabled: Boolean by AppSettingProperty44(this, "postNotificationEnabled", false)
    fun isPostNotificationEnabled(): Boolean = _postNotificationEnabled

    /**
     * A public var under the key "postPushEnabled", separate from the private
     * postNotificationEnabled setting above.
     */
    var isPostPushEnabled: Boolean by AppSettingProperty44(this, "postPushEnabled", false)

    var profileIconActiveImg: String by AppSettingProperty43(this, "profileIconActiveImg", "")

    var profileIconDisabledImg: String by AppSettingProperty43(this, "profileIconDisabledImg", "")

    private var _profileIconUrl: String by AppSettingProperty43(this, "profileIconUrl", "")
    fun getProfileIconUrl(): String = _profileIconUrl

    private var _profileSelectedIconUrl: String by AppSettingProperty43(this, "profileSelectedIconUrl", "")
    fun getProfileSelectedIconUrl(): String = _profileSelectedIconUrl

    /**
     * Written only by setPushComment and read by getCommentNotificationSetting near the end of the
     * class.
     */
    private var _pushComment: Int by AppSettingProperty41(this, "pushComment", 0)
    fun setPushComment(value: Int) { _pushComment = value }

    /**
     * A mode Int under its own key, separate from _pushComment; like and tag have the same split
     * (pushLikeMode, pushTagMode).
     */
    var pushCommentMode: Int by AppSettingProperty41(this, "pushCommentMode", 0)

    /**
     * The third delegate with the "pushFollow" key string; setPushFollow is its only writer in
     * this class.
     */
    private var _pushFollow: Boolean by AppSettingProperty44(this, "pushFollow", false)
    fun setPushFollow(value: Boolean) { _pushFollow = value }

    /**
     * Its key is "pushFollowEnabled", not "pushFollow", so it is not one of the three delegates
     * that share that key string.
     */
    var pushFollowEnabled: Boolean by AppSettingProperty44(this, "pushFollowEnabled", false)

    private var _pushLike: Int by AppSettingProperty41(this, "pushLike", 0)
    fun setPushLike(value: Int) { _pushLike = value }

    var pushLikeMode: Int by AppSettingProperty41(this, "pushLikeMode", 0)

    var pushNotificationEnabled: Boolean by AppSettingProperty44(this, "pushNotificationEnabled", false)

    /**
     * Kept as a raw String with a getter and a setter, so callers do any parsing.
     * pullStreamReconnectConfig, by contrast, is held as a PullStreamReconnectConfigModel through
     * createProperty.
     */
    private var _pushStreamReconnectConfig: String by AppSettingProperty43(this, "pushStreamReconnectConfig", "")
    fun getPushStreamReconnectConfig(): String = _pushStreamReconnectConfig
    fun setPushStreamReconnectConfig(value: String) { _pushStreamReconnectConfig = value }

    var pushSystemNotifEnabled: Boolean by AppSettingProperty44(this, "pushSystemNotifEnabled", false)

    private var _pushTag: Int by AppSettingProperty41(this, "pushTag", 0)
    fun setPushTag(value: Int) { _pushTag = value }

    var pushTagMode: Int by AppSettingProperty41(this, "pushTagMode", 0)

    private var _qaMode: Boolean by AppSettingProperty44(this, "qaMode", false)
    fun isQaMode(): Boolean = _qaMode

    /**
     * The current rank, read-only from outside; lastMonthRank is a separate Int that can be
     * written.
     */
    private var _rank: Int by AppSettingProperty41(this, "rank", 0)
    fun getRank(): Int = _rank

    var receivedLikeCount: Int by AppSettingProperty41(this, "receivedLikeCount", 0)

    private var _relaunchRequired: Boolean by AppSettingProperty44(this, "relaunchRequired", false)
    fun setRelaunchRequired(value: Boolean) { _relaunchRequired = value }

    /**
     * An Int seconds counter under a key separate from pkRewardSecond's.
     */
    private var _rewardCountdownSecond: Int by AppSettingProperty41(this, "rewardCountdownSecond", 0)
    fun getRewardCountdownSecond(): Int = _rewardCountdownSecond

    private var _showNewUserGuide: Boolean by AppSettingProperty44(this, "showNewUserGuide", false)
    fun setShowNewUserGuide(value: Boolean) { _showNewUserGuide = value }

    var streamerAnalyticsEnabled: Boolean by AppSettingProperty44(this, "streamerAnalyticsEnabled", false)

    /**
     * A nullable config stored through AppSettingInlinedProperty96, with both accessors exposed;
     * the viewer-side config below uses AppSettingProperty140 instead.
     */
    private var _streamerNetworkStatusConfig: StreamerNetworkStatusConfigModel? by AppSettingInlinedProperty96(this, "streamerNetworkStatusConfig", null)
    fun getStreamerNetworkStatusConfig(): StreamerNetworkStatusConfigModel? = _streamerNetworkStatusConfig
    fun setStreamerNetworkStatusConfig(value: StreamerNetworkStatusConfigModel?) { _streamerNetworkStatusConfig = value }

    /**
     * The cast gives the null literal the type StreamProfileConfig? instead of Nothing?, so the
     * delegate is built for that type.
     */
    var streamProfileConfig: StreamProfileConfig? by createProperty("streamProfileConfig", null as StreamProfileConfig?)

    /**
     * LinkedHashMap keeps its entries in insertion order when iterated; the declared type passes
     * that order and mutability on to callers.
     */
    var streamProfileHistory: LinkedHashMap<String, Int> by createProperty("streamProfileHistory", LinkedHashMap<String, Int>())

    /**
     * A nullable list stored through StreamProfileModelListProperty; readers get null and an empty
     * list as different values.
     */
    var streamProfileList: List<StreamProfileModel>? by StreamProfileModelListProperty(this, "streamProfileList", null)

    private var _systemOverloaded: Boolean by AppSettingProperty44(this, "systemOverloaded", false)
    fun isSystemOverloaded(): Boolean = _systemOverloaded

    var thisMonthPoint: Long by AppSettingSpecialInlinedCreateProperty64(this, "thisMonthPoint", 0L)
    @JvmName("setThisMonthPointValue") fun setThisMonthPoint(value: Long) { thisMonthPoint = value }

    var thisMonthStreamDuration: Long by AppSettingSpecialInlinedCreateProperty64(this, "thisMonthStreamDuration", 0L)
    @JvmName("setThisMonthStreamDurationValue") fun setThisMonthStreamDuration(value: Long) { thisMonthStreamDuration = value }

    private var _tvTabJpColor: String by AppSettingProperty43(this, "tvTabJpColor", "")
    fun getTvTabJpColor(): String = _tvTabJpColor

    private var _underMaintenance: Boolean by AppSettingProperty44(this, "underMaintenance", false)
    fun isUnderMaintenance(): Boolean = _underMaintenance

    /**
     * UnityVrmModelBlacklistConfigModel() is evaluated once, when AppSetting is constructed, and
     * handed to createProperty; the declared type is non-null.
     */
    private var _unityVrmModelBlacklistConfig: UnityVrmModelBlacklistConfigModel by createProperty("unityVrmModelBlacklistConfig", UnityVrmModelBlacklistConfigModel())
    fun getUnityVrmModelBlacklistConfig(): UnityVrmModelBlacklistConfigModel = _unityVrmModelBlacklistConfig
    fun setUnityVrmModelBlacklistConfig(value: UnityVrmModelBlacklistConfigModel) { _unityVrmModelBlacklistConfig = value }

    var videoChatAppKey: String by AppSettingProperty43(this, "videoChatAppKey", "")

    var videoChatEnabled: Boolean by AppSettingProperty44(this, "videoChatEnabled", false)

    var videoChatFreeEnabled: Boolean by AppSettingProperty44(this, "videoChatFreeEnabled", false)

    /**
     * The min and max values for video chat are stored independently, so whoever writes them
     * decides any order between them.
     */
    var videoChatMaxPointPay: Int by AppSettingProperty41(this, "videoChatMaxPointPay", 0)

    var videoChatMaxValue: Int by AppSettingProperty41(this, "videoChatMaxValue", 0)

    var videoChatMinLevelRequired: Int by AppSettingProperty41(this, "videoChatMinLevelRequired", 0)

    var videoChatMinPointPay: Int by AppSettingProperty41(this, "videoChatMinPointPay", 0)

    var videoChatMinValue: Int by AppSettingProperty41(this, "videoChatMinValue", 0)

    var videoChatTimeoutSeconds: Int by AppSettingProperty41(this, "videoChatTimeoutSeconds", 0)

    var videoIconActiveImg: String by AppSettingProperty43(this, "videoIconActiveImg", "")

    var videoIconDisabledImg: String by AppSettingProperty43(this, "videoIconDisabledImg", "")

    /**
     * A nullable viewer config with a getter and a setter; check it for null before use.
     */
    private var _viewerNetworkStatusConfig: ViewerNetworkStatusConfigModel? by AppSettingProperty140(this, "viewerNetworkStatusConfig", null)
    fun getViewerNetworkStatusConfig(): ViewerNetworkStatusConfigModel? = _viewerNetworkStatusConfig
    fun setViewerNetworkStatusConfig(value: ViewerNetworkStatusConfigModel?) { _viewerNetworkStatusConfig = value }

    private var _watchDuration: Long by AppSettingSpecialInlinedCreateProperty64(this, "watchDuration", 0L)
    fun getWatchDuration(): Long = _watchDuration

    /**
     * A plain HashMap, so its iteration order is not defined. The setter keeps its Kotlin name but
     * is called setNgbHostIpMapValue on the JVM.
     */
    var ngbHostIpMap: HashMap<String, String> by createProperty("ngbHostIpMap", HashMap())
    @JvmName("setNgbHostIpMapValue") fun setNgbHostIpMap(value: HashMap<String, String>) { ngbHostIpMap = value }

    /**
     * A non-null model whose PullStreamReconnectConfigModel() instance is created once at
     * construction, so Kotlin readers need no null check.
     */
    var pullStreamReconnectConfig: PullStreamReconnectConfigModel by createProperty("pullStreamReconnectConfig", PullStreamReconnectConfigModel())

    /**
     * A plain null here; the type comes from the declared EDConstant.DecayedConfigWrapper? type,
     * unlike the cast used for streamProfileConfig.
     */
    private var _edDecayPolicy: EDConstant.DecayedConfigWrapper? by createProperty("edDecayPolicy", null)
    fun getEdDecayPolicy(): EDConstant.DecayedConfigWrapper? = _edDecayPolicy
    fun setEdDecayPolicy(value: EDConstant.DecayedConfigWrapper?) { _edDecayPolicy = value }

    /**
     * A nullable model with both accessors; setGpuPoorPerformanceModel also accepts null.
     */
    private var _gpuPoorPerformanceModel: GpuPoorPerformanceModel? by createProperty("gpuPoorPerformanceModel", null)
    fun getGpuPoorPerformanceModel(): GpuPoorPerformanceModel? = _gpuPoorPerformanceModel
    fun setGpuPoorPerformanceModel(value: GpuPoorPerformanceModel?) { _gpuPoorPerformanceModel = value }

    // the comment notification choice the rows store with setPushComment (0 off, 1 followers, 2 everyone)
    fun getCommentNotificationSetting(): Int = _pushComment

    // the like notification choice the rows store with setLikeNotifyType (0 off) and setPushLike (1 friends, 2 all)
    fun getLikeNotificationSetting(): Int = _pushLike

    /**
     * An Int that is read-only from outside, unlike liveNotifyType, which is a public String var.
     */
    private var _liveNotificationSetting: Int by createProperty("liveNotificationSetting", 0)
    fun getLiveNotificationSetting(): Int = _liveNotificationSetting

    // Values the Java callers store and read under these names (session 8)
    private var _leaderboardCategoryList: ArrayList<String> by createProperty("leaderboardCategoryList", ArrayList<String>())
    /**
     * Exposed as ArrayList, a mutable type; this class has no setter for the list.
     */
    fun getLeaderboardCategoryList(): ArrayList<String> = _leaderboardCategoryList

    /** The sign-in providers of the config's auth section, read back by getAuthTypeList. */
    fun setAuthProviders(value: List<Int>) { _authTypeList = value }

    /**
     * A Float, unlike the Double monthlyTotalRevenue and dailyTotalRevenue; only a setter is
     * exposed.
     */
    private var _totalRevenue: Float by createProperty("totalRevenue", 0f)
    fun setTotalRevenue(value: Float) { _totalRevenue = value }

    /**
     * A setter-only Float, like _totalRevenue.
     */
    private var _totalReward: Float by createProperty("totalReward", 0f)
    fun setTotalReward(value: Float) { _totalReward = value }
}
