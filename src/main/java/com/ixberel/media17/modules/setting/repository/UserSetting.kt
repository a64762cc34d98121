/*
 * Keeps the signed-in user's per-account settings in the repository that BaseSettingRepository
 * opens under Name.User with the given Gson. Every setting is a delegated property whose delegate
 * receives this repository, a storage key and a default, so each read or write of a property goes
 * through that delegate to the stored value under its key. Many settings are private backing
 * properties wrapped by get, set or is functions, which gives callers method-style access. Several
 * public names share one stored key (userId, point, name, region, loginToken, phoneVerifyRequestId
 * and isoCode), so a write through any alias changes what all its partners read. Other settings
 * with near-identical names use separate keys, and writing one does not update the rest.
 */
package com.ixberel.media17.modules.setting.repository

import com.ixberel.media17.modules.limitedgoods.model.GoodRuleModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.VipGroupModel
import com.ixberel.media17.model.TraceRouteModel
import com.ixberel.media17.model.PingModel
import com.google.gson.Gson
import com.ixberel.media17.model.GameItemModel
import com.ixberel.media17.model.PokeKeyInfoModel
import com.ixberel.media17.model.TVSubtabModel
import com.ixberel.media17.modules.guestmode.model.GuestModeReqularPNModels
import com.ixberel.media17.modules.guestmode.model.GuestModeShowNewUserDialogModel
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointPrizeDeliveryInfoModel
import com.ixberel.media17.modules.luckydraw.model.LuckyDrawConfigModel
import com.ixberel.media17.modules.streamereffect.model.StreamerBeautifyModel
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel
import com.ixberel.media17.modules.groupcall.model.GroupCallBlackList
import com.ixberel.media17.modules.loyaltyprogram.model.GloryRoadLevelModel

// Storage key of each setting: the key the code names for it where it shows one, else the property's name.
class UserSetting(gson: Gson) : BaseSettingRepository(Name.User, gson) {

    /**
     * Like every private backing property here, _abTestEnabled can be written only inside this
     * class, and this class exposes only isAbTestEnabled for it. It therefore reads its false
     * default for as long as the "abTestEnabled" key holds nothing written through some other
     * path.
     */
    private var _abTestEnabled: Boolean by UserSettingBooleanProperty338(this, "abTestEnabled", false)
    fun isAbTestEnabled(): Boolean = _abTestEnabled

    /**
     * abtestNewbieFocus and newbieFocus further down use the separate keys "abtestNewbieFocus" and
     * "newbieFocus", so setting one leaves the other at whatever it held.
     */
    var abtestNewbieFocus: Boolean by UserSettingBooleanProperty338(this, "abtestNewbieFocus", false)

    var abtestNewbieGuide: Boolean by UserSettingBooleanProperty338(this, "abtestNewbieGuide", false)

    /**
     * The default is the empty string, not null, so a caller checking for a missing token must
     * test for emptiness. accessToken, authToken, loginToken, refreshToken, streamToken and
     * userToken are six separate keys; token is the only alias and it shares loginToken's key.
     */
    var accessToken: String by UserSettingStringProperty341(this, "accessToken", "")

    /**
     * The Kotlin name carries an "is" prefix, but the storage key does not: the value lives under
     * "accompanyEnabled".
     */
    var isAccompanyEnabled: Boolean by UserSettingBooleanProperty338(this, "accompanyEnabled", false)

    /**
     * Admin status is stored as an Int, not a Boolean, so the isAdmin property and both functions
     * below translate between the number and a flag.
     */
    private var _admin: Int by UserSettingProperty210(this, "admin", 0)
    /**
     * Only a stored 1 reads as true, so 0, 2 or -1 all read false. Writing true stores 1 and
     * writing false stores 0.
     */
    var isAdmin: Boolean
        get() = _admin == 1
        set(value) { _admin = if (value) 1 else 0 }
    @JvmName("isAdminValue") fun isAdmin(): Boolean = _admin == 1
    /**
     * This writes the raw Int without mapping it, so setIsAdmin(2) stores 2, which isAdmin then
     * reads as false. It does not clash with the property's own setter, which takes a Boolean and
     * is named setAdmin.
     */
    fun setIsAdmin(value: Int) { _admin = value }

    /**
     * This has no key of its own: it is recomputed from isAdmin, and so from the stored Int, on
     * every read.
     */
    val isAdminEnabled: Boolean get() = isAdmin

    private var _adultAge: Int by UserSettingProperty210(this, "adultAge", 0)
    fun getAdultAge(): Int = _adultAge

    /**
     * Write and read both go through the "afWatchLivestreamLogged" key, so a flag set once stays
     * set across instances of UserSetting on the same repository.
     */
    private var _afWatchLivestreamLogged: Boolean by UserSettingBooleanProperty338(this, "afWatchLivestreamLogged", false)
    fun isAfWatchLivestreamLogged(): Boolean = _afWatchLivestreamLogged
    fun setAfWatchLivestreamLogged(value: Boolean) { _afWatchLivestreamLogged = value }

    var ageVerificationStatus: Int by UserSettingProperty210(this, "ageVerificationStatus", 0)
    /**
     * The ageVerificationStatus property already compiles to setAgeVerificationStatus(int), so
     * this same-named function is renamed to setAgeVerificationStatusValue on the JVM. Both paths
     * write the same "ageVerificationStatus" key.
     */
    @JvmName("setAgeVerificationStatusValue") fun setAgeVerificationStatus(value: Int) { ageVerificationStatus = value }

    private var _allowPinToTop: Boolean by UserSettingBooleanProperty338(this, "allowPinToTop", false)
    fun isAllowPinToTop(): Boolean = _allowPinToTop

    private var _allowStreamerThumbnail: Boolean by UserSettingBooleanProperty338(this, "allowStreamerThumbnail", false)
    fun isAllowStreamerThumbnail(): Boolean = _allowStreamerThumbnail

    private var _animationTypeLabelEnabled: Boolean by UserSettingBooleanProperty338(this, "animationTypeLabelEnabled", false)
    fun isAnimationTypeLabelEnabled(): Boolean = _animationTypeLabelEnabled

    private var _appFlavor: String by UserSettingStringProperty341(this, "appFlavor", "")
    fun getAppFlavor(): String = _appFlavor

    var appId: String by UserSettingStringProperty341(this, "appId", "")

    var appOpenTimes: Int by UserSettingProperty210(this, "appOpenTimes", 0)

    /**
     * This and the public region property both use the "region" key, so getAppRegionCode returns
     * whatever setRegion or region last wrote, or "" if neither has.
     */
    private var _appRegionCode: String by UserSettingStringProperty341(this, "region", "") // the user's region (setRegion at sign-in)
    fun getAppRegionCode(): String = _appRegionCode

    /**
     * appStartTime and firstOpenTime use separate Long keys, both defaulting to 0L. Code comparing
     * them must treat 0 as never written.
     */
    var appStartTime: Long by UserSettingLongProperty337(this, "appStartTime", 0L)

    private var _archiveAgreed: Boolean by UserSettingBooleanProperty338(this, "archiveAgreed", false)
    fun isArchiveAgreed(): Boolean = _archiveAgreed

    private var _archiveAutoPublish: Boolean by UserSettingBooleanProperty338(this, "archiveAutoPublish", false)
    fun isArchiveAutoPublish(): Boolean = _archiveAutoPublish

    private var _archiveAutoRecording: Boolean by UserSettingBooleanProperty338(this, "archiveAutoRecording", false)
    fun isArchiveAutoRecording(): Boolean = _archiveAutoRecording

    private var _archiveEnabled: Boolean by UserSettingBooleanProperty338(this, "archiveEnabled", false)
    fun isArchiveEnabled(): Boolean = _archiveEnabled

    /**
     * The value is kept as an Int of seconds. The getters below widen it to Long without any unit
     * change.
     */
    var archiveExpiredSecond: Int by UserSettingProperty210(this, "archiveExpiredSecond", 0)

    // the config's addons.archive ExpiredSecond, read under the names its screens use
    fun getArchiveExpirySeconds(): Long = archiveExpiredSecond.toLong()
    /**
     * getArchiveKeepDuration and getArchiveKeepSeconds return exactly the same widened value as
     * getArchiveExpirySeconds. For example, a stored 86400 reads as 86400L from all three, and
     * changing archiveExpiredSecond changes all three at once.
     */
    fun getArchiveKeepDuration(): Long = archiveExpiredSecond.toLong()
    fun getArchiveKeepSeconds(): Long = archiveExpiredSecond.toLong()
    // the config's addons.archive MaxDurationSecond
    fun getArchiveMaxDuration(): Long = archiveMaxDurationSecond.toLong()

    /**
     * getArchiveMaxDuration and getArchiveMinStreamSeconds both widen this one Int, so a stored
     * 7200 reads as 7200L from each.
     */
    var archiveMaxDurationSecond: Int by UserSettingProperty210(this, "archiveMaxDurationSecond", 0)

    // MaxDurationSecond again: the set-up's archive section shows it as the hours an archive holds (its maxHours)
    fun getArchiveMinStreamSeconds(): Long = archiveMaxDurationSecond.toLong()

    private var _archiveOptIn: Boolean by UserSettingBooleanProperty338(this, "archiveOptIn", false)
    fun isArchiveOptIn(): Boolean = _archiveOptIn

    /**
     * Tutorial progress is an Int step counter that starts at 0. genrePageTutorialProgress,
     * onboardMissionTutorialProgress, selfProfileTutorialProgress and the two viewer stream-room
     * progress values each keep their own counter under their own key.
     */
    private var _archiveTutorialProgress: Int by UserSettingProperty210(this, "archiveTutorialProgress", 0)
    fun getArchiveTutorialProgress(): Int = _archiveTutorialProgress
    fun setArchiveTutorialProgress(value: Int) { _archiveTutorialProgress = value }

    private var _archiveViewDuration: Int by UserSettingProperty210(this, "archiveViewDuration", 0)
    fun getArchiveViewDuration(): Int = _archiveViewDuration
    fun setArchiveViewDuration(value: Int) { _archiveViewDuration = value }

    private var _archiveViewId: String by UserSettingStringProperty341(this, "archiveViewId", "")
    fun getArchiveViewId(): String = _archiveViewId
    fun setArchiveViewId(value: String) { _archiveViewId = value }

    var isArmyEnabled: Boolean by UserSettingBooleanProperty338(this, "armyEnabled", false)
    /**
     * This is renamed to isArmyEnabledValue to avoid a clash with the property's getter. It
     * returns the same stored "armyEnabled" value.
     */
    @JvmName("isArmyEnabledValue") fun isArmyEnabled(): Boolean = isArmyEnabled

    var armyGiftEnabled: Boolean by UserSettingBooleanProperty338(this, "armyGiftEnabled", false)
    fun isArmyGiftEnabled(): Boolean = armyGiftEnabled

    var isArmyGiftingEnabled: Boolean by UserSettingBooleanProperty338(this, "armyGiftingEnabled", false)
    @JvmName("isArmyGiftingEnabledValue") fun isArmyGiftingEnabled(): Boolean = isArmyGiftingEnabled

    /**
     * The function below is renamed to getArmyOnlyBroadcastLevelValue because the property already
     * owns the JVM name getArmyOnlyBroadcastLevel().
     */
    var armyOnlyBroadcastLevel: Int by UserSettingProperty210(this, "armyOnlyBroadcastLevel", 0)
    @JvmName("getArmyOnlyBroadcastLevelValue") fun getArmyOnlyBroadcastLevel(): Int = armyOnlyBroadcastLevel

    var armyOnlyIndex: Int by UserSettingProperty210(this, "armyOnlyIndex", 0)

    /**
     * armyOnlyRequiredRank and requiredArmyRank further down are separate keys. Code reading one
     * does not see writes to the other.
     */
    private var _armyOnlyRequiredRank: Int by UserSettingProperty210(this, "armyOnlyRequiredRank", 0)
    fun getArmyOnlyRequiredRank(): Int = _armyOnlyRequiredRank
    fun setArmyOnlyRequiredRank(value: Int) { _armyOnlyRequiredRank = value }

    private var _armyOnlyState: Int by UserSettingProperty210(this, "armyOnlyState", 0)
    fun getArmyOnlyState(): Int = _armyOnlyState

    /**
     * The army-only type is write-only from outside: setArmyOnlyType is the sole accessor, and no
     * reader of "armyOnlyType" exists in this class.
     */
    private var _armyOnlyType: String by UserSettingStringProperty341(this, "armyOnlyType", "")
    fun setArmyOnlyType(value: String) { _armyOnlyType = value }

    private var _armyOnlyWarningLevel: Int by UserSettingProperty210(this, "armyOnlyWarningLevel", 0)
    fun getArmyOnlyWarningLevel(): Int = _armyOnlyWarningLevel

    private var _armySubscribed: Boolean by UserSettingBooleanProperty338(this, "armySubscribed", false)
    fun isArmySubscribed(): Boolean = _armySubscribed

    /**
     * armySubscribeEnabled, armySubscriptionEnabled and armySubscribed are three separate Boolean
     * keys, each defaulting to false.
     */
    var isArmySubscribeEnabled: Boolean by UserSettingBooleanProperty338(this, "armySubscribeEnabled", false)
    @JvmName("isArmySubscribeEnabledValue") fun isArmySubscribeEnabled(): Boolean = isArmySubscribeEnabled

    var isArmySubscriptionEnabled: Boolean by UserSettingBooleanProperty338(this, "armySubscriptionEnabled", false)
    @JvmName("isArmySubscriptionEnabledValue") fun isArmySubscriptionEnabled(): Boolean = isArmySubscriptionEnabled

    private var _atmosPrefixMatchEnabled: Boolean by UserSettingBooleanProperty338(this, "atmosPrefixMatchEnabled", false)
    fun isAtmosPrefixMatchEnabled(): Boolean = _atmosPrefixMatchEnabled

    var authToken: String by UserSettingStringProperty341(this, "authToken", "")

    /**
     * autoRefreshInterval is an Int with a default of 0 and no unit recorded here. A caller using
     * it as an interval must handle the 0 it reads before the value is ever written.
     */
    private var _autoRefreshInterval: Int by UserSettingProperty210(this, "autoRefreshInterval", 0)
    fun getAutoRefreshInterval(): Int = _autoRefreshInterval

    var avatarId: String by UserSettingStringProperty341(this, "avatarId", "")

    var avatarUrl: String by UserSettingStringProperty341(this, "avatarUrl", "")

    /** Written from the HD-mode config when a broadcast starts. */
    var backToHdModeDuration: Int by UserSettingProperty210(this, "backToHdModeDuration", 0)

    /**
     * setBadgeCount is the only accessor, so the badge count is written here but read back only
     * through another path to the "badgeCount" key.
     */
    private var _badgeCount: Int by UserSettingProperty210(this, "badgeCount", 0)
    fun setBadgeCount(value: Int) { _badgeCount = value }

    var isBadgeEnabled: Boolean by UserSettingBooleanProperty338(this, "badgeEnabled", false)

    /**
     * The baggage-mission comment setting keeps a count, a date stored as a Long and defaulting to
     * 0L, and a delay and limit stored as Ints. The count and date have both getters and setters;
     * the delay and limit are read-only here.
     */
    private var _baggageMissionCommentCount: Int by UserSettingProperty210(this, "baggageMissionCommentCount", 0)
    fun getBaggageMissionCommentCount(): Int = _baggageMissionCommentCount
    fun setBaggageMissionCommentCount(value: Int) { _baggageMissionCommentCount = value }

    /**
     * The date is a Long defaulting to 0L, so a comparison against today's value must handle the
     * never-written 0. levelUpCommentDate uses the same shape under its own key.
     */
    private var _baggageMissionCommentDate: Long by UserSettingLongProperty337(this, "baggageMissionCommentDate", 0L)
    fun getBaggageMissionCommentDate(): Long = _baggageMissionCommentDate
    fun setBaggageMissionCommentDate(value: Long) { _baggageMissionCommentDate = value }

    private var _baggageMissionCommentDelay: Int by UserSettingProperty210(this, "baggageMissionCommentDelay", 0)
    fun getBaggageMissionCommentDelay(): Int = _baggageMissionCommentDelay

    private var _baggageMissionCommentLimit: Int by UserSettingProperty210(this, "baggageMissionCommentLimit", 0)
    fun getBaggageMissionCommentLimit(): Int = _baggageMissionCommentLimit

    /**
     * This is a Long, while the nth-live counterpart, baggageMissionNotifNthLive, is an Int kept
     * with createProperty under its own key.
     */
    var baggageMissionNotifShowUpSeconds: Long by UserSettingLongProperty337(this, "baggageMissionNotifShowUpSeconds", 0L)

    // the balance point is the user's point balance (point)
    fun setBalancePoint(value: Long) { _point = value }

    /**
     * The read and write sides both target "barrageGuideEnabled", so a guide flag set here is what
     * isBarrageGuideEnabled returns on the next read.
     */
    private var _barrageGuideEnabled: Boolean by UserSettingBooleanProperty338(this, "barrageGuideEnabled", false)
    fun isBarrageGuideEnabled(): Boolean = _barrageGuideEnabled
    fun setBarrageGuideEnabled(value: Boolean) { _barrageGuideEnabled = value }

    private var _bbfuEntryHidden: Boolean by UserSettingBooleanProperty338(this, "bbfuEntryHidden", false)
    fun isBbfuEntryHidden(): Boolean = _bbfuEntryHidden


    /**
     * The bio property already compiles to getBio() and setBio(String). The two functions below
     * are therefore renamed to getBioValue and setBioValue, while Kotlin callers still use
     * getBio() and setBio(...). Every path reads and writes the one "bio" key.
     */
    var bio: String by UserSettingStringProperty341(this, "bio", "")
    @JvmName("getBioValue") fun getBio(): String = bio
    @JvmName("setBioValue") fun setBio(value: String) { bio = value }

    /**
     * The birthday is a plain String. isBirthDay expects it in year/month/day order separated by
     * "/", and any other format makes that check return false.
     */
    var birthday: String by UserSettingStringProperty341(this, "birthday", "")
    @JvmName("getBirthdayValue") fun getBirthday(): String = birthday
    /** Today is the user's birthday: the stored "yyyy/MM/dd" birthday has today's month and day. */
    fun isBirthDay(): Boolean {
        // Splitting on "/" yields the year, month and day. "1990/07/04" gives ["1990", "07",
        // "04"], and the year is never compared.
        val parts = birthday.split("/")
        // An empty birthday splits into one part, and "1990-07-04" also gives one part. Both fail
        // this size check and return false without touching the calendar.
        if (parts.size != 3) return false
        // Calendar.getInstance uses the device's default time zone, so the day boundary for this
        // check follows the device clock and zone.
        val today = java.util.Calendar.getInstance()
        // Calendar.MONTH counts from 0, hence the + 1. toIntOrNull turns "07" into 7, which
        // matches July, because 6 + 1 = 7. A non-numeric part becomes null, never equals an Int,
        // and so reads false. A stored "2000/02/29" matches only on 29 February.
        return parts[1].toIntOrNull() == today.get(java.util.Calendar.MONTH) + 1 &&
            parts[2].toIntOrNull() == today.get(java.util.Calendar.DAY_OF_MONTH)
    }
    @JvmName("setBirthdayValue") fun setBirthday(value: String) { birthday = value }

    /**
     * birthdayVerificationStatus, ageVerificationStatus and parentalConsentState are separate Int
     * keys, each defaulting to 0.
     */
    var birthdayVerificationStatus: Int by UserSettingProperty210(this, "birthdayVerificationStatus", 0)

