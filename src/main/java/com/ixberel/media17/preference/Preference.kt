/*
 * Exposes persisted settings as Kotlin properties. Each property is delegated to a
 * DeviceSettingMMMKVDefaultProperty or AppSettingMMMKVDefaultProperty built from three things: a
 * string key, a Gson Type taken from a TypeToken, and a default value. Reads and writes go through
 * that delegate. Only clanNotificationTimeMap uses the App variant. @JvmStatic lets Java callers
 * write Preference.getX()/setX() without going through INSTANCE. The redirect flag and tab id are
 * private and reached only through the explicit functions. The nested StreamDuration object groups
 * the stream-duration switches and intervals under its own Java class name.
 */
package com.ixberel.media17.preference

import com.google.gson.reflect.TypeToken

// 此物件已經被 Setting 取代, 未來請優先使用 Setting
@Deprecated(message = "Please use Setting.user/Setting.app/Setting.device instead.")
object Preference {
    /**
     * The setter runs only when a whole map is assigned. Adding or removing entries on the map
     * returned by the getter never calls the delegate's setter, so assign a map back after
     * changing it.
     */
    @JvmStatic
    var clanNotificationTimeMap: HashMap<String, Long> by AppSettingMMMKVDefaultProperty(
        key = "CLAN_NOTIFICATION_TIMESTAMP_SETTING",
        type = object : TypeToken<HashMap<String, Long>>() {}.type,
        default = HashMap()
    )

    /**
     * The TypeToken argument must name the same type as the declared property (Int here). Gson
     * uses that Type, not the Kotlin declaration, and the compiler does not check that the two
     * agree.
     */
    @JvmStatic
    var voiceMessageHintRemaining: Int by DeviceSettingMMMKVDefaultProperty(
        key = "VOICE_MESSAGE_REMAINING",
        type = object : TypeToken<Int>() {}.type,
        default = -1
    )

    @JvmStatic
    var coverGirlName: String by DeviceSettingMMMKVDefaultProperty(
        key = "PREF_COVER_GIRL_NAME",
        type = object : TypeToken<String>() {}.type,
        default = ""
    )

    /** A redirect to a stream tab that the main screen carries out once it is shown. */
    private var redirectPending: Boolean by DeviceSettingMMMKVDefaultProperty(
        key = "FORCE_REDIRECT_PENDING",
        type = object : TypeToken<Boolean>() {}.type,
        default = false
    )

    /**
     * This is the tab id returned by getForceRedirectTab, declared with default 0. Nothing in this
     * object assigns it, so the explicit functions only ever write redirectPending.
     */
    private var redirectTabId: Int by DeviceSettingMMMKVDefaultProperty(
        key = "FORCE_REDIRECT_TAB",
        type = object : TypeToken<Int>() {}.type,
        default = 0
    )

    /**
     * Reads the private flag through its delegate on each call. The object itself caches nothing.
     */
    @JvmStatic
    fun isForceRedirectPending(): Boolean = redirectPending

    /**
     * Only the pending flag has a setter here. The tab id is read separately through
     * getForceRedirectTab.
     */
    @JvmStatic
    fun setForceRedirectPending(pending: Boolean) {
        redirectPending = pending
    }

    @JvmStatic
    fun getForceRedirectTab(): Int = redirectTabId

    @JvmStatic
    var autoEnterLiveStreamID: Int by DeviceSettingMMMKVDefaultProperty(
        key = "ABTEST_AUTOENTERLIVE_STREAMID",
        type = object : TypeToken<Int>() {}.type,
        default = 0
    )

    @JvmStatic
    var autoEnterLiveAuto: Boolean by DeviceSettingMMMKVDefaultProperty(
        key = "ABTEST_AUTOENTERLIVE_AUTO",
        type = object : TypeToken<Boolean>() {}.type,
        default = false
    )

    /**
     * No type is written here. Kotlin infers the property type from the delegate expression, so
     * default = true makes this a Boolean. Changing the default's type changes the property's type
     * for every caller.
     */
    @JvmStatic
    var isFirstTimeReceiveGroupCallRaiseHand by DeviceSettingMMMKVDefaultProperty(
        key = "IS_FIRST_TIME_RECEIVE_GROUP_CALL_RAISE_HAND",
        type = object : TypeToken<Boolean>() {}.type,
        default = true
    )

    @JvmStatic
    var isFirstTimeIntoLiveBroadCast by DeviceSettingMMMKVDefaultProperty(
        key = "IS_FIRST_TIME_INTO_LIVEBROADCAST_SETTING",
        type = object : TypeToken<Boolean>() {}.type,
        default = true
    )

    /**
     * The key is written in camelCase, unlike the upper-case keys above. The key string is the
     * only link to the stored entry, so it must be copied exactly when moving this setting.
     */
    @JvmStatic
    var useNewGiftBoxVersion by DeviceSettingMMMKVDefaultProperty(
        key = "useNewGiftBoxVersion",
        type = object : TypeToken<Int>() {}.type,
        default = 0
    )

    @JvmStatic
    var streamerKeepAliveFailRetryLimit by DeviceSettingMMMKVDefaultProperty(
        key = "streamerKeepAliveFailRetryLimit",
        type = object : TypeToken<Int>() {}.type,
        default = 30
    )