    private var _bottomBarHeight: Int by UserSettingProperty210(this, "bottomBarHeight", 0)
    fun getBottomBarHeight(): Int = _bottomBarHeight

    private var _bulletinBoard: String by UserSettingStringProperty341(this, "bulletinBoard", "")
    fun getBulletinBoard(): String = _bulletinBoard
    fun setBulletinBoard(value: String) { _bulletinBoard = value }

    /**
     * buyPointCount and pointPurchaseCount further down are separate Int counters under separate
     * keys.
     */
    private var _buyPointCount: Int by UserSettingProperty210(this, "buyPointCount", 0)
    fun getBuyPointCount(): Int = _buyPointCount
    fun setBuyPointCount(value: Int) { _buyPointCount = value }

    private var _cacheMode: Int by UserSettingProperty210(this, "cacheMode", 0)
    fun getCacheMode(): Int = _cacheMode

    /**
     * The getter keeps the "can" wording of the key, so it is getCanAutoPopupCoupon rather than an
     * is-style name. Both accessors use the one "canAutoPopupCoupon" key.
     */
    private var _canAutoPopupCoupon: Boolean by UserSettingBooleanProperty338(this, "canAutoPopupCoupon", false)
    fun getCanAutoPopupCoupon(): Boolean = _canAutoPopupCoupon
    fun setCanAutoPopupCoupon(value: Boolean) { _canAutoPopupCoupon = value }

    private var _cashoutFeeTipEnabled: Boolean by UserSettingBooleanProperty338(this, "cashoutFeeTipEnabled", false)
    fun isCashoutFeeTipEnabled(): Boolean = _cashoutFeeTipEnabled

    /**
     * This is a Long timestamp defaulting to 0L, so a never-synced category list reads as updated
     * at 0. Any caller comparing it against a newer time therefore treats that list as stale.
     */
    private var _categoriesUpdatedAt: Long by UserSettingLongProperty337(this, "categoriesUpdatedAt", 0L)
    fun getCategoriesUpdatedAt(): Long = _categoriesUpdatedAt
    fun setCategoriesUpdatedAt(value: Long) { _categoriesUpdatedAt = value }

    private var _certifiedStreamer: Boolean by UserSettingBooleanProperty338(this, "certifiedStreamer", false)
    fun isCertifiedStreamer(): Boolean = _certifiedStreamer

    private var _chatCtaEnabled: Boolean by UserSettingBooleanProperty338(this, "chatCtaEnabled", false)
    fun isChatCtaEnabled(): Boolean = _chatCtaEnabled

    var chatShow: Boolean by UserSettingBooleanProperty338(this, "chatShow", false)

    /**
     * Several check-in values that look numeric, such as checkInDays, checkInExp,
     * checkInRewardAmount and the animation duration and frames, are kept as Strings with a ""
     * default. A caller needing a number must parse them and handle the empty default.
     */
    var checkInDays: String by UserSettingStringProperty341(this, "checkInDays", "")

    private var _checkInDialogDisabled: Boolean by UserSettingBooleanProperty338(this, "checkInDialogDisabled", false)
    fun isCheckInDialogDisabled(): Boolean = _checkInDialogDisabled

    var checkInExp: String by UserSettingStringProperty341(this, "checkInExp", "")

    var checkInHighlightAnimationDuration: String by UserSettingStringProperty341(this, "checkInHighlightAnimationDuration", "")

    var checkInHighlightAnimationFrames: String by UserSettingStringProperty341(this, "checkInHighlightAnimationFrames", "")

    var checkInHighlightAnimationId: String by UserSettingStringProperty341(this, "checkInHighlightAnimationId", "")

    var checkInIcon: String by UserSettingStringProperty341(this, "checkInIcon", "")

    var checkInRewardAmount: String by UserSettingStringProperty341(this, "checkInRewardAmount", "")

    var checkInRewardName: String by UserSettingStringProperty341(this, "checkInRewardName", "")

    /**
     * checkInStatus is the only check-in value stored as a Boolean. The rest of the check-in group
     * is String-typed, apart from the checkInActions list and the background reward kept with
     * createProperty near the end.
     */
    var checkInStatus: Boolean by UserSettingBooleanProperty338(this, "checkInStatus", false)

    /**
     * The reader is named checkVerifyEmail without an is or get prefix. It still only reads the
     * stored flag and performs no check of its own.
     */
    private var _checkVerifyEmail: Boolean by UserSettingBooleanProperty338(this, "checkVerifyEmail", false)
    fun checkVerifyEmail(): Boolean = _checkVerifyEmail

    /**
     * clipCanCreate, clipFeatureEnabled and clipUploadEnabled are three separate Boolean keys, all
     * defaulting to false.
     */
    var clipCanCreate: Boolean by UserSettingBooleanProperty338(this, "clipCanCreate", false)

    /**
     * getClipCaptionMaxLength returns this same Int under a second name. recapCaptionLengthChar
     * and recapCaptionMaxLength, by contrast, are two separate keys.
     */
    var clipCaptionLengthChar: Int by UserSettingProperty210(this, "clipCaptionLengthChar", 0)

    fun getClipCaptionMaxLength(): Int = clipCaptionLengthChar

    /**
     * The clip cover delay and duration are Longs and the image URL is a String. All three are
     * read-only here, with a default of 0L or "".
     */
    private var _clipCoverDelaySeconds: Long by UserSettingLongProperty337(this, "clipCoverDelaySeconds", 0L)
    fun getClipCoverDelaySeconds(): Long = _clipCoverDelaySeconds

    private var _clipCoverDurationSeconds: Long by UserSettingLongProperty337(this, "clipCoverDurationSeconds", 0L)
    fun getClipCoverDurationSeconds(): Long = _clipCoverDurationSeconds

    private var _clipCoverImageUrl: String by UserSettingStringProperty341(this, "clipCoverImageUrl", "")
    fun getClipCoverImageUrl(): String = _clipCoverImageUrl

    private var _clipFeatureEnabled: Boolean by UserSettingBooleanProperty338(this, "clipFeatureEnabled", false)
    fun isClipFeatureEnabled(): Boolean = _clipFeatureEnabled

    /**
     * The clip length limits are stored as Int seconds and widened to Long on read. A stored 60
     * returns 60L, with no conversion to milliseconds.
     */
    fun getClipMaxDuration(): Long = clipMaxDurationSec.toLong()

    var clipMaxDurationSec: Int by UserSettingProperty210(this, "clipMaxDurationSec", 0)

    /**
     * clipMaxSizeMB and maxClipSize further down are separate Int keys. Writing one leaves the
     * other as it was.
     */
    var clipMaxSizeMB: Int by UserSettingProperty210(this, "clipMaxSizeMB", 0)

    fun getClipMinDuration(): Long = clipMinDurationSec.toLong()

    var clipMinDurationSec: Int by UserSettingProperty210(this, "clipMinDurationSec", 0)

    private var _clipUploadEnabled: Boolean by UserSettingBooleanProperty338(this, "clipUploadEnabled", false)
    fun isClipUploadEnabled(): Boolean = _clipUploadEnabled

    /**
     * The club live comment and the comment chat CTA flag below have setters only, so nothing in
     * this class reads them back.
     */
    private var _clubLiveComment: String by UserSettingStringProperty341(this, "clubLiveComment", "")
    fun setClubLiveComment(value: String) { _clubLiveComment = value }

    private var _commentChatCtaSeen: Boolean by UserSettingBooleanProperty338(this, "commentChatCtaSeen", false)
    fun setCommentChatCtaSeen(value: Boolean) { _commentChatCtaSeen = value }

    /**
     * The property's setter already compiles to setCommentOver1Sent(boolean), so this function is
     * renamed to setCommentOver1SentValue. Both write "commentOver1Sent".
     */
    var isCommentOver1Sent: Boolean by UserSettingBooleanProperty338(this, "commentOver1Sent", false)
    @JvmName("setCommentOver1SentValue") fun setCommentOver1Sent(value: Boolean) { isCommentOver1Sent = value }

    private var _commentRegionVisible: Boolean by UserSettingBooleanProperty338(this, "commentRegionVisible", false)
    fun isCommentRegionVisible(): Boolean = _commentRegionVisible

    private var _configKey: String by UserSettingStringProperty341(this, "configKey", "")
    fun getConfigKey(): String = _configKey

    /**
     * connectTimeoutExecuteDuration is a Long and connectTimeoutNonFatalEnabled is a Boolean, kept
     * under their own keys.
     */
    var connectTimeoutExecuteDuration: Long by UserSettingLongProperty337(this, "connectTimeoutExecuteDuration", 0L)

    var connectTimeoutNonFatalEnabled: Boolean by UserSettingBooleanProperty338(this, "connectTimeoutNonFatalEnabled", false)

    private var _continuousFollowExp: Boolean by UserSettingBooleanProperty338(this, "continuousFollowExp", false)
    fun isContinuousFollowExp(): Boolean = _continuousFollowExp

    /**
     * "count" and "limit" further down are short, generic key names. Any other setting in this
     * repository that uses the same key name would share the value.
     */
    private var _count: Int by UserSettingProperty210(this, "count", 0)
    fun getCount(): Int = _count

    /**
     * country, countryCode, countryName, countryRegion, currentCountry and ipCountry are six
     * separate String keys. Updating one does not update the others.
     */
    private var _country: String by UserSettingStringProperty341(this, "country", "")
    fun getCountry(): String = _country

    /**
     * The calling code is write-only here, and phoneTwoDigitIso further down is its own separate
     * key.
     */
    private var _countryCallingCode: String by UserSettingStringProperty341(this, "countryCallingCode", "")
    fun setCountryCallingCode(value: String) { _countryCallingCode = value }

    var countryCode: String by UserSettingStringProperty341(this, "countryCode", "")

    var countryName: String by UserSettingStringProperty341(this, "countryName", "")

    var countryRegion: String by UserSettingStringProperty341(this, "countryRegion", "")

    /**
     * The survey state is spread over String flags, Long start times and Boolean closed and
     * finished flags. Some have only setters: first question flag, finished and touch time. Others
     * have only getters: main question flag.
     */
    private var _csatAnsweredQuests: String by UserSettingStringProperty341(this, "csatAnsweredQuests", "")
    fun getCsatAnsweredQuests(): String = _csatAnsweredQuests
    fun setCsatAnsweredQuests(value: String) { _csatAnsweredQuests = value }

    /**
     * Both survey start times are Longs defaulting to 0L, so a caller computing elapsed time from
     * them must treat 0 as never started.
     */
    private var _csatDisplayStartTime: Long by UserSettingLongProperty337(this, "csatDisplayStartTime", 0L)
    fun getCsatDisplayStartTime(): Long = _csatDisplayStartTime
    fun setCsatDisplayStartTime(value: Long) { _csatDisplayStartTime = value }

    private var _csatFirstQuestionFlag: String by UserSettingStringProperty341(this, "csatFirstQuestionFlag", "")
    fun setCsatFirstQuestionFlag(value: String) { _csatFirstQuestionFlag = value }

    private var _csatFollowQuestionId: String by UserSettingStringProperty341(this, "csatFollowQuestionId", "")
    fun getCsatFollowQuestionId(): String = _csatFollowQuestionId
    fun setCsatFollowQuestionId(value: String) { _csatFollowQuestionId = value }

    private var _csatFrequencyStartTime: Long by UserSettingLongProperty337(this, "csatFrequencyStartTime", 0L)
    fun getCsatFrequencyStartTime(): Long = _csatFrequencyStartTime
    fun setCsatFrequencyStartTime(value: Long) { _csatFrequencyStartTime = value }

    private var _csatMainQuestionFlag: String by UserSettingStringProperty341(this, "csatMainQuestionFlag", "")
    fun getCsatMainQuestionFlag(): String = _csatMainQuestionFlag

    private var _csatSurveyClosed: Boolean by UserSettingBooleanProperty338(this, "csatSurveyClosed", false)
    fun isCsatSurveyClosed(): Boolean = _csatSurveyClosed
    fun setCsatSurveyClosed(value: Boolean) { _csatSurveyClosed = value }

    private var _csatSurveyFinished: Boolean by UserSettingBooleanProperty338(this, "csatSurveyFinished", false)
    fun setCsatSurveyFinished(value: Boolean) { _csatSurveyFinished = value }

    /**
     * The touch time is kept as a String rather than a Long, unlike the two start times above. A
     * caller comparing it numerically must parse it first.
     */
    private var _csatTouchTime: String by UserSettingStringProperty341(this, "csatTouchTime", "")
    fun setCsatTouchTime(value: String) { _csatTouchTime = value }

    /**
     * setCurrency is an extra writer for currencyCode. Its name differs from the property's own
     * setter, setCurrencyCode, so no renaming is needed.
     */
    fun setCurrency(value: String) { currencyCode = value }

    var currencyCode: String by UserSettingStringProperty341(this, "currencyCode", "")

    /**
     * The currency initialised flag is write-only in this class.
     */
    private var _currencyInitialized: Boolean by UserSettingBooleanProperty338(this, "currencyInitialized", false)
    fun setCurrencyInitialized(value: Boolean) { _currencyInitialized = value }

    private var _currentClipId: String by UserSettingStringProperty341(this, "currentClipId", "")
    fun getCurrentClipId(): String = _currentClipId

    private var _currentCountry: String by UserSettingStringProperty341(this, "currentCountry", "")
    fun getCurrentCountry(): String = _currentCountry

    private var _currentPrizeImgUrl: String by UserSettingStringProperty341(this, "currentPrizeImgUrl", "")
    fun getCurrentPrizeImgUrl(): String = _currentPrizeImgUrl

    private var _currentPrizeName: String by UserSettingStringProperty341(this, "currentPrizeName", "")
    fun getCurrentPrizeName(): String = _currentPrizeName

    /**
     * This default is the text "0" rather than "", so an unset prize number parses to 0 instead of
     * failing. currentSpItemAnimSize and loginDays use the same "0" default.
     */
    private var _currentPrizeNum: String by UserSettingStringProperty341(this, "currentPrizeNum", "0")
    fun getCurrentPrizeNum(): String = _currentPrizeNum

    private var _currentRegion: String by UserSettingStringProperty341(this, "currentRegion", "")
    fun getCurrentRegion(): String = _currentRegion

    private var _currentSpItemAnimName: String by UserSettingStringProperty341(this, "currentSpItemAnimName", "")
    fun getCurrentSpItemAnimName(): String = _currentSpItemAnimName

    /**
     * The special-item animation size, like its fps further down, is a numeric value stored as
     * text with a "0" default.
     */
    private var _currentSpItemAnimSize: String by UserSettingStringProperty341(this, "currentSpItemAnimSize", "0")
    fun getCurrentSpItemAnimSize(): String = _currentSpItemAnimSize

    private var _currentSpItemIconUrl: String by UserSettingStringProperty341(this, "currentSpItemIconUrl", "")
    fun getCurrentSpItemIconUrl(): String = _currentSpItemIconUrl

    /**
     * The property has no storage of its own: both accessors go through userId, so the value lives
     * under the "userId" key.
     */
    var currentUserId: String // the signed-in user's id: one stored key with userId, which sign-in writes
        get() = userId
        set(value) { userId = value }
    fun getCurrentUserID(): String = currentUserId
    @JvmName("getCurrentUserIdValue") fun getCurrentUserId(): String = currentUserId

    /**
     * debugEnabled, debugMode, debugModeEnabled, developer and developerMode are five separate
     * Boolean keys, each defaulting to false and each read by its own function.
     */
    private var _debugEnabled: Boolean by UserSettingBooleanProperty338(this, "debugEnabled", false)
    fun isDebugEnabled(): Boolean = _debugEnabled

    private var _debugMode: Boolean by UserSettingBooleanProperty338(this, "debugMode", false)
    fun isDebugMode(): Boolean = _debugMode

    private var _debugModeEnabled: Boolean by UserSettingBooleanProperty338(this, "debugModeEnabled", false)
    fun isDebugModeEnabled(): Boolean = _debugModeEnabled

    var debugStreamer: Boolean by UserSettingBooleanProperty338(this, "debugStreamer", false)

    /**
     * defaultTabEnum and defaultTabId are separate Int keys, both defaulting to 0.
     */
    var defaultTabEnum: Int by UserSettingProperty210(this, "defaultTabEnum", 0)

    private var _defaultTabId: Int by UserSettingProperty210(this, "defaultTabId", 0)
    fun getDefaultTabId(): Int = _defaultTabId

    private var _developer: Boolean by UserSettingBooleanProperty338(this, "developer", false)
    fun isDeveloper(): Boolean = _developer

    private var _developerMode: Boolean by UserSettingBooleanProperty338(this, "developerMode", false)
    fun isDeveloperMode(): Boolean = _developerMode

    /**
     * deviceId and deviceUuid are separate String keys. getUserUUid further down does not read
     * either of them.
     */
    var deviceId: String by UserSettingStringProperty341(this, "deviceId", "")

    var deviceUuid: String by UserSettingStringProperty341(this, "deviceUuid", "")

    /**
     * The getter is renamed to getDisplayNameValue because the property already compiles to
     * getDisplayName(). displayName, userDisplayName and name are three separate keys.
     */
    var displayName: String by UserSettingStringProperty341(this, "displayName", "")
    @JvmName("getDisplayNameValue") fun getDisplayName(): String = displayName

    /**
     * Both functions are renamed to getEmailValue and setEmailValue for the same reason as the bio
     * pair, because the property owns getEmail() and setEmail(String).
     */
    var email: String by UserSettingStringProperty341(this, "email", "")
    @JvmName("getEmailValue") fun getEmail(): String = email
    @JvmName("setEmailValue") fun setEmail(value: String) { email = value }

    /**
     * emailApproval and isEnableEmailApproval, which uses the key "enableEmailApproval", are
     * separate Boolean keys. The prompt flag below is a third key.
     */
    var emailApproval: Boolean by UserSettingBooleanProperty338(this, "emailApproval", false)
    @JvmName("setEmailApprovalValue") fun setEmailApproval(value: Boolean) { emailApproval = value }

    private var _emailApprovalPromptEnabled: Boolean by UserSettingBooleanProperty338(this, "emailApprovalPromptEnabled", false)
    fun isEmailApprovalPromptEnabled(): Boolean = _emailApprovalPromptEnabled

    /**
     * The email state is an Int with no mapping here, unlike isAdmin. Callers get the raw number,
     * 0 by default.
     */
    private var _emailState: Int by UserSettingProperty210(this, "emailState", 0)
    fun getEmailState(): Int = _emailState

    /**
     * The email verification request id has a getter and a setter on its own key. It is unrelated
     * to the phone request ids further down.
     */
    private var _emailVerificationRequestId: String by UserSettingStringProperty341(this, "emailVerificationRequestId", "")
    fun getEmailVerificationRequestId(): String = _emailVerificationRequestId
    fun setEmailVerificationRequestId(value: String) { _emailVerificationRequestId = value }

    /**
     * The setter function is renamed to setEmailVerifiedValue because the property's setter
     * already compiles to setEmailVerified(boolean).
     */
    var isEmailVerified: Boolean by UserSettingBooleanProperty338(this, "emailVerified", false)
    @JvmName("setEmailVerifiedValue") fun setEmailVerified(value: Boolean) { isEmailVerified = value }

    var isEnableEmailApproval: Boolean by UserSettingBooleanProperty338(this, "enableEmailApproval", false)

    /**
     * The end-live backup is stored as one String, and this class does not parse it.
     */
    private var _endLiveBackup: String by UserSettingStringProperty341(this, "endLiveBackup", "")
    fun getEndLiveBackup(): String = _endLiveBackup
    fun setEndLiveBackup(value: String) { _endLiveBackup = value }

    var endStreamRedirectCountdown: Int by UserSettingProperty210(this, "endStreamRedirectCountdown", 0)

    private var _eventOnBoardingShown: Boolean by UserSettingBooleanProperty338(this, "eventOnBoardingShown", false)
    fun isEventOnBoardingShown(): Boolean = _eventOnBoardingShown

    /**
     * Experience is a Long while level is an Int. The getter is renamed to getExperienceValue to
     * avoid clashing with the property's getExperience().
     */
    var experience: Long by UserSettingLongProperty337(this, "experience", 0L)
    @JvmName("getExperienceValue") fun getExperience(): Long = experience

    /**
     * explorePageVersion is read-only here, while exploreVersion has a public property. They use
     * separate keys.
     */
    private var _explorePageVersion: Int by UserSettingProperty210(this, "explorePageVersion", 0)
    fun getExplorePageVersion(): Int = _explorePageVersion

    var exploreVersion: Int by UserSettingProperty210(this, "exploreVersion", 0)
    @JvmName("getExploreVersionValue") fun getExploreVersion(): Int = exploreVersion

    /**
     * Each model file keeps its URL and MD5 under separate keys. A caller downloading a model
     * should read both from the same pair. The sense-time-prefixed keys further down are yet
     * another set and are not linked to these.
     */
    var faceExtraModelMd5: String by UserSettingStringProperty341(this, "faceExtraModelMd5", "")

    var faceExtraModelUrl: String by UserSettingStringProperty341(this, "faceExtraModelUrl", "")

    var faceModelMd5: String by UserSettingStringProperty341(this, "faceModelMd5", "")

    var faceModelUrl: String by UserSettingStringProperty341(this, "faceModelUrl", "")

    var faceOcclusionModelMd5: String by UserSettingStringProperty341(this, "faceOcclusionModelMd5", "")

    var faceOcclusionModelUrl: String by UserSettingStringProperty341(this, "faceOcclusionModelUrl", "")

    /**
     * featuresConfig and featuresJson are raw strings. This class does not parse them, so a
     * malformed value surfaces only at the caller that parses it.
     */
    var featuresConfig: String by UserSettingStringProperty341(this, "featuresConfig", "")

    var featuresJson: String by UserSettingStringProperty341(this, "featuresJson", "")

    private var _firebaseTrackTime: Long by UserSettingLongProperty337(this, "firebaseTrackTime", 0L)
    fun getFirebaseTrackTime(): Long = _firebaseTrackTime

    private var _firebaseViewDurationSent: Boolean by UserSettingBooleanProperty338(this, "firebaseViewDurationSent", false)
    fun isFirebaseViewDurationSent(): Boolean = _firebaseViewDurationSent
    fun setFirebaseViewDurationSent(value: Boolean) { _firebaseViewDurationSent = value }

    var firstCommentTimeSeconds: Long by UserSettingLongProperty337(this, "firstCommentTimeSeconds", 0L)

    /**
     * This property is built with createProperty instead of the String delegate used nearby, but
     * it still takes the key "firstDecoStickerContent" and defaults to "". It has a setter only.
     */
    private var _firstDecoStickerContent: String by createProperty("firstDecoStickerContent", "")
    fun setFirstDecoStickerContent(value: String) { _firstDecoStickerContent = value }

    var firstOpenTime: Long by UserSettingLongProperty337(this, "firstOpenTime", 0L)

    /**
     * firstPurchaseLogged and hasLoggedFirstPurchase further down are separate Boolean keys.
     * isFirstPurchaseLogged reads only this one.
     */
    private var _firstPurchaseLogged: Boolean by UserSettingBooleanProperty338(this, "firstPurchaseLogged", false)
    fun isFirstPurchaseLogged(): Boolean = _firstPurchaseLogged
    fun setFirstPurchaseLogged(value: Boolean) { _firstPurchaseLogged = value }

    /**
     * followAskState, followReminderState, followReminderSwitch, followReminderMode and
     * followReminder are all separate Int keys.
     */
    private var _followAskState: Int by UserSettingProperty210(this, "followAskState", 0)
    fun getFollowAskState(): Int = _followAskState

    /**
     * Both functions are renamed to getFollowCountValue and setFollowCountValue because
     * followCount already compiles to getFollowCount() and setFollowCount(int).
     */
    var followCount: Int by UserSettingProperty210(this, "followCount", 0)
    @JvmName("getFollowCountValue") fun getFollowCount(): Int = followCount
    @JvmName("setFollowCountValue") fun setFollowCount(value: Int) { followCount = value }

    private var _followCountEnabled: Boolean by UserSettingBooleanProperty338(this, "followCountEnabled", false)
    fun isFollowCountEnabled(): Boolean = _followCountEnabled

    /**
     * followerCount, followCount, followingCount, savedFollowingCount and followingCountCache are
     * five separate Int keys. Writing one leaves the other four unchanged.
     */
    var followerCount: Int by UserSettingProperty210(this, "followerCount", 0)

    var followingCount: Int by UserSettingProperty210(this, "followingCount", 0)
    @JvmName("getFollowingCountValue") fun getFollowingCount(): Int = followingCount

    /**
     * The follow reminder duration is a Long with no unit recorded here. Its getter is renamed for
     * the usual clash with the property's own getter.
     */
    var followReminderDuration: Long by UserSettingLongProperty337(this, "followReminderDuration", 0L)
    @JvmName("getFollowReminderDurationValue") fun getFollowReminderDuration(): Long = followReminderDuration

    var followReminderMode: Int by UserSettingProperty210(this, "followReminderMode", 0)

    private var _followReminderState: Int by UserSettingProperty210(this, "followReminderState", 0)
    fun setFollowReminderState(value: Int) { _followReminderState = value }

    private var _followReminderSwitch: Int by UserSettingProperty210(this, "followReminderSwitch", 0)
    fun getFollowReminderSwitch(): Int = _followReminderSwitch

    private var _fullScreenEnabled: Boolean by UserSettingBooleanProperty338(this, "fullScreenEnabled", false)
    fun isFullScreenEnabled(): Boolean = _fullScreenEnabled

    var isGameCenterAnimationEnabled: Boolean by UserSettingBooleanProperty338(this, "gameCenterAnimationEnabled", false)

    private var _gameListViewed: Boolean by UserSettingBooleanProperty338(this, "gameListViewed", false)
    fun isGameListViewed(): Boolean = _gameListViewed
    fun setGameListViewed(value: Boolean) { _gameListViewed = value }

    /**
     * The setter function is renamed to setGameRedDotShownValue because the property's setter
     * already compiles to setGameRedDotShown(boolean).
     */
    var isGameRedDotShown: Boolean by UserSettingBooleanProperty338(this, "gameRedDotShown", false)
    @JvmName("setGameRedDotShownValue") fun setGameRedDotShown(value: Boolean) { isGameRedDotShown = value }

    /**
     * gamesConfig is a raw String. The game item list kept with createProperty near the end is a
     * separate typed value.
     */
    var gamesConfig: String by UserSettingStringProperty341(this, "gamesConfig", "")

    private var _gameStreamCoverEnabled: Boolean by UserSettingBooleanProperty338(this, "gameStreamCoverEnabled", false)
    fun isGameStreamCoverEnabled(): Boolean = _gameStreamCoverEnabled

    /**
     * Gender is a free String, and this class does not check it against any set of values.
     */
    var gender: String by UserSettingStringProperty341(this, "gender", "")
    @JvmName("getGenderValue") fun getGender(): String = gender
    @JvmName("setGenderValue") fun setGender(value: String) { gender = value }

    /**
     * The genre live refresh interval is in seconds according to its name. The engagement limit is
     * an Int counter with a default of 0.
     */
    var genreLiveEngagementLimit: Int by UserSettingProperty210(this, "genreLiveEngagementLimit", 0)

    var genreLiveRefreshSecond: Int by UserSettingProperty210(this, "genreLiveRefreshSecond", 0)

    var genreLiveShowPromotionArea: Boolean by UserSettingBooleanProperty338(this, "genreLiveShowPromotionArea", false)

    private var _genrePageTutorialProgress: Int by UserSettingProperty210(this, "genrePageTutorialProgress", 0)
    fun getGenrePageTutorialProgress(): Int = _genrePageTutorialProgress
    fun setGenrePageTutorialProgress(value: Int) { _genrePageTutorialProgress = value }

    private var _giftBoxEnabled: Boolean by UserSettingBooleanProperty338(this, "giftBoxEnabled", false)
    fun isGiftBoxEnabled(): Boolean = _giftBoxEnabled

    private var _giftingEnabled: Boolean by UserSettingBooleanProperty338(this, "giftingEnabled", false)
    fun isGiftingEnabled(): Boolean = _giftingEnabled

    /**
     * giftPoint is its own Int key and does not alias the Long point balance behind points and
     * userPoint. Its accessors are renamed for the usual clash.
     */
    var giftPoint: Int by UserSettingProperty210(this, "giftPoint", 0)
    @JvmName("getGiftPointValue") fun getGiftPoint(): Int = giftPoint
    @JvmName("setGiftPointValue") fun setGiftPoint(value: Int) { giftPoint = value }

    private var _giftPointsVisible: Boolean by UserSettingBooleanProperty338(this, "giftPointsVisible", false)
    fun isGiftPointsVisible(): Boolean = _giftPointsVisible

    /**
     * The gift session id is read-only here, so whatever stores it must do so through another path
     * to the "giftSessionId" key.
     */
    private var _giftSessionId: String by UserSettingStringProperty341(this, "giftSessionId", "")
    fun getGiftSessionId(): String = _giftSessionId

    var giftTabsToastDurationSecs: Int by UserSettingProperty210(this, "giftTabsToastDurationSecs", 0)

    /**
     * gloryRoadLevel is an Int, while gloryRoadLevelModel just below is a nullable object kept by
     * a different delegate under a different key.
     */
    var gloryRoadLevel: Int by UserSettingProperty210(this, "gloryRoadLevel", 0)

    // the guest register popup written from the config (setGuestRegisterPopup) is the new-user dialog read back
    private var _guestRegisterPopup: GuestModeShowNewUserDialogModel? by UserSettingProperty114(this, "guestRegisterPopup", null)
    /**
     * Writing goes through setGuestRegisterPopup and reading through
     * getGuestModeShowNewUserDialogModel. Both use "guestRegisterPopup", and with a null default
     * the reader must handle null.
     */
    fun setGuestRegisterPopup(value: GuestModeShowNewUserDialogModel?) { _guestRegisterPopup = value }
    fun getGuestModeShowNewUserDialogModel(): GuestModeShowNewUserDialogModel? = _guestRegisterPopup

    /**
     * This uses a separate delegate type, UserSettingProperty196, with a null default, so a
     * never-written model reads as null.
     */
    var gloryRoadLevelModel: GloryRoadLevelModel? by UserSettingProperty196(this, "gloryRoadLevelModel", null)

    /**
     * The setter function is renamed to setGoKartTutorialShownValue because the property's setter
     * already compiles to setGoKartTutorialShown(boolean).
     */
    var isGoKartTutorialShown: Boolean by UserSettingBooleanProperty338(this, "goKartTutorialShown", false)
    @JvmName("setGoKartTutorialShownValue") fun setGoKartTutorialShown(value: Boolean) { isGoKartTutorialShown = value }

    var goodsExchangeEnabled: Boolean by UserSettingBooleanProperty338(this, "goodsExchangeEnabled", false)
    fun isGoodsExchangeEnabled(): Boolean = goodsExchangeEnabled

    var googleLoginId: String by UserSettingStringProperty341(this, "googleLoginId", "")

    /**
     * goToLiveModelParcelableEnabled, goToLiveParcelableEnabled, goToLiveStreamModelEnabled,
     * parcelableGoToLive, parcelableIntentEnabled and parcelableLiveDataEnabled are six separate
     * Boolean keys, and none derives from another.
     */
    var goToLiveModelParcelableEnabled: Boolean by UserSettingBooleanProperty338(this, "goToLiveModelParcelableEnabled", false)

    private var _goToLiveParcelableEnabled: Boolean by UserSettingBooleanProperty338(this, "goToLiveParcelableEnabled", false)
    fun isGoToLiveParcelableEnabled(): Boolean = _goToLiveParcelableEnabled

    private var _goToLiveStreamModelEnabled: Boolean by UserSettingBooleanProperty338(this, "goToLiveStreamModelEnabled", false)
    fun isGoToLiveStreamModelEnabled(): Boolean = _goToLiveStreamModelEnabled

    /**
     * The group call block list uses its own delegate type, GroupCallBlackListSetting, with a null
     * default, so a caller must handle null before reading entries.
     */
    var groupCallBlackList: GroupCallBlackList? by GroupCallBlackListSetting(this, "groupCallBlackList", null)

    /**
     * groupCallTooltipShown and groupTooltipShown are separate keys. The first is private with
     * accessor functions; the second is a public property whose setter function is renamed.
     */
    private var _groupCallTooltipShown: Boolean by UserSettingBooleanProperty338(this, "groupCallTooltipShown", false)
    fun isGroupCallTooltipShown(): Boolean = _groupCallTooltipShown
    fun setGroupCallTooltipShown(value: Boolean) { _groupCallTooltipShown = value }

    var isGroupTooltipShown: Boolean by UserSettingBooleanProperty338(this, "groupTooltipShown", false)
    @JvmName("setGroupTooltipShownValue") fun setGroupTooltipShown(value: Boolean) { isGroupTooltipShown = value }

    /**
     * guestElapsedDays is an Int day count, and guestSignupTime is a Long under its own key.
     */
    var guestElapsedDays: Int by UserSettingProperty210(this, "guestElapsedDays", 0)

    var guestFlagsEnabled: Boolean by UserSettingBooleanProperty338(this, "guestFlagsEnabled", false)

    var guestHasNewbieGuidance: Boolean by UserSettingBooleanProperty338(this, "guestHasNewbieGuidance", false)

    var guestId: String by UserSettingStringProperty341(this, "guestId", "")

    /**
     * The guest mode flag is stored under "guestMode", without the is prefix the Kotlin name
     * carries.
     */
    var isGuestMode: Boolean by UserSettingBooleanProperty338(this, "guestMode", false)

    var guestModePNScheduled: Boolean by UserSettingBooleanProperty338(this, "guestModePNScheduled", false)

    /**
     * Each guest-mode period has a Long running total of seconds and a Boolean "done" flag under
     * separate keys. Setting the total does not set the flag, so a caller must write both.
     */
    private var _guestModeStreamingWatchPeriodDone: Boolean by UserSettingBooleanProperty338(this, "guestModeStreamingWatchPeriodDone", false)
    fun isGuestModeStreamingWatchPeriodDone(): Boolean = _guestModeStreamingWatchPeriodDone
    fun setGuestModeStreamingWatchPeriodDone(value: Boolean) { _guestModeStreamingWatchPeriodDone = value }

    private var _guestModeStreamingWatchSeconds: Long by UserSettingLongProperty337(this, "guestModeStreamingWatchSeconds", 0L)
    fun getGuestModeStreamingWatchSeconds(): Long = _guestModeStreamingWatchSeconds
    fun setGuestModeStreamingWatchSeconds(value: Long) { _guestModeStreamingWatchSeconds = value }

    /**
     * This holds a JSON array as text. saveLabelIDs further down writes into this same key, so
     * label ids and any other guest-mode list share one slot.
     */
    var guestModeStringListJson: String by UserSettingStringProperty341(this, "guestModeStringListJson", "")

    private var _guestModeUsingAppPeriodDone: Boolean by UserSettingBooleanProperty338(this, "guestModeUsingAppPeriodDone", false)
    fun isGuestModeUsingAppPeriodDone(): Boolean = _guestModeUsingAppPeriodDone
    fun setGuestModeUsingAppPeriodDone(value: Boolean) { _guestModeUsingAppPeriodDone = value }

    private var _guestModeUsingAppSeconds: Long by UserSettingLongProperty337(this, "guestModeUsingAppSeconds", 0L)
    fun getGuestModeUsingAppSeconds(): Long = _guestModeUsingAppSeconds
    fun setGuestModeUsingAppSeconds(value: Long) { _guestModeUsingAppSeconds = value }

    var guestSignupTime: Long by UserSettingLongProperty337(this, "guestSignupTime", 0L)

    private var _guideGroup: String by UserSettingStringProperty341(this, "guideGroup", "")
    fun getGuideGroup(): String = _guideGroup

    private var _guideState: String by UserSettingStringProperty341(this, "guideState", "")
    fun setGuideState(value: String) { _guideState = value }

    private var _handDrawDebugEnabled: Boolean by UserSettingBooleanProperty338(this, "handDrawDebugEnabled", false)
    fun isHandDrawDebugEnabled(): Boolean = _handDrawDebugEnabled

    /**
     * handDrawnDisplaySeconds is a Long and handDrawStickerDisplaySecond is an Int, kept under two
     * separate keys.
     */
    var handDrawnDisplaySeconds: Long by UserSettingLongProperty337(this, "handDrawnDisplaySeconds", 0L)

    var handDrawStickerDisplaySecond: Int by UserSettingProperty210(this, "handDrawStickerDisplaySecond", 0)

    /**
     * The hand model URL and MD5 form a pair like the face models above, and licenseUrl and
     * licenseMd5 form another pair.
     */
    var handModelMd5: String by UserSettingStringProperty341(this, "handModelMd5", "")

    var handModelUrl: String by UserSettingStringProperty341(this, "handModelUrl", "")

    var hasContract: Boolean by UserSettingBooleanProperty338(this, "hasContract", false)

    private var _hashtagSelected: Boolean by UserSettingBooleanProperty338(this, "hashtagSelected", false)
    // The selected hashtags under the name the streamer config uses.
    fun setHashtagSelected(value: List<HashtagModel>) { hashtagSelectedList = value }

    /**
     * The list is kept with createProperty and defaults to an empty list, so a never-written value
     * reads as no hashtags rather than null. The setter function is renamed because the property's
     * setter already compiles to setHashtagSelectedList(List).
     */
    var hashtagSelectedList: List<HashtagModel> by createProperty("hashtagSelectedList", emptyList<HashtagModel>())
    @JvmName("setHashtagSelectedListValue") fun setHashtagSelectedList(value: List<HashtagModel>) { hashtagSelectedList = value }

    /**
     * The waiting list works like the selected list, with its own key and empty default, but
     * nothing here moves entries from one list to the other.
     */
    var hashtagWaitingList: List<HashtagModel> by createProperty("hashtagWaitingList", emptyList<HashtagModel>())
    @JvmName("setHashtagWaitingListValue") fun setHashtagWaitingList(value: List<HashtagModel>) { hashtagWaitingList = value }

    /**
     * setHasLoggedFirstPurchase and setLoggedFirstPurchase both write this key, and
     * hasLoggedFirstPurchase near the end reads it.
     */
    private var _hasLoggedFirstPurchase: Boolean by UserSettingBooleanProperty338(this, "hasLoggedFirstPurchase", false)
    fun setHasLoggedFirstPurchase(value: Boolean) { _hasLoggedFirstPurchase = value }

    /**
     * The poked and published states are Ints with setters only.
     */
    private var _hasPoked: Int by UserSettingProperty210(this, "hasPoked", 0)
    fun setHasPoked(value: Int) { _hasPoked = value }