    /**
     * The default is 5. The name and this code do not state the unit, so check the readers before
     * changing it.
     */
    @JvmStatic
    var streamerKeepAliveTimerDuration by DeviceSettingMMMKVDefaultProperty(
        key = "streamerKeepAliveTimerDuration",
        type = object : TypeToken<Int>() {}.type,
        default = 5
    )

    @JvmStatic
    var streamerKeepAliveLogEnable by DeviceSettingMMMKVDefaultProperty(
        key = "streamerKeepAliveLogEnable",
        type = object : TypeToken<Boolean>() {}.type,
        default = false
    )

    @JvmStatic
    var streamerKeepAliveGenericLogEnable by DeviceSettingMMMKVDefaultProperty(
        key = "streamerKeepAliveGenericLogEnable",
        type = object : TypeToken<Boolean>() {}.type,
        default = false
    )

    @JvmStatic
    var streamerKeepAliveUnlockTimerEnable by DeviceSettingMMMKVDefaultProperty(
        key = "streamerKeepAliveUnlockTimerEnable",
        type = object : TypeToken<Boolean>() {}.type,
        default = false
    )

    @JvmStatic
    var streamerKeepAliveGenericLogMaxCount by DeviceSettingMMMKVDefaultProperty(
        key = "streamerKeepAliveGenericLogMaxCount",
        type = object : TypeToken<Int>() {}.type,
        default = 0
    )

    @JvmStatic
    var streamerKeepAliveCrashlyticsLogMaxCount by DeviceSettingMMMKVDefaultProperty(
        key = "streamerKeepAliveCrashlyticsLogMaxCount",
        type = object : TypeToken<Int>() {}.type,
        default = 0
    )

    @JvmStatic
    var endStreamLogEnable by DeviceSettingMMMKVDefaultProperty(
        key = "endStreamLogEnable",
        type = object : TypeToken<Boolean>() {}.type,
        default = false
    )

    @JvmStatic
    var normalEndBySwipeOutEnable by DeviceSettingMMMKVDefaultProperty(
        key = "normalEndBySwipeOutEnable",
        type = object : TypeToken<Boolean>() {}.type,
        default = false
    )

    @JvmStatic
    var enableEndStreamRetry by DeviceSettingMMMKVDefaultProperty(
        key = "enableEndStreamRetry",
        type = object : TypeToken<Boolean>() {}.type,
        default = false
    )

    @JvmStatic
    var endStreamRetryInStreamInterval by DeviceSettingMMMKVDefaultProperty(
        key = "endStreamRetryInStreamInterval",
        type = object : TypeToken<Int>() {}.type,
        default = 1
    )

    @JvmStatic
    var endStreamRetryOutStreamInterval by DeviceSettingMMMKVDefaultProperty(
        key = "endStreamRetryOutStreamInterval",
        type = object : TypeToken<Int>() {}.type,
        default = 5
    )

    /**
     * The default of 660 is far larger than the two retry intervals above (defaults 1 and 5). Any
     * change should keep it consistent with how the readers compare the timeout against those
     * intervals.
     */
    @JvmStatic
    var endStreamRetryTimeout by DeviceSettingMMMKVDefaultProperty(
        key = "endStreamRetryTimeout",
        type = object : TypeToken<Int>() {}.type,
        default = 660
    )

    @JvmStatic
    var pkFirebaseEventLogConfig by DeviceSettingMMMKVDefaultProperty(
        key = "pkFirebaseEventLogConfig",
        type = object : TypeToken<Boolean>() {}.type,
        default = false
    )

    /**
     * A nested object gives these properties their own Java holder class,
     * Preference.StreamDuration, with their own static accessors.
     */
    object StreamDuration {
        // The three source switches, local, keep-stream and pub-sub, each default to true. With no
        // stored value, all sources start enabled.
        @JvmStatic
        var isLocalSourceEnable by DeviceSettingMMMKVDefaultProperty(
            key = "ENABLE_STREAM_DURATION_LOCAL_SOURCE",
            type = object : TypeToken<Boolean>() {}.type,
            default = true
        )

        @JvmStatic
        var isKeepStreamSourceEnable by DeviceSettingMMMKVDefaultProperty(
            key = "ENABLE_STREAM_DURATION_KEEPSTREAM_SOURCE",
            type = object : TypeToken<Boolean>() {}.type,
            default = true
        )

        @JvmStatic
        var isPubSubSourceEnable by DeviceSettingMMMKVDefaultProperty(
            key = "ENABLE_STREAM_DURATION_PUBSUB_SOURCE",
            type = object : TypeToken<Boolean>() {}.type,
            default = true
        )

        @JvmStatic
        var isDisplayIntervalEnable by DeviceSettingMMMKVDefaultProperty(
            key = "ENABLE_STREAM_DURATION_DISPLAY_INTERVAL",
            type = object : TypeToken<Boolean>() {}.type,
            default = true
        )

        // Unlike the unitless settings above, the interval names here end in Sec, marking the
        // values as seconds. Both intervals default to 5.
        @JvmStatic
        var displayIntervalSec by DeviceSettingMMMKVDefaultProperty(
            key = "STREAM_DURATION_DISPLAY_INTERVAL_SEC",
            type = object : TypeToken<Int>() {}.type,
            default = 5
        )

        @JvmStatic
        var localIntervalSec by DeviceSettingMMMKVDefaultProperty(
            key = "STREAM_DURATION_LOCAL_INTERVAL_SEC",
            type = object : TypeToken<Int>() {}.type,
            default = 5
        )
    }
}