    private var _hasPublished: Int by UserSettingProperty210(this, "hasPublished", 0)
    fun setHasPublished(value: Int) { _hasPublished = value }


    /**
     * getHiddenLeaderBoard reads the Boolean "hideAllPointToLeaderboard" key.
     * showAllPointToLeaderboard further down is a separate Int key, and the two are not kept in
     * step.
     */
    fun getHiddenLeaderBoard(): Boolean = _hideAllPointToLeaderboard

    private var _hideAllPointToLeaderboard: Boolean by UserSettingBooleanProperty338(this, "hideAllPointToLeaderboard", false)
    fun setHideAllPointToLeaderboard(value: Boolean) { _hideAllPointToLeaderboard = value }

    /**
     * The period is in hours according to the name and is kept as an Int, so a caller converting
     * it to milliseconds must multiply by 3,600,000. For example, 24 hours becomes 86,400,000 ms.
     */
    var hideArmyPromotePeriodInHours: Int by UserSettingProperty210(this, "hideArmyPromotePeriodInHours", 0)

    var hideCountryList: Boolean by UserSettingBooleanProperty338(this, "hideCountryList", false)

    var hideEventOnBoard: Boolean by UserSettingBooleanProperty338(this, "hideEventOnBoard", false)
    @JvmName("setHideEventOnBoardValue") fun setHideEventOnBoard(value: Boolean) { hideEventOnBoard = value }

    var hideHotpageNewbieQuestBanner: Boolean by UserSettingBooleanProperty338(this, "hideHotpageNewbieQuestBanner", false)

    /**
     * The getter is renamed to getHighlightGiftIdValue because the property already compiles to
     * getHighlightGiftId().
     */
    var highlightGiftId: String by UserSettingStringProperty341(this, "highlightGiftId", "")
    @JvmName("getHighlightGiftIdValue") fun getHighlightGiftId(): String = highlightGiftId

    private var _homePageVariant: String by UserSettingStringProperty341(this, "homePageVariant", "")
    fun getHomePageVariant(): String = _homePageVariant

    var homeTabLogName: String by UserSettingStringProperty341(this, "homeTabLogName", "")

    /**
     * The home tabs are kept as a JSON string, and this class does not parse it.
     */
    private var _homeTabsJson: String by UserSettingStringProperty341(this, "homeTabsJson", "")
    fun getHomeTabsJson(): String = _homeTabsJson

    private var _hotLiveGuidanceGroup: String by UserSettingStringProperty341(this, "hotLiveGuidanceGroup", "")
    fun getHotLiveGuidanceGroup(): String = _hotLiveGuidanceGroup

    var hqMediaId: String by UserSettingStringProperty341(this, "hqMediaId", "")

    /**
     * The idle-mode countdown is an Int in seconds according to its name, defaulting to 0.
     */
    var idleModeCountDownTimeSec: Int by UserSettingProperty210(this, "idleModeCountDownTimeSec", 0)

    private var _inAppNotificationEnabled: Boolean by UserSettingBooleanProperty338(this, "inAppNotificationEnabled", false)
    fun isInAppNotificationEnabled(): Boolean = _inAppNotificationEnabled

    var inTraceRouteWhiteList: Boolean by UserSettingBooleanProperty338(this, "inTraceRouteWhiteList", false)

    var isInvited: Boolean by UserSettingBooleanProperty338(this, "invited", false)

    /**
     * ip, ipAddress and userIp are three separate String keys. Each reader sees only the key it
     * names.
     */
    var ip: String by UserSettingStringProperty341(this, "ip", "")

    private var _ipAddress: String by UserSettingStringProperty341(this, "ipAddress", "")
    fun getIpAddress(): String = _ipAddress

    var ipCountry: String by UserSettingStringProperty341(this, "ipCountry", "")

    private var _ipRegion: String by UserSettingStringProperty341(this, "ipRegion", "")
    fun getIpRegion(): String = _ipRegion

    /**
     * This and the public isoCode property both use "isoCode", so getIpRegionCode returns whatever
     * isoCode last wrote.
     */
    private var _ipRegionCode: String by UserSettingStringProperty341(this, "isoCode", "")
    fun getIpRegionCode(): String = _ipRegionCode

    /**
     * The getter keeps the key's "is" wording as getIsCreatePaybox. It reads the stored Boolean
     * from "isCreatePaybox".
     */
    private var _isCreatePaybox: Boolean by UserSettingBooleanProperty338(this, "isCreatePaybox", false)
    fun getIsCreatePaybox(): Boolean = _isCreatePaybox

    var isoCode: String by UserSettingStringProperty341(this, "isoCode", "")

    var joinedLeagueCount: Int by UserSettingProperty210(this, "joinedLeagueCount", 0)

    private var _laborRewardEnabled: Boolean by UserSettingBooleanProperty338(this, "laborRewardEnabled", false)
    fun getLaborRewardEnabled(): Boolean = _laborRewardEnabled

    var laborRewardSupportPremium: Boolean by UserSettingBooleanProperty338(this, "laborRewardSupportPremium", false)

    var languageCode: String by UserSettingStringProperty341(this, "languageCode", "")

    /**
     * The write side is setLastAnnouncementShownTime and the read side is getLastAnnouncementTime,
     * both on "lastAnnouncementShownTime".
     */
    private var _lastAnnouncementShownTime: Long by UserSettingLongProperty337(this, "lastAnnouncementShownTime", 0L)
    fun setLastAnnouncementShownTime(value: Long) { _lastAnnouncementShownTime = value }
    fun getLastAnnouncementTime(): Long = _lastAnnouncementShownTime

    /**
     * The last broadcast date is a String, not a Long like most times here. Both accessor
     * functions are renamed for the usual clash.
     */
    var lastBroadcastDate: String by UserSettingStringProperty341(this, "lastBroadcastDate", "")
    @JvmName("getLastBroadcastDateValue") fun getLastBroadcastDate(): String = lastBroadcastDate
    @JvmName("setLastBroadcastDateValue") fun setLastBroadcastDate(value: String) { lastBroadcastDate = value }

    var lastEndReason: Int by UserSettingProperty210(this, "lastEndReason", 0)

    /**
     * lastLiveStreamId and lastStreamId further down are separate keys, each with a setter.
     */
    private var _lastLiveStreamId: String by UserSettingStringProperty341(this, "lastLiveStreamId", "")
    fun setLastLiveStreamId(value: String) { _lastLiveStreamId = value }

    /**
     * Last login and last open are Long times with setters only. The per-chat overload of
     * setLastOpenTime writes keys of the form "lastOpenTime_" plus the chat id, so it never
     * touches this key.
     */
    private var _lastLoginTime: Long by UserSettingLongProperty337(this, "lastLoginTime", 0L)
    fun setLastLoginTime(value: Long) { _lastLoginTime = value }

    private var _lastOpenTime: Long by UserSettingLongProperty337(this, "lastOpenTime", 0L)
    fun setLastOpenTime(value: Long) { _lastOpenTime = value }

    /** Last open time of one chat room, kept per chat id. */
    fun setLastOpenTime(chatId: String?, time: Long) = put("lastOpenTime_$chatId", time)

    /** The stored user (Singleton.isSettingBlank: nobody signed in while it is empty). */
    fun getSettingValue(): String? = userId

    private var _lastStreamId: String by UserSettingStringProperty341(this, "lastStreamId", "")
    fun setLastStreamId(value: String) { _lastStreamId = value }

    /**
     * The last sync time has a getter and a setter and defaults to 0L, so a first sync compares
     * against 0.
     */
    private var _lastSyncTime: Long by UserSettingLongProperty337(this, "lastSyncTime", 0L)
    fun getLastSyncTime(): Long = _lastSyncTime
    fun setLastSyncTime(value: Long) { _lastSyncTime = value }

    private var _lastVipRenewalTimestamp: Long by UserSettingLongProperty337(this, "lastVipRenewalTimestamp", 0L)
    fun getLastVipRenewalTimestamp(): Long = _lastVipRenewalTimestamp
    fun setLastVipRenewalTimestamp(value: Long) { _lastVipRenewalTimestamp = value }

    /**
     * The latitude is stored as a Float, which keeps about seven significant digits. For example,
     * 25.0339639 comes back close to 25.033964. The delegate's type argument is given explicitly
     * as Float.
     */
    var latitude: Float by UserSettingFloatProperty157<Float>(this, "latitude", 0f)

    /**
     * launchCount, appOpenTimes and promoteLaunchCount are three separate Int counters.
     */
    private var _launchCount: Int by UserSettingProperty210(this, "launchCount", 0)
    fun getLaunchCount(): Int = _launchCount
    fun setLaunchCount(value: Int) { _launchCount = value }

    /**
     * leaderboardMonthCount is read-only here, while leaderboardNumShownMonth is a public property
     * under another key.
     */
    private var _leaderboardMonthCount: Int by UserSettingProperty210(this, "leaderboardMonthCount", 0)
    fun getLeaderboardMonthCount(): Int = _leaderboardMonthCount

    var leaderboardNumShownMonth: Int by UserSettingProperty210(this, "leaderboardNumShownMonth", 0)

    private var _leagueInfoDialogShown: Boolean by UserSettingBooleanProperty338(this, "leagueInfoDialogShown", false)
    fun isLeagueInfoDialogShown(): Boolean = _leagueInfoDialogShown
    fun setLeagueInfoDialogShown(value: Boolean) { _leagueInfoDialogShown = value }

    private var _leagueInvitationResponded: Boolean by UserSettingBooleanProperty338(this, "leagueInvitationResponded", false)
    fun setLeagueInvitationResponded(value: Boolean) { _leagueInvitationResponded = value }

    /**
     * The getter is renamed to getLeagueRegulationValue because the property already compiles to
     * getLeagueRegulation().
     */
    var leagueRegulation: Boolean by UserSettingBooleanProperty338(this, "leagueRegulation", false)
    @JvmName("getLeagueRegulationValue") fun getLeagueRegulation(): Boolean = leagueRegulation

    /**
     * level, profileLevel and gloryRoadLevel are separate Int keys. The level name just below is a
     * String kept apart from the number.
     */
    var level: Int by UserSettingProperty210(this, "level", 0)
    @JvmName("getLevelValue") fun getLevel(): Int = level

    private var _levelName: String by UserSettingStringProperty341(this, "levelName", "")
    fun getLevelName(): String = _levelName

    /**
     * The level-up comment setting has the same four parts as the baggage-mission comment setting:
     * count, date, delay and limit. Each part has its own key.
     */
    private var _levelUpCommentCount: Int by UserSettingProperty210(this, "levelUpCommentCount", 0)
    fun getLevelUpCommentCount(): Int = _levelUpCommentCount
    fun setLevelUpCommentCount(value: Int) { _levelUpCommentCount = value }

    private var _levelUpCommentDate: Long by UserSettingLongProperty337(this, "levelUpCommentDate", 0L)
    fun getLevelUpCommentDate(): Long = _levelUpCommentDate
    fun setLevelUpCommentDate(value: Long) { _levelUpCommentDate = value }

    private var _levelUpCommentDelay: Int by UserSettingProperty210(this, "levelUpCommentDelay", 0)
    fun getLevelUpCommentDelay(): Int = _levelUpCommentDelay

    private var _levelUpCommentLimit: Int by UserSettingProperty210(this, "levelUpCommentLimit", 0)
    fun getLevelUpCommentLimit(): Int = _levelUpCommentLimit

    /**
     * The level-up gift comments and notified gifts are Strings that this class does not parse.
     * The nth-live and period values are Ints.
     */
    private var _levelUpGiftComments: String by UserSettingStringProperty341(this, "levelUpGiftComments", "")
    fun getLevelUpGiftComments(): String = _levelUpGiftComments

    var levelUpGiftNotifGifts: String by UserSettingStringProperty341(this, "levelUpGiftNotifGifts", "")

    var levelUpGiftNotifNthLive: Int by UserSettingProperty210(this, "levelUpGiftNotifNthLive", 0)

    var levelUpGiftNotifPeriod: Int by UserSettingProperty210(this, "levelUpGiftNotifPeriod", 0)

    var libPhoneNumberMode: Int by UserSettingProperty210(this, "libPhoneNumberMode", 0)

    var licenseMd5: String by UserSettingStringProperty341(this, "licenseMd5", "")

    var licenseUrl: String by UserSettingStringProperty341(this, "licenseUrl", "")

    /**
     * The key is the bare word "limit", separate from pointLimit, pmLimit and the comment limits.
     */
    private var _limit: Int by UserSettingProperty210(this, "limit", 0)
    fun getLimit(): Int = _limit

    private var _limitedGoodsExchangeEnabled: Boolean by UserSettingBooleanProperty338(this, "limitedGoodsExchangeEnabled", false)
    fun isLimitedGoodsExchangeEnabled(): Boolean = goodsExchangeEnabled

    /**
     * The linked account is built with createProperty and defaults to "". This class has no setter
     * for it.
     */
    private var _linkedAccount: String by createProperty("linkedAccount", "")
    fun getLinkedAccount(): String = _linkedAccount

    /**
     * The getter is renamed to getListKeyValue because the property already compiles to
     * getListKey().
     */
    var listKey: String by UserSettingStringProperty341(this, "listKey", "")
    @JvmName("getListKeyValue") fun getListKey(): String = listKey

    var isLiveCommerceEnabled: Boolean by UserSettingBooleanProperty338(this, "liveCommerceEnabled", false)

    var liveCommerceNew: Boolean by UserSettingBooleanProperty338(this, "liveCommerceNew", false)

    /**
     * liveEndCountdown is an Int, while liveEndCountdownSeconds is a Long under a separate key.
     */
    private var _liveEndCountdown: Int by UserSettingProperty210(this, "liveEndCountdown", 0)
    fun getLiveEndCountdown(): Int = _liveEndCountdown

    var liveEndCountdownSeconds: Long by UserSettingLongProperty337(this, "liveEndCountdownSeconds", 0L)

    /**
     * The thresholds are a list of Ints kept with createProperty. The default is an empty list, so
     * a caller looping over it does nothing until it is written.
     */
    var liveFollowNotifThreshold: List<Int> by createProperty("liveFollowNotifThreshold", emptyList<Int>())

    var liveFollowWatchThreshold: Int by UserSettingProperty210(this, "liveFollowWatchThreshold", 0)

    var livePlusTabTextColor: String by UserSettingStringProperty341(this, "livePlusTabTextColor", "")

    /**
     * The live-promote display count and date form a pair. The date is a Long defaulting to 0L,
     * and the count is an Int.
     */
    var livePromoteDisplayCount: Int by UserSettingProperty210(this, "livePromoteDisplayCount", 0)

    var livePromoteDisplayDate: Long by UserSettingLongProperty337(this, "livePromoteDisplayDate", 0L)

    private var _livePromoteEnabled: Boolean by UserSettingBooleanProperty338(this, "livePromoteEnabled", false)
    fun isLivePromoteEnabled(): Boolean = _livePromoteEnabled

    private var _liveStreamId: String by UserSettingStringProperty341(this, "liveStreamId", "")
    fun getLiveStreamId(): String = _lastLiveStreamId

    private var _logcatEnabled: Boolean by UserSettingBooleanProperty338(this, "logcatEnabled", false)
    fun isLogcatEnabled(): Boolean = _logcatEnabled
    fun setLogcatEnabled(value: Boolean) { _logcatEnabled = value }

    private var _logcatUploadPending: Boolean by UserSettingBooleanProperty338(this, "logcatUploadPending", false)
    fun isLogcatUploadPending(): Boolean = _logcatUploadPending
    fun setLogcatUploadPending(value: Boolean) { _logcatUploadPending = value }

    fun setLoggedFirstPurchase(value: Boolean) { _hasLoggedFirstPurchase = value }

    /**
     * login, loginStatus and loginDays are separate keys. loginDays is numeric text with a "0"
     * default.
     */
    private var _login: Boolean by UserSettingBooleanProperty338(this, "login", false)
    fun isLogin(): Boolean = _login

    private var _loginDays: String by UserSettingStringProperty341(this, "loginDays", "0")
    fun getLoginDays(): String = _loginDays

    var loginStatus: Int by UserSettingProperty210(this, "loginStatus", 0)

    /**
     * loginToken and token further down both use the key "loginToken". Writing either, including
     * through setLoginToken, changes what the other reads.
     */
    var loginToken: String by UserSettingStringProperty341(this, "loginToken", "")
    @JvmName("setLoginTokenValue") fun setLoginToken(value: String) { loginToken = value }

    private var _longClickEnabled: Boolean by UserSettingBooleanProperty338(this, "longClickEnabled", false)
    fun isLongClickEnabled(): Boolean = _longClickEnabled

    /**
     * The longitude is stored as a Float, with the same precision limits as latitude.
     */
    var longitude: Float by UserSettingFloatProperty157<Float>(this, "longitude", 0f)

    var lowPhoneStreamer: Boolean by UserSettingBooleanProperty338(this, "lowPhoneStreamer", false)

    private var _loyaltyGuideShown: Boolean by UserSettingBooleanProperty338(this, "loyaltyGuideShown", false)
    fun isLoyaltyGuideShown(): Boolean = _loyaltyGuideShown
    fun setLoyaltyGuideShown(value: Boolean) { _loyaltyGuideShown = value }

    /**
     * The redeem flag's getter keeps the get prefix, as getLoyaltyPointRedeemFlag. Both accessors
     * use "loyaltyPointRedeemFlag".
     */
    private var _loyaltyPointRedeemFlag: Boolean by UserSettingBooleanProperty338(this, "loyaltyPointRedeemFlag", false)
    fun getLoyaltyPointRedeemFlag(): Boolean = _loyaltyPointRedeemFlag
    fun setLoyaltyPointRedeemFlag(value: Boolean) { _loyaltyPointRedeemFlag = value }

    private var _loyaltyPointsClicked: Boolean by UserSettingBooleanProperty338(this, "loyaltyPointsClicked", false)
    fun setLoyaltyPointsClicked(value: Boolean) { _loyaltyPointsClicked = value }

    var isLoyaltyPointsHidden: Boolean by UserSettingBooleanProperty338(this, "loyaltyPointsHidden", false)

    var loyaltyUpdatedAt: Long by UserSettingLongProperty337(this, "loyaltyUpdatedAt", 0L)

    /**
     * Both functions are renamed to isLuckyDrawEnabledValue and setLuckyDrawEnabledValue because
     * the property's accessors already compile to isLuckyDrawEnabled() and
     * setLuckyDrawEnabled(boolean).
     */
    var isLuckyDrawEnabled: Boolean by UserSettingBooleanProperty338(this, "luckyDrawEnabled", false)
    @JvmName("isLuckyDrawEnabledValue") fun isLuckyDrawEnabled(): Boolean = isLuckyDrawEnabled
    @JvmName("setLuckyDrawEnabledValue") fun setLuckyDrawEnabled(value: Boolean) { isLuckyDrawEnabled = value }

    private var _luckyDrawExtraPoint: Int by UserSettingProperty210(this, "luckyDrawExtraPoint", 0)
    fun getLuckyDrawExtraPoint(): Int = _luckyDrawExtraPoint

    var luckyDrawExtraPointsToPool: Int by UserSettingProperty210(this, "luckyDrawExtraPointsToPool", 0)

    /**
     * luckyDrawOn and luckyDrawEnabled are separate Boolean keys. luckyDrawExtraPoint and
     * luckyDrawExtraPointsToPool are separate Ints.
     */
    private var _luckyDrawOn: Boolean by UserSettingBooleanProperty338(this, "luckyDrawOn", false)
    fun isLuckyDrawOn(): Boolean = _luckyDrawOn

    /**
     * The maintenance flag is read-only here, while its title and message are public Strings under
     * separate keys.
     */
    private var _maintenance: Boolean by UserSettingBooleanProperty338(this, "maintenance", false)
    fun isMaintenance(): Boolean = _maintenance

    var maintenanceMessage: String by UserSettingStringProperty341(this, "maintenanceMessage", "")

    var maintenanceTitle: String by UserSettingStringProperty341(this, "maintenanceTitle", "")

    /**
     * The setter function is renamed to setMarkValue because the property already compiles to
     * setMark(String).
     */
    var mark: String by UserSettingStringProperty341(this, "mark", "")
    @JvmName("setMarkValue") fun setMark(value: String) { mark = value }

    /**
     * marketplaceTipShown and marketplaceTooltipShown are separate Boolean keys.
     */
    var isMarketplaceTipShown: Boolean by UserSettingBooleanProperty338(this, "marketplaceTipShown", false)
    @JvmName("setMarketplaceTipShownValue") fun setMarketplaceTipShown(value: Boolean) { isMarketplaceTipShown = value }

    private var _marketplaceTooltipShown: Boolean by UserSettingBooleanProperty338(this, "marketplaceTooltipShown", false)
    fun isMarketplaceTooltipShown(): Boolean = _marketplaceTooltipShown
    fun setMarketplaceTooltipShown(value: Boolean) { _marketplaceTooltipShown = value }

    var maxAssistantNum: Int by UserSettingProperty210(this, "maxAssistantNum", 0)

    private var _maxClipSize: Int by UserSettingProperty210(this, "maxClipSize", 0)
    fun getMaxClipSize(): Int = _maxClipSize

    private var _memberCount: Int by UserSettingProperty210(this, "memberCount", 0)
    fun getMemberCount(): Int = _memberCount

    var MLevelInstructionUrl: String by UserSettingStringProperty341(this, "MLevelInstructionUrl", "")

    private var _monsterFirstHit: Boolean by UserSettingBooleanProperty338(this, "monsterFirstHit", false)
    fun isMonsterFirstHit(): Boolean = _monsterFirstHit
    fun setMonsterFirstHit(value: Boolean) { _monsterFirstHit = value }

    var mouthOcclusionModelMd5: String by UserSettingStringProperty341(this, "mouthOcclusionModelMd5", "")

    var mouthOcclusionModelUrl: String by UserSettingStringProperty341(this, "mouthOcclusionModelUrl", "")

    var isMyOrdersEnabled: Boolean by UserSettingBooleanProperty338(this, "myOrdersEnabled", false)

    var myOrdersNew: Boolean by UserSettingBooleanProperty338(this, "myOrdersNew", false)

    /**
     * myPoint is an Int on its own key. It is not part of the Long point balance that setPoint,
     * points and userPoint share.
     */
    private var _myPoint: Int by UserSettingProperty210(this, "myPoint", 0)
    fun getMyPoint(): Int = _myPoint
    fun setMyPoint(value: Int) { _myPoint = value }

    var isMyStreamerScheduleEnabled: Boolean by UserSettingBooleanProperty338(this, "myStreamerScheduleEnabled", false)

    /**
     * The setter function is renamed to setMyUserGiftCurrentPointsValue because the property
     * already compiles to setMyUserGiftCurrentPoints(int).
     */
    var myUserGiftCurrentPoints: Int by UserSettingProperty210(this, "myUserGiftCurrentPoints", 0)
    @JvmName("setMyUserGiftCurrentPointsValue") fun setMyUserGiftCurrentPoints(value: Int) { myUserGiftCurrentPoints = value }

    /**
     * The property is another alias of userId, with no key of its own.
     */
    var myUserId: String // the signed-in user's id: one stored key with userId, which sign-in writes
        get() = userId
        set(value) { userId = value }
    fun getMyUserID(): String = myUserId
    @JvmName("getMyUserIdValue") fun getMyUserId(): String = myUserId

    var nakamaIconAnimationEnabled: Boolean by UserSettingBooleanProperty338(this, "nakamaIconAnimationEnabled", false)

    var nakamaPromotionEnabled: Boolean by UserSettingBooleanProperty338(this, "nakamaPromotionEnabled", false)

    var nakamaPromotionMsgI18nKey: String by UserSettingStringProperty341(this, "nakamaPromotionMsgI18nKey", "")

    var nakamaPromotionTarget: String by UserSettingStringProperty341(this, "nakamaPromotionTarget", "")

    /**
     * The name and nickname properties both use the key "name", so setName also changes
     * getNickname.
     */
    var name: String by UserSettingStringProperty341(this, "name", "")
    @JvmName("getNameValue") fun getName(): String = name
    @JvmName("setNameValue") fun setName(value: String) { name = value }

    private var _nameCardCommentDelay: Int by UserSettingProperty210(this, "nameCardCommentDelay", 0)
    fun getNameCardCommentDelay(): Int = _nameCardCommentDelay

    private var _nameCardCommentLimit: Int by UserSettingProperty210(this, "nameCardCommentLimit", 0)
    fun getNameCardCommentLimit(): Int = _nameCardCommentLimit

    /**
     * namecardNotifPeriod and namecardNotifTimes are Ints. The name card comment delay and limit
     * above are read-only Ints.
     */
    var namecardNotifPeriod: Int by UserSettingProperty210(this, "namecardNotifPeriod", 0)

    var namecardNotifTimes: Int by UserSettingProperty210(this, "namecardNotifTimes", 0)

    /**
     * The new-user mission flag and the rating prompt flag are write-only here.
     */
    private var _needShowNewUserMission: Boolean by UserSettingBooleanProperty338(this, "needShowNewUserMission", false)
    fun setNeedShowNewUserMission(value: Boolean) { _needShowNewUserMission = value }

    private var _needShowRatingPrompt: Boolean by UserSettingBooleanProperty338(this, "needShowRatingPrompt", false)
    fun setNeedShowRatingPrompt(value: Boolean) { _needShowRatingPrompt = value }

    var newbieDisplayAllGiftTabsToast: Boolean by UserSettingBooleanProperty338(this, "newbieDisplayAllGiftTabsToast", false)

    var newbieEnhanceGuidanceStyle: Int by UserSettingProperty210(this, "newbieEnhanceGuidanceStyle", 0)

    var newbieFocus: Boolean by UserSettingBooleanProperty338(this, "newbieFocus", false)

    var newbieFocusEnabled: Boolean by UserSettingBooleanProperty338(this, "newbieFocusEnabled", false)

    var newbieGuidanceFocusMissionEnable: Boolean by UserSettingBooleanProperty338(this, "newbieGuidanceFocusMissionEnable", false)

    var newbieGuideEnabled: Boolean by UserSettingBooleanProperty338(this, "newbieGuideEnabled", false)

    /**
     * newbieIapState and newBieIapType are separate keys. The state's getter is renamed for the
     * usual clash.
     */
    var newbieIapState: Int by UserSettingProperty210(this, "newbieIapState", 0)
    @JvmName("getNewbieIapStateValue") fun getNewbieIapState(): Int = newbieIapState

    var newBieIapType: Int by UserSettingProperty210(this, "newBieIapType", 0)

    /**
     * newbieMissionDelay has both accessors, while newbieMissionPending is a separate Boolean key.
     */
    private var _newbieMissionDelay: Int by UserSettingProperty210(this, "newbieMissionDelay", 0)
    fun getNewbieMissionDelay(): Int = _newbieMissionDelay
    fun setNewbieMissionDelay(value: Int) { _newbieMissionDelay = value }

    private var _newbieMissionPending: Boolean by UserSettingBooleanProperty338(this, "newbieMissionPending", false)
    fun isNewbieMissionPending(): Boolean = _newbieMissionPending
    fun setNewbieMissionPending(value: Boolean) { _newbieMissionPending = value }

    var newbieQuestIdleHintEnabled: Boolean by UserSettingBooleanProperty338(this, "newbieQuestIdleHintEnabled", false)

    var newbieQuestIdleHintSec: Int by UserSettingProperty210(this, "newbieQuestIdleHintSec", 0)

    private var _newGameHintCounter: Int by UserSettingProperty210(this, "newGameHintCounter", 0)
    fun getNewGameHintCounter(): Int = _newGameHintCounter

    var newGameShownCount: Int by UserSettingProperty210(this, "newGameShownCount", 0)

    /**
     * newUser, newUserGuideState, newUserMaskFinished, newUserMissionCount and newUserTaskHidden
     * are separate keys of different types.
     */
    private var _newUser: Boolean by UserSettingBooleanProperty338(this, "newUser", false)
    fun isNewUser(): Boolean = _newUser

    private var _newUserGuideState: String by UserSettingStringProperty341(this, "newUserGuideState", "")
    fun setNewUserGuideState(value: String) { _newUserGuideState = value }

    private var _newUserMaskFinished: Boolean by UserSettingBooleanProperty338(this, "newUserMaskFinished", false)
    fun setNewUserMaskFinished(value: Boolean) { _newUserMaskFinished = value }

    private var _newUserMissionCount: Int by UserSettingProperty210(this, "newUserMissionCount", 0)
    fun getNewUserMissionCount(): Int = _newUserMissionCount

    /**
     * The function is renamed to isNewUserTaskHiddenValue because the property's getter already
     * compiles to isNewUserTaskHidden().
     */
    var isNewUserTaskHidden: Boolean by UserSettingBooleanProperty338(this, "newUserTaskHidden", false)
    @JvmName("isNewUserTaskHiddenValue") fun isNewUserTaskHidden(): Boolean = isNewUserTaskHidden

    /**
     * nickname shares the "name" key with the name property, so the two always read the same text.
     */
    var nickname: String by UserSettingStringProperty341(this, "name", "") // the name the sign-in keeps (setName)
    @JvmName("getNicknameValue") fun getNickname(): String = nickname

    private var _onboardingRegion: String by UserSettingStringProperty341(this, "onboardingRegion", "")
    fun setOnboardingRegion(value: String) { _onboardingRegion = value }

    private var _onboardingRewardGiftId: String by UserSettingStringProperty341(this, "onboardingRewardGiftId", "")
    fun getOnboardingRewardGiftId(): String = _onboardingRewardGiftId

    private var _onboardMissionTutorialProgress: Int by UserSettingProperty210(this, "onboardMissionTutorialProgress", 0)
    fun getOnboardMissionTutorialProgress(): Int = _onboardMissionTutorialProgress
    fun setOnboardMissionTutorialProgress(value: Int) { _onboardMissionTutorialProgress = value }

    /**
     * openID is an alias with no key of its own. userOpenID further down is a separate key,
     * unrelated to this one.
     */
    var openId: String by UserSettingStringProperty341(this, "openId", "")
    var openID: String
        get() = openId
        set(value) { openId = value }
    @JvmName("getOpenIDValue") fun getOpenID(): String = openId
    @JvmName("getOpenIdValue") fun getOpenId(): String = openId

    private var _painterTutorialShown: Boolean by UserSettingBooleanProperty338(this, "painterTutorialShown", false)
    fun isPainterTutorialShown(): Boolean = _painterTutorialShown
    fun setPainterTutorialShown(value: Boolean) { _painterTutorialShown = value }

    var isParcelableGoToLive: Boolean by UserSettingBooleanProperty338(this, "parcelableGoToLive", false)

    private var _parcelableIntentEnabled: Boolean by UserSettingBooleanProperty338(this, "parcelableIntentEnabled", false)
    fun isParcelableIntentEnabled(): Boolean = _parcelableIntentEnabled

    private var _parcelableLiveDataEnabled: Boolean by UserSettingBooleanProperty338(this, "parcelableLiveDataEnabled", false)
    fun isParcelableLiveDataEnabled(): Boolean = _parcelableLiveDataEnabled

    /**
     * The setter function is renamed to setParentalConsentStateValue. parentalConsent, kept with
     * createProperty near the end, is a separate Int key.
     */
    var parentalConsentState: Int by UserSettingProperty210(this, "parentalConsentState", 0)
    @JvmName("setParentalConsentStateValue") fun setParentalConsentState(value: Int) { parentalConsentState = value }

    /**
     * The pending log is one String slot, so each setPendingLog call replaces the earlier text.
     */
    private var _pendingLog: String by UserSettingStringProperty341(this, "pendingLog", "")
    fun getPendingLog(): String = _pendingLog
    fun setPendingLog(value: String) { _pendingLog = value }

    /**
     * phoneNumber and verifiedPhoneNumber are separate keys. Storing a verified number does not
     * update phoneNumber.
     */
    var phoneNumber: String by UserSettingStringProperty341(this, "phoneNumber", "")
    @JvmName("getPhoneNumberValue") fun getPhoneNumber(): String = phoneNumber

    var phoneNumberCheckType: String by UserSettingStringProperty341(this, "phoneNumberCheckType", "")

    private var _phoneTwoDigitIso: String by UserSettingStringProperty341(this, "phoneTwoDigitIso", "")
    fun setPhoneTwoDigitIso(value: String) { _phoneTwoDigitIso = value }

    var phoneValidationMode: Int by UserSettingProperty210(this, "phoneValidationMode", 0)

    /**
     * The valid phone format is stored as a Long, not a String. Callers get its numeric form, 0L
     * by default.
     */
    private var _phoneValidFormat: Long by UserSettingLongProperty337(this, "phoneValidFormat", 0L)
    fun getPhoneValidFormat(): Long = _phoneValidFormat

    var phoneVerification: String by UserSettingStringProperty341(this, "phoneVerification", "")

    /**
     * phoneVerificationRequestId and phoneVerifyRequestId are separate keys. requestID further
     * down aliases only the second.
     */
    private var _phoneVerificationRequestId: String by UserSettingStringProperty341(this, "phoneVerificationRequestId", "")
    fun getPhoneVerificationRequestId(): String = _phoneVerificationRequestId
    fun setPhoneVerificationRequestId(value: String) { _phoneVerificationRequestId = value }

    var phoneVerifyRequestId: String by UserSettingStringProperty341(this, "phoneVerifyRequestId", "")

    /**
     * picture, userPicture and profilePicture are three separate String keys.
     */
    var picture: String by UserSettingStringProperty341(this, "picture", "")
    @JvmName("getPictureValue") fun getPicture(): String = picture

    private var _pinToTopEnabled: Boolean by UserSettingBooleanProperty338(this, "pinToTopEnabled", false)
    fun isPinToTopEnabled(): Boolean = _pinToTopEnabled

    var isPipEnabled: Boolean by UserSettingBooleanProperty338(this, "pipEnabled", false)

    private var _pkCustomizeEnabled: Boolean by UserSettingBooleanProperty338(this, "pkCustomizeEnabled", false)
    fun isPkCustomizeEnabled(): Boolean = _pkCustomizeEnabled
    fun setPkCustomizeEnabled(value: Boolean) { _pkCustomizeEnabled = value }

    /**
     * The PK game duration is an Int with no unit recorded here, defaulting to 0.
     */
    private var _pkGameDuration: Int by UserSettingProperty210(this, "pkGameDuration", 0)
    fun getPkGameDuration(): Int = _pkGameDuration
    fun setPkGameDuration(value: Int) { _pkGameDuration = value }

    private var _pkToastShown: Boolean by UserSettingBooleanProperty338(this, "pkToastShown", false)
    fun isPkToastShown(): Boolean = _pkToastShown
    fun setPkToastShown(value: Boolean) { _pkToastShown = value }

    /** Whether the PK invitation dialog may be cancelled (passed as its isCancelable); off unless stored. */
    private var _pkInvitationSetting: Boolean by UserSettingBooleanProperty338(this, "pkInvitationSetting", false)
    fun getPkInvitationSetting(): Boolean = _pkInvitationSetting

    var isPkTopicDurationShown: Boolean by UserSettingBooleanProperty338(this, "pkTopicDurationShown", false)
    @JvmName("setPkTopicDurationShownValue") fun setPkTopicDurationShown(value: Boolean) { isPkTopicDurationShown = value }

    /**
     * The PK topics are one String and are not parsed here.
     */
    private var _pkTopics: String by UserSettingStringProperty341(this, "pkTopics", "")
    fun getPkTopics(): String = _pkTopics
    fun setPkTopics(value: String) { _pkTopics = value }

    private var _pkTopicTooltipShown: Boolean by UserSettingBooleanProperty338(this, "pkTopicTooltipShown", false)
    fun isPkTopicTooltipShown(): Boolean = _pkTopicTooltipShown
    fun setPkTopicTooltipShown(value: Boolean) { _pkTopicTooltipShown = value }

    // The follow counts at which the push-notification prompt shows.
    private var _pnFollowList: List<Int> by createProperty("pnFollowList", emptyList<Int>())
    fun getPnFollowList(): List<Int> = _pnFollowList

    /**
     * When nothing is stored, getPrivateMessageGuideValue returns the text "0", because the
     * default 0 is converted with toString.
     */
    var pmHours: Int by UserSettingProperty210(this, "pmHours", 0)
    // The private-message guide states the stored private-message hours.
    fun getPrivateMessageGuideValue(): String = pmHours.toString()

    var pmLimit: Int by UserSettingProperty210(this, "pmLimit", 0)

    private var _pnHintEnabled: Boolean by UserSettingBooleanProperty338(this, "pnHintEnabled", false)
    fun isPnHintEnabled(): Boolean = _pnHintEnabled

    /**
     * This Long is the one point balance. setPoint, setBalancePoint, setPointBalance,
     * updateBalance and setDiamondBalance all write it, and getPoint, getBalance, getPointBalance,
     * points and userPoint all read it.
     */
    private var _point: Long by UserSettingLongProperty337(this, "point", 0L)
    fun getPoint(): Long = _point
    fun setPoint(value: Long) { _point = value }

    var pointLimit: Int by UserSettingProperty210(this, "pointLimit", 0)

    private var _pointPurchaseCount: Int by UserSettingProperty210(this, "pointPurchaseCount", 0)
    fun getPointPurchaseCount(): Int = _pointPurchaseCount
    fun setPointPurchaseCount(value: Int) { _pointPurchaseCount = value }

    /**
     * points views the Long balance as an Int. toInt keeps only the low 32 bits, so a stored
     * 3,000,000,000 reads as −1,294,967,296, while writing an Int widens it without loss.
     */
    var points: Int get() = _point.toInt(); set(value) { _point = value.toLong() }

    /**
     * The poke key info is nullable with a null default and uses its own delegate type,
     * UserSettingProperty95.
     */
    var pokeKeyInfo: PokeKeyInfoModel? by UserSettingProperty95(this, "pokeKeyInfo", null)

    private var _pokeState: Int by UserSettingProperty210(this, "pokeState", 0)
    fun setPokeState(value: Int) { _pokeState = value }

    var privacyMode: String by UserSettingStringProperty341(this, "privacyMode", "")

    /**
     * The key is the bare word "private", read through isPrivate. privacyMode is a separate String
     * key.
     */
    private var _private: Boolean by UserSettingBooleanProperty338(this, "private", false)
    fun isPrivate(): Boolean = _private

    private var _productShowcaseEnabled: Boolean by UserSettingBooleanProperty338(this, "productShowcaseEnabled", false)
    fun isProductShowcaseEnabled(): Boolean = _productShowcaseEnabled

    private var _profileCountry: String by UserSettingStringProperty341(this, "profileCountry", "")
    fun setProfileCountry(value: String) { _profileCountry = value }

    var profileLevel: Int by UserSettingProperty210(this, "profileLevel", 0)

    private var _profilePicture: String by UserSettingStringProperty341(this, "profilePicture", "")
    fun getProfilePicture(): String = _profilePicture
    fun setProfilePicture(value: String) { _profilePicture = value }

    var programId: String by UserSettingStringProperty341(this, "programId", "")
    fun setProgramID(value: String) { programId = value }

    var promoMsgKey: String by UserSettingStringProperty341(this, "promoMsgKey", "")

    var promotedStreamerShowSticker: Boolean by UserSettingBooleanProperty338(this, "promotedStreamerShowSticker", false)

    var promoteLaunchCount: Int by UserSettingProperty210(this, "promoteLaunchCount", 0)

    var promoteLaunchDate: Long by UserSettingLongProperty337(this, "promoteLaunchDate", 0L)

    private var _promotionAreaShown: Boolean by UserSettingBooleanProperty338(this, "promotionAreaShown", false)
    fun isPromotionAreaShown(): Boolean = _promotionAreaShown

    var pubnubPrefix: String by UserSettingStringProperty341(this, "pubnubPrefix", "")

    /**
     * pushComment, pushLike and pushTag are Ints, while pushFollow and pushSystemNotif are
     * Booleans, each under its own key.
     */
    var pushComment: Int by UserSettingProperty210(this, "pushComment", 0)

    var pushFollow: Boolean by UserSettingBooleanProperty338(this, "pushFollow", false)

    var pushLike: Int by UserSettingProperty210(this, "pushLike", 0)

    var pushNotificationOnFollowButton: Boolean by UserSettingBooleanProperty338(this, "pushNotificationOnFollowButton", false)

    var pushNotificationOnNoFollowBanner: Boolean by UserSettingBooleanProperty338(this, "pushNotificationOnNoFollowBanner", false)

    private var _pushNotifyPrompted: Boolean by UserSettingBooleanProperty338(this, "pushNotifyPrompted", false)
    fun setPushNotifyPrompted(value: Boolean) { _pushNotifyPrompted = value }

    var pushSystemNotif: Boolean by UserSettingBooleanProperty338(this, "pushSystemNotif", false)

    var pushTag: Int by UserSettingProperty210(this, "pushTag", 0)

    var pushToken: String by UserSettingStringProperty341(this, "pushToken", "")
    @JvmName("getPushTokenValue") fun getPushToken(): String = pushToken
    /**
     * A null token is stored as "" by orEmpty, so the property never holds null.
     */
    @JvmName("setPushTokenValue") fun setPushToken(value: String?) { pushToken = value.orEmpty() }

    private var _ratingAnswered: Boolean by UserSettingBooleanProperty338(this, "ratingAnswered", false)
    fun setRatingAnswered(value: Boolean) { _ratingAnswered = value }

    private var _ratingPromptHandled: Boolean by UserSettingBooleanProperty338(this, "ratingPromptHandled", false)
    fun isRatingPromptHandled(): Boolean = _ratingPromptHandled

    /**
     * rawRegisterTime is an Int, while registerTime, registerTimestamp and userRegisterTime are
     * Longs. All four use separate keys.
     */
    var rawRegisterTime: Int by UserSettingProperty210(this, "rawRegisterTime", 0)

    /**
     * Recap limits come in parallel forms under separate keys: recapMaxDuration,
     * recapMaxDurationSec and recapMaxDurationSeconds, and likewise for the minimum. A write to
     * one form leaves the others unchanged.
     */
    var recapCaptionLengthChar: Int by UserSettingProperty210(this, "recapCaptionLengthChar", 0)

    private var _recapCaptionMaxLength: Int by UserSettingProperty210(this, "recapCaptionMaxLength", 0)
    fun getRecapCaptionMaxLength(): Int = _recapCaptionMaxLength

    var recapEnabled: Boolean by UserSettingBooleanProperty338(this, "recapEnabled", false)

    private var _recapMaxDuration: Long by UserSettingLongProperty337(this, "recapMaxDuration", 0L)
    fun getRecapMaxDuration(): Long = _recapMaxDuration

    var recapMaxDurationSec: Int by UserSettingProperty210(this, "recapMaxDurationSec", 0)

    var recapMaxDurationSeconds: Long by UserSettingLongProperty337(this, "recapMaxDurationSeconds", 0L)

    private var _recapMinDuration: Long by UserSettingLongProperty337(this, "recapMinDuration", 0L)
    fun getRecapMinDuration(): Long = _recapMinDuration

    var recapMinDurationSec: Int by UserSettingProperty210(this, "recapMinDurationSec", 0)

    var recapMinDurationSeconds: Long by UserSettingLongProperty337(this, "recapMinDurationSeconds", 0L)

    private var _redDotShown: Boolean by UserSettingBooleanProperty338(this, "redDotShown", false)
    fun isRedDotShown(): Boolean = _redDotShown

    var refreshToken: String by UserSettingStringProperty341(this, "refreshToken", "")

    /**
     * The region property shares the "region" key with getAppRegionCode. Its accessor functions
     * are renamed to getRegionValue and setRegionValue for the usual clash.
     */
    var region: String by UserSettingStringProperty341(this, "region", "")
    @JvmName("getRegionValue") fun getRegion(): String = region
    @JvmName("setRegionValue") fun setRegion(value: String) { region = value }

    /**
     * regionCode, regionName, registerRegion, registerRegionCode, userRegion, userSelectedRegion
     * and currentRegion are all separate keys.
     */
    var regionCode: String by UserSettingStringProperty341(this, "regionCode", "")

    private var _regionCurrencyEnabled: Boolean by UserSettingBooleanProperty338(this, "regionCurrencyEnabled", false)
    fun isRegionCurrencyEnabled(): Boolean = _regionCurrencyEnabled

    var regionName: String by UserSettingStringProperty341(this, "regionName", "")

    private var _registerMode: Int by UserSettingProperty210(this, "registerMode", 0)
    fun getRegisterMode(): Int = _registerMode

    var registerRegion: String by UserSettingStringProperty341(this, "registerRegion", "")

    private var _registerRegionCode: String by UserSettingStringProperty341(this, "registerRegionCode", "")
    fun getRegisterRegionCode(): String = _registerRegionCode

    var registerTime: Long by UserSettingLongProperty337(this, "registerTime", 0L)
    @JvmName("getRegisterTimeValue") fun getRegisterTime(): Long = registerTime

    var registerTimestamp: Long by UserSettingLongProperty337(this, "registerTimestamp", 0L)

    private var _regulationCheckEnabled: Boolean by UserSettingBooleanProperty338(this, "regulationCheckEnabled", false)
    fun setRegulationCheckEnabled(value: Boolean) { _regulationCheckEnabled = value }

    private var _rejoinStatus: Int by UserSettingProperty210(this, "rejoinStatus", 0)
    fun getRejoinStatus(): Int = _rejoinStatus

    /**
     * The schedule reminder settings are Ints, apart from reminderSeconds, which is a Long.
     */
    var reminderBeforeSchedule: Int by UserSettingProperty210(this, "reminderBeforeSchedule", 0)

    var reminderOnExit: Int by UserSettingProperty210(this, "reminderOnExit", 0)

    var reminderSeconds: Long by UserSettingLongProperty337(this, "reminderSeconds", 0L)

    var reminderUpdateDeadline: Int by UserSettingProperty210(this, "reminderUpdateDeadline", 0)

    var removeRegSetupOpenId: Boolean by UserSettingBooleanProperty338(this, "removeRegSetupOpenId", false)

    private var _renewRecord: String by UserSettingStringProperty341(this, "renewRecord", "")
    fun setRenewRecord(value: String) { _renewRecord = value }

    var requestDate: String by UserSettingStringProperty341(this, "requestDate", "")

    // the id of the latest phone verification code (ApiClient.sendPhoneVerificationCode stores it as phoneVerifyRequestId)
    var requestID: String by UserSettingStringProperty341(this, "phoneVerifyRequestId", "")
    /**
     * getRequestId differs in case from the requestID property's getter getRequestID, so it needs
     * no renaming. It returns the value stored under "phoneVerifyRequestId".
     */
    fun getRequestId(): String = requestID

    private var _requestToken: String by UserSettingStringProperty341(this, "requestToken", "")
    fun getRequestToken(): String = _requestToken

    var requiredArmyRank: Int by UserSettingProperty210(this, "requiredArmyRank", 0)

    private var _revenueShareEnabled: Boolean by UserSettingBooleanProperty338(this, "revenueShareEnabled", false)
    fun isRevenueShareEnabled(): Boolean = _revenueShareEnabled

    private var _rockAreaEnabled: Boolean by UserSettingBooleanProperty338(this, "rockAreaEnabled", false)
    fun isRockAreaEnabled(): Boolean = _rockAreaEnabled

    private var _rockAreaEnableInTopContainer: Boolean by UserSettingBooleanProperty338(this, "rockAreaEnableInTopContainer", false)
    fun isRockAreaEnableInTopContainer(): Boolean = _rockAreaEnableInTopContainer

    var roomId: String by UserSettingStringProperty341(this, "roomId", "")
    @JvmName("getRoomIdValue") fun getRoomId(): String = roomId
    fun setRoomID(value: String) { roomId = value }

    private var _rotationDisabled: Boolean by UserSettingBooleanProperty338(this, "rotationDisabled", false)
    fun isRotationDisabled(): Boolean = _rotationDisabled

    var savedFollowingCount: Int by UserSettingProperty210(this, "savedFollowingCount", 0)

    /**
     * The schedule editable threshold is read-only, while streamerScheduleEditableInterval is a
     * separate public Int key.
     */
    private var _scheduleEditableThreshold: Int by UserSettingProperty210(this, "scheduleEditableThreshold", 0)
    fun getScheduleEditableThreshold(): Int = _scheduleEditableThreshold

    private var _scheduleLastReadTimestamp: Long by UserSettingLongProperty337(this, "scheduleLastReadTimestamp", 0L)
    fun getScheduleLastReadTimestamp(): Long = _scheduleLastReadTimestamp

    /**
     * The search bar style is an Int code with a default of 0.
     */
    var searchBarStyle: Int by UserSettingProperty210(this, "searchBarStyle", 0)

    var selectedGameId: String by UserSettingStringProperty341(this, "selectedGameId", "")

    var selectedPoint: Int by UserSettingProperty210(this, "selectedPoint", 0)

    private var _selfProfileTutorialProgress: Int by UserSettingProperty210(this, "selfProfileTutorialProgress", 0)
    fun getSelfProfileTutorialProgress(): Int = _selfProfileTutorialProgress
    fun setSelfProfileTutorialProgress(value: Int) { _selfProfileTutorialProgress = value }

    /**
     * The sense-time-prefixed model and license keys are write-only here. They are separate from
     * the unprefixed faceModelUrl, handModelUrl and licenseUrl pairs above, so writing one set
     * does not fill the other.
     */
    private var _senseTimeFaceExtraModelMd5: String by UserSettingStringProperty341(this, "senseTimeFaceExtraModelMd5", "")
    fun setSenseTimeFaceExtraModelMd5(value: String) { _senseTimeFaceExtraModelMd5 = value }

    private var _senseTimeFaceExtraModelUrl: String by UserSettingStringProperty341(this, "senseTimeFaceExtraModelUrl", "")
    fun setSenseTimeFaceExtraModelUrl(value: String) { _senseTimeFaceExtraModelUrl = value }

    private var _senseTimeFaceModelMd5: String by UserSettingStringProperty341(this, "senseTimeFaceModelMd5", "")
    fun setSenseTimeFaceModelMd5(value: String) { _senseTimeFaceModelMd5 = value }

    private var _senseTimeFaceModelUrl: String by UserSettingStringProperty341(this, "senseTimeFaceModelUrl", "")
    fun setSenseTimeFaceModelUrl(value: String) { _senseTimeFaceModelUrl = value }

    private var _senseTimeFaceOcclusionModelMd5: String by UserSettingStringProperty341(this, "senseTimeFaceOcclusionModelMd5", "")
    fun setSenseTimeFaceOcclusionModelMd5(value: String) { _senseTimeFaceOcclusionModelMd5 = value }

    private var _senseTimeFaceOcclusionModelUrl: String by UserSettingStringProperty341(this, "senseTimeFaceOcclusionModelUrl", "")
    fun setSenseTimeFaceOcclusionModelUrl(value: String) { _senseTimeFaceOcclusionModelUrl = value }

    private var _senseTimeGestureModelMd5: String by UserSettingStringProperty341(this, "senseTimeGestureModelMd5", "")
    fun setSenseTimeGestureModelMd5(value: String) { _senseTimeGestureModelMd5 = value }

    private var _senseTimeGestureModelUrl: String by UserSettingStringProperty341(this, "senseTimeGestureModelUrl", "")
    fun setSenseTimeGestureModelUrl(value: String) { _senseTimeGestureModelUrl = value }

    private var _senseTimeLicenseMd5: String by UserSettingStringProperty341(this, "senseTimeLicenseMd5", "")
    fun setSenseTimeLicenseMd5(value: String) { _senseTimeLicenseMd5 = value }

    private var _senseTimeLicenseUrl: String by UserSettingStringProperty341(this, "senseTimeLicenseUrl", "")
    fun setSenseTimeLicenseUrl(value: String) { _senseTimeLicenseUrl = value }

    private var _senseTimeMouthOcclusionModelMd5: String by UserSettingStringProperty341(this, "senseTimeMouthOcclusionModelMd5", "")
    fun setSenseTimeMouthOcclusionModelMd5(value: String) { _senseTimeMouthOcclusionModelMd5 = value }

    private var _senseTimeMouthOcclusionModelUrl: String by UserSettingStringProperty341(this, "senseTimeMouthOcclusionModelUrl", "")
    fun setSenseTimeMouthOcclusionModelUrl(value: String) { _senseTimeMouthOcclusionModelUrl = value }

    /**
     * sessionID and sessionKey are separate String keys.
     */
    var sessionID: String by UserSettingStringProperty341(this, "sessionID", "")

    var sessionKey: String by UserSettingStringProperty341(this, "sessionKey", "")

    private var _settingDialogShown: Boolean by UserSettingBooleanProperty338(this, "settingDialogShown", false)
    fun isSettingDialogShown(): Boolean = _settingDialogShown

    private var _settingFlagEnabled: Boolean by UserSettingBooleanProperty338(this, "settingFlagEnabled", false)
    fun isSettingFlagEnabled(): Boolean = _settingFlagEnabled

    private var _settingKey: String by UserSettingStringProperty341(this, "settingKey", "")
    fun getSettingKey(): String = _settingKey

    var shareButtonDelay: Int by UserSettingProperty210(this, "shareButtonDelay", 0)

    var shareButtonText: String by UserSettingStringProperty341(this, "shareButtonText", "")

    /**
     * The share channel type is kept as text and read as a number. "5" reads 5, while "" or "abc"
     * read 0.
     */
    private var _shareChannelType: String by UserSettingStringProperty341(this, "shareChannelType", "")
    // The share hint's platform: 1 Facebook, 5 Twitter, 6 Line; anything else reads as 0.
    fun getSharePlatformSetting(): Int = _shareChannelType.toIntOrNull() ?: 0

    var shareCount: Int by UserSettingProperty210(this, "shareCount", 0)

    private var _shareFooter: String by UserSettingStringProperty341(this, "shareFooter", "")
    fun getShareFooter(): String = _shareFooter

    /**
     * The share hint duration is a Long, while shareButtonDelay is an Int.
     */
    private var _shareHintDuration: Long by UserSettingLongProperty337(this, "shareHintDuration", 0L)
    fun getShareHintDuration(): Long = _shareHintDuration

    var shareLinkAppendix: String by UserSettingStringProperty341(this, "shareLinkAppendix", "")

    var shareSource: String by UserSettingStringProperty341(this, "shareSource", "")

    var shareTag: Int by UserSettingProperty210(this, "shareTag", 0)

    var shareText: String by UserSettingStringProperty341(this, "shareText", "")

    private var _shareTitle: String by UserSettingStringProperty341(this, "shareTitle", "")
    fun getShareTitle(): String = _shareTitle

    private var _shareUrl: String by UserSettingStringProperty341(this, "shareUrl", "")
    fun getShareUrl(): String = _shareUrl

    /**
     * shouldPromptUpdate treats any non-zero Long, negative values included, as true.
     */
    private var _shouldPromptUpdate: Long by UserSettingLongProperty337(this, "shouldPromptUpdate", 0L)

    private var _shouldShowArmyOnlyRedDot: Boolean by UserSettingBooleanProperty338(this, "shouldShowArmyOnlyRedDot", false)
    fun setShouldShowArmyOnlyRedDot(value: Boolean) { _shouldShowArmyOnlyRedDot = value }


    /**
     * shouldSkipOpenId reads this String with toBoolean, which gives true only for "true" in any
     * letter case. "1" or "yes" read false.
     */
    private var _shouldSkipOpenId: String by UserSettingStringProperty341(this, "shouldSkipOpenId", "")

    var showAllPointToLeaderboard: Int by UserSettingProperty210(this, "showAllPointToLeaderboard", 0)

    /**
     * This default is true, so the archive rule shows until false is written.
     */
    private var _showArchiveRule: Boolean by UserSettingBooleanProperty338(this, "showArchiveRule", true)
    fun setShowArchiveRule(value: Boolean) { _showArchiveRule = value }

    private var _showCommentDetail: Boolean by UserSettingBooleanProperty338(this, "showCommentDetail", false)
    fun isShowCommentDetail(): Boolean = _showCommentDetail

    var showCopyIdGuide: Boolean by UserSettingBooleanProperty338(this, "showCopyIdGuide", false)
    /**
     * showEnergyRankUpgradeOnce also defaults to true, unlike showCopyIdGuide, which defaults to
     * false.
     */
    var showEnergyRankUpgradeOnce: Boolean by UserSettingBooleanProperty338(this, "showEnergyRankUpgradeOnce", true)

    private var _showDailyReward: Boolean by UserSettingBooleanProperty338(this, "showDailyReward", false)
    fun setShowDailyReward(value: Boolean) { _showDailyReward = value }

    /**
     * The group-call archive warning is written by setShowGroupCallArchiveWarning and read by
     * shouldShowArchiveWarning. The PK archive warning is a separate key.
     */
    private var _showGroupCallArchiveWarning: Boolean by UserSettingBooleanProperty338(this, "showGroupCallArchiveWarning", false)
    fun setShowGroupCallArchiveWarning(value: Boolean) { _showGroupCallArchiveWarning = value }
    fun shouldShowArchiveWarning(): Boolean = _showGroupCallArchiveWarning

    private var _showHiddenGift: Boolean by UserSettingBooleanProperty338(this, "showHiddenGift", false)
    fun isShowHiddenGift(): Boolean = _showHiddenGift

    private var _showingLiveCount: Boolean by UserSettingBooleanProperty338(this, "showingLiveCount", false)
    fun isShowingLiveCount(): Boolean = _showingLiveCount

    private var _shownSpotlightTip: Boolean by UserSettingBooleanProperty338(this, "shownSpotlightTip", false)
    fun setShownSpotlightTip(value: Boolean) { _shownSpotlightTip = value }

    private var _showPipTip: Boolean by UserSettingBooleanProperty338(this, "showPipTip", false)
    fun setShowPipTip(value: Boolean) { _showPipTip = value }

    private var _showPkArchiveWarning: Boolean by UserSettingBooleanProperty338(this, "showPkArchiveWarning", false)
    fun setShowPkArchiveWarning(value: Boolean) { _showPkArchiveWarning = value }

    private var _showRatingDialog: Boolean by UserSettingBooleanProperty338(this, "showRatingDialog", false)
    fun setShowRatingDialog(value: Boolean) { _showRatingDialog = value }

    private var _showRegionEnabled: Boolean by UserSettingBooleanProperty338(this, "showRegionEnabled", false)
    fun isShowRegionEnabled(): Boolean = _showRegionEnabled

    var showRockArea: Boolean by UserSettingBooleanProperty338(this, "showRockArea", false)

    private var _showStreamInfo: Boolean by UserSettingBooleanProperty338(this, "showStreamInfo", false)
    fun isShowStreamInfo(): Boolean = _showStreamInfo

    private var _showThumbnailRedDot: Boolean by UserSettingBooleanProperty338(this, "showThumbnailRedDot", false)
    fun setShowThumbnailRedDot(value: Boolean) { _showThumbnailRedDot = value }

    private var _showWelcomeContent: Boolean by UserSettingBooleanProperty338(this, "showWelcomeContent", false)
    fun isShowWelcomeContent(): Boolean = _showWelcomeContent

    /**
     * Being signed in means only that userId is non-empty. userId defaults to "", so before any
     * sign-in write this returns false.
     */
    fun isSignedIn(): Boolean = userId.isNotEmpty()

    /**
     * signUpTime and guestSignupTime are separate Long keys.
     */
    private var _signUpTime: Long by UserSettingLongProperty337(this, "signUpTime", 0L)
    fun getSignUpTime(): Long = _signUpTime

    private var _signUpTutorialPending: Boolean by UserSettingBooleanProperty338(this, "signUpTutorialPending", false)
    fun isSignUpTutorialPending(): Boolean = _signUpTutorialPending

    private var _signupUuid: String by UserSettingStringProperty341(this, "signupUuid", "")
    fun setSignupUuid(value: String) { _signupUuid = value }

    private var _skipFbCreateUser: Boolean by UserSettingBooleanProperty338(this, "skipFbCreateUser", false)
    fun isSkipFbCreateUser(): Boolean = _skipFbCreateUser

    private var _skipPromotedStreamer: Boolean by UserSettingBooleanProperty338(this, "skipPromotedStreamer", false)
    fun isSkipPromotedStreamer(): Boolean = _skipPromotedStreamer
    fun setSkipPromotedStreamer(value: Boolean) { _skipPromotedStreamer = value }

    private var _snackAnimationEnabled: Boolean by UserSettingBooleanProperty338(this, "snackAnimationEnabled", false)
    fun isSnackAnimationEnabled(): Boolean = _snackAnimationEnabled

    private var _snackFirstTime: Boolean by UserSettingBooleanProperty338(this, "snackFirstTime", false)
    fun isSnackFirstTime(): Boolean = _snackFirstTime
    fun setSnackFirstTime(value: Boolean) { _snackFirstTime = value }

    private var _snackGuideShown: Boolean by UserSettingBooleanProperty338(this, "snackGuideShown", false)
    fun isSnackGuideShown(): Boolean = _snackGuideShown

    var socialId: String by UserSettingStringProperty341(this, "socialId", "")

    private var _spotlightFirstTimeToastShown: Boolean by UserSettingBooleanProperty338(this, "spotlightFirstTimeToastShown", false)
    fun isSpotlightFirstTimeToastShown(): Boolean = _spotlightFirstTimeToastShown
    fun setSpotlightFirstTimeToastShown(value: Boolean) { _spotlightFirstTimeToastShown = value }

    private var _spotlightFirstTimeToastStartTime: Long by UserSettingLongProperty337(this, "spotlightFirstTimeToastStartTime", 0L)
    fun getSpotlightFirstTimeToastStartTime(): Long = _spotlightFirstTimeToastStartTime
    fun setSpotlightFirstTimeToastStartTime(value: Long) { _spotlightFirstTimeToastStartTime = value }

    /**
     * streamArchiveEnabled, streamArchiveOn and archiveEnabled are three separate Boolean keys.
     */
    private var _streamArchiveEnabled: Boolean by UserSettingBooleanProperty338(this, "streamArchiveEnabled", false)
    fun isStreamArchiveEnabled(): Boolean = _streamArchiveEnabled

    private var _streamArchiveOn: Boolean by UserSettingBooleanProperty338(this, "streamArchiveOn", false)
    fun isStreamArchiveOn(): Boolean = _streamArchiveOn

    /**
     * The streamer and viewer 720p flags are separate Boolean keys, both defaulting to false.
     */
    var isStreamer720pEnabled: Boolean by UserSettingBooleanProperty338(this, "streamer720pEnabled", false)

    var streamerAssistantType: String by UserSettingStringProperty341(this, "streamerAssistantType", "")

    var streamerId: String by UserSettingStringProperty341(this, "streamerId", "")

    private var _streamerPickerTutorialShown: Boolean by UserSettingBooleanProperty338(this, "streamerPickerTutorialShown", false)
    fun isStreamerPickerTutorialShown(): Boolean = _streamerPickerTutorialShown
    fun setStreamerPickerTutorialShown(value: Boolean) { _streamerPickerTutorialShown = value }

    /**
     * The schedule editable, remind and start-remind intervals are Ints under separate keys, with
     * no unit recorded here.
     */
    var streamerScheduleEditableInterval: Int by UserSettingProperty210(this, "streamerScheduleEditableInterval", 0)

    private var _streamerScheduleFlag: Boolean by UserSettingBooleanProperty338(this, "streamerScheduleFlag", false)
    fun setStreamerScheduleFlag(value: Boolean) { _streamerScheduleFlag = value }

    private var _streamerScheduleLastViewedTime: Long by UserSettingLongProperty337(this, "streamerScheduleLastViewedTime", 0L)
    fun setStreamerScheduleLastViewedTime(value: Long) { _streamerScheduleLastViewedTime = value }

    var streamerScheduleRemindInterval: Int by UserSettingProperty210(this, "streamerScheduleRemindInterval", 0)

    var streamerScheduleStartRemindInterval: Int by UserSettingProperty210(this, "streamerScheduleStartRemindInterval", 0)

    private var _streamerTransformDuration: Long by UserSettingLongProperty337(this, "streamerTransformDuration", 0L)
    fun getStreamerTransformDuration(): Long = _streamerTransformDuration

    private var _streamerTransformMessage: String by UserSettingStringProperty341(this, "streamerTransformMessage", "")
    fun getStreamerTransformMessage(): String = _streamerTransformMessage
    fun setStreamerTransformMessage(value: String) { _streamerTransformMessage = value }

    private var _streamingFlag: Boolean by UserSettingBooleanProperty338(this, "streamingFlag", false)
    fun getStreamingFlag(): Boolean = _streamingFlag

    var streamProgramId: String by UserSettingStringProperty341(this, "streamProgramId", "")

    /**
     * The stream start elapsed time can be read, while the stream start time can only be written.
     * They are separate Long keys.
     */
    private var _streamStartElapsedRealtime: Long by UserSettingLongProperty337(this, "streamStartElapsedRealtime", 0L)
    fun getStreamStartElapsedRealtime(): Long = _streamStartElapsedRealtime

    private var _streamStartTime: Long by UserSettingLongProperty337(this, "streamStartTime", 0L)
    fun setStreamStartTime(value: Long) { _streamStartTime = value }

    private var _streamTipsEnabled: Boolean by UserSettingBooleanProperty338(this, "streamTipsEnabled", false)
    fun isStreamTipsEnabled(): Boolean = _streamTipsEnabled

    var streamToken: String by UserSettingStringProperty341(this, "streamToken", "")

    /**
     * The subcategory engagement setting keeps a count, an engaged flag, a read-only limit and a
     * logged flag. A caller raising the count must compare it with getSubcategoryEngageLimit
     * itself.
     */
    private var _subcategoryEngageCount: Int by UserSettingProperty210(this, "subcategoryEngageCount", 0)
    fun getSubcategoryEngageCount(): Int = _subcategoryEngageCount
    fun setSubcategoryEngageCount(value: Int) { _subcategoryEngageCount = value }

    private var _subcategoryEngaged: Boolean by UserSettingBooleanProperty338(this, "subcategoryEngaged", false)
    fun isSubcategoryEngaged(): Boolean = _subcategoryEngaged
    fun setSubcategoryEngaged(value: Boolean) { _subcategoryEngaged = value }

    private var _subcategoryEngageLimit: Int by UserSettingProperty210(this, "subcategoryEngageLimit", 0)
    fun getSubcategoryEngageLimit(): Int = _subcategoryEngageLimit

    private var _subcategoryEngageLogged: Boolean by UserSettingBooleanProperty338(this, "subcategoryEngageLogged", false)
    fun isSubcategoryEngageLogged(): Boolean = _subcategoryEngageLogged
    fun setSubcategoryEngageLogged(value: Boolean) { _subcategoryEngageLogged = value }

    var suppressDailyQuestSignInPopup: Boolean by UserSettingBooleanProperty338(this, "suppressDailyQuestSignInPopup", false)

    var isSysmsgUnread: Boolean by UserSettingBooleanProperty338(this, "sysmsgUnread", false)

    /**
     * getTermsVersion and setServiceTermsVersion are the read and write sides of the one
     * "termsVersion" key.
     */
    private var _termsVersion: String by UserSettingStringProperty341(this, "termsVersion", "")
    fun getTermsVersion(): String = _termsVersion
    fun setServiceTermsVersion(value: String) { _termsVersion = value }

    var textCountdownSeconds: Long by UserSettingLongProperty337(this, "textCountdownSeconds", 0L)

    /**
     * The thumbnail change count and limit are both read-only here.
     */
    private var _thumbnailChangeCount: Int by UserSettingProperty210(this, "thumbnailChangeCount", 0)
    fun getThumbnailChangeCount(): Int = _thumbnailChangeCount

    private var _thumbnailChangeLimit: Int by UserSettingProperty210(this, "thumbnailChangeLimit", 0)
    fun getThumbnailChangeLimit(): Int = _thumbnailChangeLimit

    private var _thumbnailId: String by UserSettingStringProperty341(this, "thumbnailId", "")
    fun getThumbnailId(): String = _thumbnailId

    var thumbnailKey: String by UserSettingStringProperty341(this, "thumbnailKey", "")

    private var _thumbnailName: String by UserSettingStringProperty341(this, "thumbnailName", "")
    fun getThumbnailName(): String = _thumbnailName

    var thumbnailReviewLevel: Int by UserSettingProperty210(this, "thumbnailReviewLevel", 0)

    var toastDuration: Long by UserSettingLongProperty337(this, "toastDuration", 0L)

    /**
     * token is the second name for the "loginToken" key. Its getter function is renamed to
     * getTokenValue because the property already compiles to getToken().
     */
    var token: String by UserSettingStringProperty341(this, "loginToken", "") // the login token (TokenUtils.setToken / getLoginToken)
    @JvmName("getTokenValue") fun getToken(): String = token

    private var _tokenExpireTime: Long by UserSettingLongProperty337(this, "tokenExpireTime", 0L)
    fun setTokenExpireTime(value: Long) { _tokenExpireTime = value }

    var isTraceAllowed: Boolean by UserSettingBooleanProperty338(this, "traceAllowed", false)

    /**
     * The IAP trace keeps a sync count and a uuid under two keys, each with a getter and a setter.
     */
    private var _traceIapSyncCount: Int by UserSettingProperty210(this, "traceIapSyncCount", 0)
    fun getTraceIapSyncCount(): Int = _traceIapSyncCount
    fun setTraceIapSyncCount(value: Int) { _traceIapSyncCount = value }

    private var _traceIapUuid: String by UserSettingStringProperty341(this, "traceIapUuid", "")
    fun getTraceIapUuid(): String = _traceIapUuid
    fun setTraceIapUuid(value: String) { _traceIapUuid = value }

    /**
     * The trace timeout is in milliseconds according to its name, kept as a Long.
     */
    var traceTimeoutMillis: Long by UserSettingLongProperty337(this, "traceTimeoutMillis", 0L)

    private var _triviaReferralLimit: Int by UserSettingProperty210(this, "triviaReferralLimit", 0)
    fun getTriviaReferralLimit(): Int = _triviaReferralLimit

    var triviaReferralRegisterDay: Int by UserSettingProperty210(this, "triviaReferralRegisterDay", 0)

    /**
     * "uid" is its own key, unrelated to userId and user_id.
     */
    private var _uid: String by UserSettingStringProperty341(this, "uid", "")
    fun getUid(): String = _uid

    /**
     * underagedAge and adultAge are separate Int ages. underageState's setter function is renamed
     * for the usual clash.
     */
    var underagedAge: Int by UserSettingProperty210(this, "underagedAge", 0)

    var underageState: Int by UserSettingProperty210(this, "underageState", 0)
    @JvmName("setUnderageStateValue") fun setUnderageState(value: Int) { underageState = value }

    var unityGameKey: String by UserSettingStringProperty341(this, "unityGameKey", "")

    var unlockAllGiftTabToastShown: Boolean by UserSettingBooleanProperty338(this, "unlockAllGiftTabToastShown", false)

    var unreadTerm: String by UserSettingStringProperty341(this, "unreadTerm", "")

    private var _updatePromptDeclined: Boolean by UserSettingBooleanProperty338(this, "updatePromptDeclined", false)
    fun isUpdatePromptDeclined(): Boolean = _updatePromptDeclined
    fun setUpdatePromptDeclined(value: Boolean) { _updatePromptDeclined = value }

    var updateReminderDismissed: Boolean by UserSettingBooleanProperty338(this, "updateReminderDismissed", false)
    fun isUpdateReminderDismissed(): Boolean = updateReminderDismissed

    private var _updateReminderEnabled: Boolean by UserSettingBooleanProperty338(this, "updateReminderEnabled", false)
    fun isUpdateReminderEnabled(): Boolean = _updateReminderEnabled

    private var _updateSkipped: Boolean by UserSettingBooleanProperty338(this, "updateSkipped", false)
    fun isUpdateSkipped(): Boolean = _updateSkipped
    fun setUpdateSkipped(value: Boolean) { _updateSkipped = value }

    /**
     * user_id and userId are separate keys despite the similar names. isSignedIn and every user-id
     * alias read userId only.
     */
    var user_id: String by UserSettingStringProperty341(this, "user_id", "")

    var userDisplayName: String by UserSettingStringProperty341(this, "userDisplayName", "")

    /**
     * userId is the key behind userID, currentUserId, myUserId, getSettingValue, getUserUUid and
     * isSignedIn. Writing any of them changes them all.
     */
    var userId: String by UserSettingStringProperty341(this, "userId", "")
    var userID: String
        get() = userId
        set(value) { userId = value }
    /**
     * The userID property's getter is getUserID() and the userId property's getter is getUserId().
     * Both functions are therefore renamed, and both return userId.
     */
    @JvmName("getUserIDValue") fun getUserID(): String = userId
    @JvmName("getUserIdValue") fun getUserId(): String = userId

    private var _userIp: String by UserSettingStringProperty341(this, "userIp", "")
    fun getUserIp(): String = _userIp

    var userIpRegion: String by UserSettingStringProperty341(this, "userIpRegion", "")

    var userName: String by UserSettingStringProperty341(this, "userName", "")
    @JvmName("getUserNameValue") fun getUserName(): String = userName

    var userOpenID: String by UserSettingStringProperty341(this, "userOpenID", "")

    var userPicture: String by UserSettingStringProperty341(this, "userPicture", "")
    @JvmName("getUserPictureValue") fun getUserPicture(): String = userPicture

    /**
     * userPoint is a second Int view of the Long point balance, the same as points, with the same
     * 32-bit truncation on read.
     */
    var userPoint: Int get() = _point.toInt(); set(value) { _point = value.toLong() }
    @JvmName("getUserPointValue") fun getUserPoint(): Int = userPoint
    @JvmName("setUserPointValue") fun setUserPoint(value: Int) { userPoint = value }

    var userRegion: String by UserSettingStringProperty341(this, "userRegion", "")
    @JvmName("getUserRegionValue") fun getUserRegion(): String = userRegion

    var userRegisterTime: Long by UserSettingLongProperty337(this, "userRegisterTime", 0L)

    var userSelectedRegion: String by UserSettingStringProperty341(this, "userSelectedRegion", "")

    var userToken: String by UserSettingStringProperty341(this, "userToken", "")

    var isUserTraceEnabled: Boolean by UserSettingBooleanProperty338(this, "userTraceEnabled", false)

    /**
     * Despite its name, getUserUUid returns userId, not deviceUuid or signupUuid.
     */
    fun getUserUUid(): String = userId

    private var _userVerified: Boolean by UserSettingBooleanProperty338(this, "userVerified", false)
    fun isUserVerified(): Boolean = _userVerified

    var userXid: String by UserSettingStringProperty341(this, "userXid", "")

    private var _useServerGoToLiveStream: Boolean by UserSettingBooleanProperty338(this, "useServerGoToLiveStream", false)
    fun isUseServerGoToLiveStream(): Boolean = _useServerGoToLiveStream

    /**
     * Verification is stored as an Int, and only 1 reads true. setIsVerified writes the raw
     * number, so 2 reads false. userVerified and emailVerified are separate Boolean keys.
     */
    private var _isVerified: Int by UserSettingProperty210(this, "isVerified", 0)
    fun isVerified(): Boolean = _isVerified == 1
    fun setIsVerified(value: Int) { _isVerified = value }

    var verifiedPhoneNumber: String by UserSettingStringProperty341(this, "verifiedPhoneNumber", "")

    /**
     * The video chat elapsed time is write-only here. The video minimum and maximum durations are
     * read-only Longs.
     */
    private var _videoChatElapsedTime: Long by UserSettingLongProperty337(this, "videoChatElapsedTime", 0L)
    fun setVideoChatElapsedTime(value: Long) { _videoChatElapsedTime = value }

    private var _videoMaxDuration: Long by UserSettingLongProperty337(this, "videoMaxDuration", 0L)
    fun getVideoMaxDuration(): Long = _videoMaxDuration

    private var _videoMinDuration: Long by UserSettingLongProperty337(this, "videoMinDuration", 0L)
    fun getVideoMinDuration(): Long = _videoMinDuration

    var isViewer720pEnabled: Boolean by UserSettingBooleanProperty338(this, "viewer720pEnabled", false)

    private var _viewerStreamRoomInteractionTutorialProgress: Int by UserSettingProperty210(this, "viewerStreamRoomInteractionTutorialProgress", 0)
    fun getViewerStreamRoomInteractionTutorialProgress(): Int = _viewerStreamRoomInteractionTutorialProgress
    fun setViewerStreamRoomInteractionTutorialProgress(value: Int) { _viewerStreamRoomInteractionTutorialProgress = value }

    private var _viewerStreamRoomTutorialProgress: Int by UserSettingProperty210(this, "viewerStreamRoomTutorialProgress", 0)
    fun getViewerStreamRoomTutorialProgress(): Int = _viewerStreamRoomTutorialProgress
    fun setViewerStreamRoomTutorialProgress(value: Int) { _viewerStreamRoomTutorialProgress = value }

    var viewVoucherRewardItemId: String by UserSettingStringProperty341(this, "viewVoucherRewardItemId", "")

    var vipGroupType: Int by UserSettingProperty210(this, "vipGroupType", 0)

    /**
     * The vliver enabled and option flags are separate Boolean keys, each with both accessors.
     */
    private var _vliverEnabled: Boolean by UserSettingBooleanProperty338(this, "vliverEnabled", false)
    fun isVliverEnabled(): Boolean = _vliverEnabled
    fun setVliverEnabled(value: Boolean) { _vliverEnabled = value }

    private var _vliverOptionFlag: Boolean by UserSettingBooleanProperty338(this, "vliverOptionFlag", false)
    fun isVliverOptionFlag(): Boolean = _vliverOptionFlag
    fun setVliverOptionFlag(value: Boolean) { _vliverOptionFlag = value }

    private var _watchRewardedToday: Boolean by UserSettingBooleanProperty338(this, "watchRewardedToday", false)
    fun getWatchRewardedToday(): Boolean = _watchRewardedToday

    /**
     * The 30-second and 5-minute watch flags are separate keys. Only the 5-minute flag has a
     * getter here.
     */
    private var _watchStreamOver30sLogged: Boolean by UserSettingBooleanProperty338(this, "watchStreamOver30sLogged", false)
    fun setWatchStreamOver30sLogged(value: Boolean) { _watchStreamOver30sLogged = value }

    private var _watchStreamOver5MinLogged: Boolean by UserSettingBooleanProperty338(this, "watchStreamOver5MinLogged", false)
    fun getWatchStreamOver5MinLogged(): Boolean = _watchStreamOver5MinLogged
    fun setWatchStreamOver5MinLogged(value: Boolean) { _watchStreamOver5MinLogged = value }

    private var _watermarkState: String by UserSettingStringProperty341(this, "watermarkState", "")
    fun getWatermarkState(): String = _watermarkState
    fun setWatermarkState(value: String) { _watermarkState = value }

    var website: String by UserSettingStringProperty341(this, "website", "")
    @JvmName("getWebsiteValue") fun getWebsite(): String = website
    @JvmName("setWebsiteValue") fun setWebsite(value: String) { website = value }

    /**
     * The four weekup gain and reach values are numbered Long keys, 1 to 4. Nothing here relates
     * one to another.
     */
    var weekupGainPoint1: Long by UserSettingLongProperty337(this, "weekupGainPoint1", 0L)

    var weekupGainPoint2: Long by UserSettingLongProperty337(this, "weekupGainPoint2", 0L)

    var weekupGainPoint3: Long by UserSettingLongProperty337(this, "weekupGainPoint3", 0L)

    var weekupGainPoint4: Long by UserSettingLongProperty337(this, "weekupGainPoint4", 0L)

    var weekupReachPoint1: Long by UserSettingLongProperty337(this, "weekupReachPoint1", 0L)

    var weekupReachPoint2: Long by UserSettingLongProperty337(this, "weekupReachPoint2", 0L)

    var weekupReachPoint3: Long by UserSettingLongProperty337(this, "weekupReachPoint3", 0L)

    var weekupReachPoint4: Long by UserSettingLongProperty337(this, "weekupReachPoint4", 0L)

    var zendeskToken: String by UserSettingStringProperty341(this, "zendeskToken", "")

    // Read and write sides the callers name differently from the settings above; each reads or
    // writes the same stored value as its partner.
    fun getPointBalance(): Long = _point
    /**
     * These three accessors and getPointBalance all point at the one Long point balance.
     */
    fun setPointBalance(value: Long) { _point = value }
    fun getBalance(): Long = _point
    fun updateBalance(value: Long) { _point = value }
    /**
     * This reads the key that both setHasLoggedFirstPurchase and setLoggedFirstPurchase write.
     */
    fun hasLoggedFirstPurchase(): Boolean = _hasLoggedFirstPurchase
    /**
     * Each of these readers is paired with a set function elsewhere in this class on the same key.
     * For example, setShownSpotlightTip pairs with hasShownSpotlightTip, and setShowPipTip pairs
     * with shouldShowPipTip.
     */
    fun hasShownSpotlightTip(): Boolean = _shownSpotlightTip
    fun shouldShowPipTip(): Boolean = _showPipTip
    fun shouldShowArmyOnlyRedDot(): Boolean = _shouldShowArmyOnlyRedDot
    fun shouldShowArchiveRule(): Boolean = _showArchiveRule
    // the archive auto-record and auto-publish switches of the broadcast settings
    fun setAutoRecordArchive(value: Boolean) { _archiveAutoRecording = value }
    fun markActivityStopped(): Boolean = _archiveAutoRecording
    fun setAutoPublishArchive(value: Boolean) { _archiveAutoPublish = value }
    fun tryShowDialogs(): Boolean = _archiveAutoPublish

    /**
     * The coins are an Int under createProperty and are separate from the point balance.
     * getCoinBalance widens the same Int to Long, so 500 reads as 500L.
     */
    private var _coins: Int by createProperty("coins", 0)
    fun getCoins(): Int = _coins
    fun setCoins(value: Int) { _coins = value }
    fun getCoinBalance(): Long = _coins.toLong()

    /**
     * The snack energy is an Int that starts at 0 and has both accessors.
     */
    private var _snackEnergy: Int by createProperty("snackEnergy", 0)
    fun getSnackEnergy(): Int = _snackEnergy
    fun setSnackEnergy(value: Int) { _snackEnergy = value }

    /**
     * The delivery info is nullable with a null default. saveLoyaltyPointDeliveryInfo(null) passes
     * null back to the delegate.
     */
    private var _loyaltyPointDeliveryInfo: LoyaltyPointPrizeDeliveryInfoModel? by createProperty("loyaltyPointDeliveryInfo", null)
    fun getLoyaltyPointDeliveryInfo(): LoyaltyPointPrizeDeliveryInfoModel? = _loyaltyPointDeliveryInfo
    fun saveLoyaltyPointDeliveryInfo(value: LoyaltyPointPrizeDeliveryInfoModel?) { _loyaltyPointDeliveryInfo = value }

    /**
     * The getter function is renamed to getLuckyDrawConfigValue because the property already
     * compiles to getLuckyDrawConfig().
     */
    var luckyDrawConfig: LuckyDrawConfigModel? by createProperty("luckyDrawConfig", null)
    @JvmName("getLuckyDrawConfigValue") fun getLuckyDrawConfig(): LuckyDrawConfigModel? = luckyDrawConfig

    /**
     * The fps is numeric text with a "0" default, like the animation size above.
     */
    private var _currentSpItemAnimFps: String by createProperty("currentSpItemAnimFps", "0")
    fun getCurrentSpItemAnimFps(): String = _currentSpItemAnimFps

    /**
     * dailyRewardTypes is nullable with a null default, unlike the list settings that default to
     * empty. Callers must handle null.
     */
    var dailyRewardTypes: List<Int>? by createProperty("dailyRewardTypes", null)

    var marketBulletin: String by createProperty("marketBulletin", "")

    var parentalConsent: Int by createProperty("parentalConsent", 0)

    /**
     * abtestNewbieGuidance is a String, while abtestNewbieGuide is a Boolean under another key.
     */
    var abtestNewbieGuidance: String by createProperty("abtestNewbieGuidance", "")

    private var _lastEnableOnLiveShop: Boolean by createProperty("lastEnableOnLiveShop", false)
    fun setLastEnableOnLiveShop(value: Boolean) { _lastEnableOnLiveShop = value }

    private var _showSignUpTutorial: Boolean by createProperty("showSignUpTutorial", false)
    fun setShowSignUpTutorial(value: Boolean) { _showSignUpTutorial = value }

    /**
     * Both setScheduleArrayList and setStreamerSchedules write this key, and getStreamerSchedules
     * reads it.
     */
    private var _scheduleArrayList: ArrayList<ScheduleModel>? by createProperty("scheduleArrayList", null)
    fun setScheduleArrayList(value: ArrayList<ScheduleModel>?) { _scheduleArrayList = value }

    /**
     * The beautify model is written by setStreamerBeautifyConfig and read by
     * getStreamerBeautifyModel. It is nullable with a null default.
     */
    private var _streamerBeautifyModel: StreamerBeautifyModel? by createProperty("streamerBeautifyModel", null)
    fun getStreamerBeautifyModel(): StreamerBeautifyModel? = _streamerBeautifyModel

    // the hashtags the set-up's hashtag sheet keeps (setHashtagSelectedList)
    fun getLastHashtags(): List<HashtagModel> = hashtagSelectedList

    fun shouldPromptUpdate(): Boolean = _shouldPromptUpdate != 0L

    /**
     * These hint and dialog flags default to false and are read-only here.
     */
    private var _shouldShowRegionHint: Boolean by createProperty("shouldShowRegionHint", false)
    fun shouldShowRegionHint(): Boolean = _shouldShowRegionHint

    private var _shouldShowSettingDialog: Boolean by createProperty("shouldShowSettingDialog", false)
    fun shouldShowSettingDialog(): Boolean = _shouldShowSettingDialog

    private var _shouldShowStreamRegulationHint: Boolean by createProperty("shouldShowStreamRegulationHint", false)
    fun shouldShowStreamRegulationHint(): Boolean = _shouldShowStreamRegulationHint

    private var _shouldShowRegulationHint: Boolean by createProperty("shouldShowRegulationHint", false)
    fun shouldShowRegulationHint(): Boolean = _shouldShowRegulationHint

    private var _shouldHideRegionButtons: Boolean by createProperty("shouldHideRegionButtons", false)
    fun shouldHideRegionButtons(): Boolean = _shouldHideRegionButtons

    private var _canExchangeGoods: Boolean by createProperty("canExchangeGoods", false)
    fun canExchangeGoods(): Boolean = goodsExchangeEnabled

    /**
     * The gif popup flag and the gift onboarding info are read-only. The info is an unparsed
     * String.
     */
    private var _gifPopup: Boolean by createProperty("gifPopup", false)
    fun getGifPopup(): Boolean = _gifPopup

    private var _giftOnboardingInfo: String by createProperty("giftOnboardingInfo", "")
    fun getGiftOnboardingInfo(): String = _giftOnboardingInfo

    private var _signupPhoto: String by createProperty("signupPhoto", "")
    fun getSignupPhoto(): String = _signupPhoto

    private var _locale: String by createProperty("locale", "")
    fun getLocale(): String = _locale

    private var _regionRegistered: String by createProperty("regionRegistered", "")
    fun getRegionRegistered(): String = _regionRegistered

    private var _shareContent: String by createProperty("shareContent", "")
    fun getShareContent(): String = _shareContent

    private var _decoStickerSetting: String by createProperty("decoStickerSetting", "")
    fun getDecoStickerSetting(): String = _decoStickerSetting

    private var _prizeExp: Int by createProperty("prizeExp", 0)
    fun getPrizeExp(): Int = _prizeExp

    /**
     * The account info is write-only, while bindPhone below reads its key through a function with
     * no get prefix.
     */
    private var _accountInfo: String by createProperty("accountInfo", "")
    fun setAccountInfo(value: String) { _accountInfo = value }

    private var _bindPhone: String by createProperty("bindPhone", "")
    fun bindPhone(): String = _bindPhone

    /**
     * The user array is one String slot holding whatever text the caller built. This class does
     * not parse it.
     */
    private var _userArray: String by createProperty("userArray", "")
    fun getUserArray(): String = _userArray
    fun setUserArray(value: String) { _userArray = value }

    // the intro's picked labels: read back by getStoredStringList() for the sign-up's preferredLabelIDs
    fun saveLabelIDs(value: String) { guestModeStringListJson = value }

    /**
     * The abnormal end stack trace is write-only, and each save replaces the earlier trace.
     */
    private var _abnormalEndStackTrace: String by createProperty("abnormalEndStackTrace", "")
    fun saveAbnormalEndStackTrace(value: String) { _abnormalEndStackTrace = value }

    /**
     * lastSelectedTab is a String, separate from defaultTabEnum and defaultTabId.
     */
    var lastSelectedTab: String by createProperty("lastSelectedTab", "")

    /**
     * The guest-mode push notification models are nullable with a null default.
     */
    var guestModePNModels: GuestModeReqularPNModels? by createProperty("guestModePNModels", null)

    /**
     * setNakamaGames writes this list, and null from it is stored as an empty list, so
     * getGameItemList never returns null.
     */
    private var _gameItemList: List<GameItemModel> by createProperty("gameItemList", emptyList())
    fun getGameItemList(): List<GameItemModel> = _gameItemList

    // the 17TV subtabs of the config (setTvSubtabs), read by the TV wall and the TV show page
    private var _tvSubtabs: List<TVSubtabModel> by createProperty("tvSubtabs", emptyList())
    /**
     * A null list is stored as empty, so getTVSubtabs and getTvSubtabList, which read the same
     * key, always return a list.
     */
    fun setTvSubtabs(value: List<TVSubtabModel>?) { _tvSubtabs = value ?: emptyList() }
    fun getTVSubtabs(): List<TVSubtabModel> = _tvSubtabs
    fun getTvSubtabList(): List<TVSubtabModel> = _tvSubtabs

    // Values the Java callers store and read under these names (session 8)
    fun getBeautifyValue(featureId: String, defaultValue: Float): Float = getFloat("beautifyValue_$featureId", defaultValue)

    /**
     * The gift filter value is read-only text.
     */
    private var _giftFilterValue: String by createProperty("giftFilterValue", "")
    fun getGiftFilterValue(): String = _giftFilterValue

    // The hand-drawn sticker ratio from the config, read back as the sticker's scale.
    private var _handDrawStickerRatio: Float by createProperty("handDrawStickerRatio", 1f)
    /**
     * The default ratio is 1f, so an unset value reads as a scale of 1.0. The writer is named
     * after the ratio and the reader after the scale.
     */
    fun setHandDrawStickerRatio(value: Float) { _handDrawStickerRatio = value }
    fun getHandDrawnStickerScale(): Float = _handDrawStickerRatio

    /**
     * The leaderboard category is read-only text.
     */
    private var _leaderboardCategory: String by createProperty("leaderboardCategory", "")
    fun getLeaderboardCategory(): String = _leaderboardCategory

    // The region's board ids from the config, read back as the leaderboard ids.
    private var _regionBoardsList: ArrayList<Int> by createProperty("regionBoardsList", ArrayList<Int>())
    /**
     * The region board ids are written by setRegionBoardsList and read by getLeaderboardIds, and
     * they default to an empty ArrayList.
     */
    fun setRegionBoardsList(value: ArrayList<Int>) { _regionBoardsList = value }
    fun getLeaderboardIds(): ArrayList<Int> = _regionBoardsList

    /**
     * The M-level info is a nullable UserModel.MLevelInfo with both accessors.
     */
    private var _mLevelInfo: UserModel.MLevelInfo? by createProperty("mLevelInfo", null)
    fun getMLevelInfo(): UserModel.MLevelInfo? = _mLevelInfo
    fun setMLevelInfo(value: UserModel.MLevelInfo?) { _mLevelInfo = value }

    /**
     * The mission types default to an empty ArrayList and are replaced whole by
     * saveMissionTypeList.
     */
    private var _missionTypeList: ArrayList<String> by createProperty("missionTypeList", ArrayList<String>())
    fun getMissionTypeList(): ArrayList<String> = _missionTypeList
    fun saveMissionTypeList(value: ArrayList<String>) { _missionTypeList = value }

    /**
     * Each config is written under a set...Config name and read under a get...Model name: ping
     * with setPingConfig and getPingModel, trace route with setTraceRouteConfig and
     * getTraceRouteModel.
     */
    private var _pingModel: PingModel? by createProperty("pingModel", null)
    fun setPingConfig(value: PingModel?) { _pingModel = value }
    fun getPingModel(): PingModel? = _pingModel

    private var _traceRouteModel: TraceRouteModel? by createProperty("traceRouteModel", null)
    fun setTraceRouteConfig(value: TraceRouteModel?) { _traceRouteModel = value }
    fun getTraceRouteModel(): TraceRouteModel? = _traceRouteModel

    /**
     * The read clip ids default to an empty ArrayList. setReadClips is the path in this class that
     * hands a changed list to the delegate.
     */
    private var _readClips: ArrayList<String> by createProperty("readClips", ArrayList<String>())
    fun getReadClips(): ArrayList<String> = _readClips
    fun setReadClips(value: ArrayList<String>) { _readClips = value }

    fun getStreamerSchedules(): ArrayList<ScheduleModel>? = _scheduleArrayList
    fun setStreamerSchedules(value: ArrayList<ScheduleModel>?) { _scheduleArrayList = value }

    /**
     * The time unit is read-only text.
     */
    private var _timeUnit: String by createProperty("timeUnit", "")
    fun getTimeUnit(): String = _timeUnit

    /**
     * The VIP group list is nullable with a null default. vipGroupType is a separate Int key.
     */
    private var _vipGroupList: List<VipGroupModel.GroupModel>? by createProperty("vipGroupList", null)
    fun getVipGroupList(): List<VipGroupModel.GroupModel>? = _vipGroupList
    fun setVipGroupList(value: List<VipGroupModel.GroupModel>?) { _vipGroupList = value }

    /**
     * The baggage-mission nth-live value is an Int with a setter only.
     */
    private var _baggageMissionNotifNthLive: Int by createProperty("baggageMissionNotifNthLive", 0)
    fun setBaggageMissionNotifNthLive(value: Int) { _baggageMissionNotifNthLive = value }

    /**
     * The check-in actions are a list of Ints and the background reward is text. Both are
     * write-only.
     */
    private var _checkInActions: List<Int> by createProperty("checkInActions", emptyList<Int>())
    fun setCheckInActions(value: List<Int>) { _checkInActions = value }

    private var _checkInBackgroundReward: String by createProperty("checkInBackgroundReward", "")
    fun setCheckInBackgroundReward(value: String) { _checkInBackgroundReward = value }

    /**
     * The diamond balance is the same Long point balance that setPoint writes.
     */
    fun setDiamondBalance(value: Long) { _point = value }

    /**
     * followReminder and followingCountCache are write-only Ints under createProperty, separate
     * from the follow keys above.
     */
    private var _followReminder: Int by createProperty("followReminder", 0)
    fun setFollowReminder(value: Int) { _followReminder = value }

    private var _followingCountCache: Int by createProperty("followingCountCache", 0)
    fun setFollowingCountCache(value: Int) { _followingCountCache = value }

    /**
     * The game tab cover photo flag is write-only, separate from gameStreamCoverEnabled.
     */
    private var _gameTabUseCoverPhoto: Boolean by createProperty("gameTabUseCoverPhoto", false)
    fun setGameTabUseCoverPhoto(value: Boolean) { _gameTabUseCoverPhoto = value }

    /**
     * The good rule is written by setGoodRule and read by getGoodRuleModel, and it is nullable.
     */
    private var _goodRuleModel: GoodRuleModel? by createProperty("goodRuleModel", null)
    fun setGoodRule(value: GoodRuleModel?) { _goodRuleModel = value }
    fun getGoodRuleModel(): GoodRuleModel? = _goodRuleModel

    /**
     * A null game list is stored as empty.
     */
    fun setNakamaGames(value: List<GameItemModel>?) { _gameItemList = value ?: emptyList() }

    fun setStreamerBeautifyConfig(value: StreamerBeautifyModel?) { _streamerBeautifyModel = value }

    /**
     * This returns true only when the stored text is "true", ignoring letter case, so the empty
     * default reads false.
     */
    fun shouldSkipOpenId(): Boolean = _shouldSkipOpenId.toBoolean()

    /**
     * The assistant ids default to an empty mutable list. setAssistantIds is the path in this
     * class that hands a changed list to the delegate.
     */
    private var _assistantIds: MutableList<String> by createProperty("assistantIds", mutableListOf<String>())
    fun getAssistantIds(): MutableList<String> = _assistantIds
    fun setAssistantIds(value: MutableList<String>) { _assistantIds = value }
}
