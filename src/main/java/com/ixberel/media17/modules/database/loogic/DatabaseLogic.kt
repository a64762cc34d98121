/*
 * Keeps app, device, user and sign-up settings behind one singleton, picking for every read, write
 * or clear whether to go straight to the common data repository or through Media17ContentProvider.
 * The repository path is taken in the main process or when the repository reports multi-process
 * support for that store; any other process goes through the content resolver with key/value rows.
 * Typed getters and setters are thin wrappers over getAppValue/putAppSetting or over Setting's
 * device and user settings, mostly storing values as strings. Two JSON values, the poll config and
 * the translation map, are cached in fields after their first read. Renew records, version notices
 * and a few clear and init routines build on the same read and write paths.
 */
package com.ixberel.media17.modules.database.loogic

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.Story17Application
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.LevelTableModel
import com.ixberel.media17.modules.common.model.repository.ICommonDataRepository
import com.ixberel.media17.modules.database.provider.Media17ContentProvider
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.livebroadcast.model.repository.VLiverRepository
import com.ixberel.media17.modules.livebroadcast.model.repository.VLiverVRMRepository
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.preference.DynamicMMKPropertyRepository
import com.ixberel.media17.preference.MMKPropertyRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Built only through the companion's lazy instance; the Koin-injected dependencies are resolved on
 * first use, not at construction.
 */
@Deprecated("Please use Setting.user/Setting.app/Setting.device instead.")
class DatabaseLogic private constructor() : KoinComponent {

    /**
     * Each injected delegate is lazy, so Koin must be started before any member that touches it is
     * first used.
     */
    private val contextDelegate by inject<Context>()
    private val vLiverRepositoryDelegate by inject<VLiverRepository>()
    private val vLiverVrmRepositoryDelegate by inject<VLiverVRMRepository>()
    private val commonDataRepositoryDelegate by inject<ICommonDataRepository>()
    /**
     * Lazy on top of the injected context, so the resolver is fetched only when a non-main-process
     * path needs the provider.
     */
    private val contentResolverDelegate = lazy { contextDelegate.contentResolver }
    /**
     * Two MMK repositories are told apart by Koin name qualifiers; mmkRepository (settings) is
     * released when the app store is cleared, and both are reloaded in initRepositories.
     */
    private val settingsRepositoryDelegate by inject<MMKPropertyRepository>(named(SETTINGS_FILE_ID))
    private val preferenceRepositoryDelegate by inject<MMKPropertyRepository>(named(PREF_FILE_ID))
    private val dynamicRepositoryDelegate by inject<DynamicMMKPropertyRepository>(named(DYNAMIC_SETTINGS_FILE_ID))

    private val vliverRepository: VLiverRepository
        get() = vLiverRepositoryDelegate

    private val vliverVrmRepository: VLiverVRMRepository
        get() = vLiverVrmRepositoryDelegate

    private val commonDataRepository: ICommonDataRepository
        get() = commonDataRepositoryDelegate

    private val contentResolver: ContentResolver by contentResolverDelegate

    private val mmkRepository: MMKPropertyRepository
        get() = settingsRepositoryDelegate

    private val preferenceRepository: MMKPropertyRepository
        get() = preferenceRepositoryDelegate

    private val dynamicRepository: DynamicMMKPropertyRepository
        get() = dynamicRepositoryDelegate

    /**
     * In-memory copies of the stored JSON; once filled they are served without reading storage
     * again.
     */
    private var rawTranslationMap: JSONObject? = null
    private var rawPollConfig: JSONObject? = null

    /**
     * Parses the stored POLL string on first access; an empty or malformed value throws
     * JSONException, is logged, and leaves the cache null, so the next access parses again.
     */
    val pollConfig: JSONObject?
        get() {
            if (rawPollConfig == null) {
                try {
                    rawPollConfig = JSONObject(instance.getAppValue(SETTING_POLL, "") as String)
                } catch (e: JSONException) {
                    LogDog.instance.logThrowable(e)
                }

            }
            return rawPollConfig
        }

    /**
     * The cache is set before the write, so later reads in this process return this object even if
     * the write fails, since putAppSetting swallows errors.
     */
    fun setPollConfig(pollConfig: JSONObject) {
        this.rawPollConfig = pollConfig
        val logic = instance
        val key = SETTING_POLL
        val value = pollConfig.toString()
        logic.putAppSetting(key, value)
    }

    val pubnubOrigin: String?
        get() {
            return if (instance != null) {
                instance.getAppValue<String>(KEY_PUBNUB_ORIGIN, "17media.pubnub.net")
            } else "17media.pubnub.net"
        }

    fun setPubnubOrigin(pubnubOrigin: String) {
        instance.putAppSetting(KEY_PUBNUB_ORIGIN, "" + pubnubOrigin)
    }

    val deviceLimit: Int
        get() = Setting.getDeviceSetting().getLimit()

    val deviceMode: Int
        get() = Setting.getDeviceSetting().getMode()

    val deviceThreshold: Int
        get() = Setting.getDeviceSetting().getThreshold()


    /**
     * The invisible-status and trivia values are stored as strings and parsed back with
     * toInt/toBoolean; a stored value that is not a number makes toInt throw.
     */
    var invisibleStatusEndTime: Int
        get() = instance.getAppValue("invisible_status_end_time", 0.toString()).toInt()
        set(time) {
            instance.putAppSetting("invisible_status_end_time", time.toString())
        }

    var invisibleStatusStartTime: Int
        get() = instance.getAppValue(KEY_INVISIBLE_STATUS_START_TIME, 0.toString()).toInt()
        set(time) {
            instance.putAppSetting(KEY_INVISIBLE_STATUS_START_TIME, time.toString())
        }

    var invisibleStatusEnabled: Boolean
        get() = instance.getAppValue(KEY_ENABLE_INVISIBLE_STATUS, false.toString()).toBoolean()
        set(enable) {
            instance.putAppSetting(KEY_ENABLE_INVISIBLE_STATUS, enable.toString())
        }

    var triviaLastGameId: Int
        get() = instance.getAppValue(KEY_TRIVIA_STAGE_ANSWER_GAMEID, 0.toString()).toInt()
        set(gameId) {
            instance.putAppSetting(KEY_TRIVIA_STAGE_ANSWER_GAMEID, gameId.toString())
        }

    var triviaLastQuizNo: Int
        get() = instance.getAppValue(KEY_TRIVIA_STAGE_ANSWER_QUIZNO, 0.toString()).toInt()
        set(count) {
            instance.putAppSetting(KEY_TRIVIA_STAGE_ANSWER_QUIZNO, count.toString())
        }

    /**
     * Unlike the other trivia fields, the option falls back to 99 when nothing is stored.
     */
    var triviaLastOption: Int
        get() = instance.getAppValue(KEY_TRIVIA_STAGE_ANSWER_OPTION, 99.toString()).toInt()
        set(count) {
            instance.putAppSetting(KEY_TRIVIA_STAGE_ANSWER_OPTION, count.toString())
        }

    val deviceLevelTable: LevelTableModel?
        get() = Setting.getDeviceSetting().getLevelTable()

    val deviceCount: Int
        get() = Setting.getDeviceSetting().getCount()


    /**
     * Always returns a two-element array, message then color; an empty stored string, a JSON null
     * field or any parse error all give "" in that slot.
     */
    val liveMessage: Array<String?>?
        get() {
            val result = arrayOfNulls<String>(2)
            try {
                val rawMessage = Setting.getDeviceSetting().getClubLiveComment()
                if ("" == rawMessage) {
                    result[0] = ""
                    result[1] = ""
                    return result
                }

                val obj = JSONObject(rawMessage)
                result[0] = if (obj.isNull("liveMsg")) "" else obj.getString("liveMsg")
                result[1] = if (obj.isNull("liveMsgColor")) "" else obj.getString("liveMsgColor")
            } catch (e: Exception) {
                result[0] = ""
                result[1] = ""
            }

            return result
        }


    /**
     * Null when nothing is stored or the stored text is not a JSON array; the parse error is only
     * logged.
     */
    val userArray: JSONArray?
        get() {
            var pkSidUidArray: JSONArray? = null
            val userArrayString = Setting.getUserSetting().getUserArray()
            if (!TextUtils.isEmpty(userArrayString)) {
                try {
                    pkSidUidArray = JSONArray(userArrayString)
                } catch (e: JSONException) {
                    LogDog.instance.logThrowable(e)
                }

            }
            return pkSidUidArray
        }


    // Cached from I18N_TRANSLATION_MAP.
    fun getTranslation(key: String): String? {
        try {
            // The map is loaded once; an empty stored value throws in JSONObject, which is caught
            // below and gives "" for this call while the cache stays null for the next try.
            if (rawTranslationMap == null) {
                rawTranslationMap = JSONObject(instance.getAppValue(KEY_I18N_TRANSLATION_MAP, "") as String)
            }

            // A key missing from the map yields "" through optString.
            return rawTranslationMap?.optString(key, "")
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            return ""
        }
    }

    // Parses the stored string into the type of the given default value.
    private fun <T> convertValue(value: String?, type: T): T {
        // A null stored value returns the default unchanged, which is why the later value!! cannot
        // fail.
        var result: Any? = value ?: return type
        when (type) {
            is Int -> result = value!!.toInt()
            is String -> result = value
            is Boolean -> result = value!!.toBoolean()
            is Float -> result = value!!.toFloat()
            is Long -> result = value!!.toLong()
        }
        return result as T
    }

    /**
     * The default is also sent as a string to the repository or provider, so the store can answer
     * with it when the key is missing, and convertValue turns the answer back into T.
     */
    fun <T> getAppValue(key: String, defaultValue: T): T {
        if (Story17Application.isMainProcess || commonDataRepository.supportMultiProcess(APP_DATABASE)) { // Multi process by App Data.
            // On this path a value that does not parse as the default's type throws out of
            // getAppValue; on the provider path below the same failure is caught and the default
            // returned.
            return convertValue(commonDataRepository.getAppSetting(key, defaultValue.toString()), defaultValue)
        } else {
            var cursor: Cursor? = null
            var result: T = defaultValue
            // The provider receives key and default as the selection arguments, not as a selection
            // clause.
            val parameters = arrayOf(key, defaultValue.toString())
            try {
                cursor = contentResolver.query(Media17ContentProvider.appSettingUri, null, null, parameters, null)
                if (cursor != null) {
                    result = readCursorValue(cursor, defaultValue)
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            } finally {
                // Closed in finally so the cursor is released whether the read succeeded or threw.
                cursor?.close()
            }
            return result
        }
    }

    /**
     * Main process: the repository's Kafka event counter is incremented and returned, with the key
     * not passed on. Other processes: the provider query with key and default answers the count.
     */
    fun addAndGetEventCount(key: String, defaultValue: Long): Long {
        if (Story17Application.isMainProcess) {
            return commonDataRepository.addAndGetKafkaEventCount(defaultValue)
        } else {
            var result = defaultValue
            val parameters = arrayOf(key, defaultValue.toString())
            // Query failures are not caught here and reach the caller, unlike getAppValue.
            val cursor = contentResolver.query(Media17ContentProvider.appSettingUri, null, null, parameters, null)
            cursor?.use {
                // A cursor whose first row holds null gives 0, while a null cursor or no row
                // leaves defaultValue, so a default of 5 can come back as 5 or 0.
                result = readCursorValue(it, 0L)
            }
            return result
        }
    }


    /**
     * runCatching drops every exception from the write without logging, so callers cannot tell
     * that a setting was not stored.
     */
    fun <T> putAppSetting(key: String, value: T) {
        runCatching {
            writeSetting(Media17ContentProvider.appSettingUri, key, value)
        }
    }

    /**
     * Same routing and error handling as getAppValue, applied to the device store and its
     * multi-process flag.
     */
    fun <T> getDeviceValue(key: String, defaultValue: T): T {
        if (Story17Application.isMainProcess || commonDataRepository.supportMultiProcess(DEVICE_DATABASE)) { // Multi process by Device Data.
            return convertValue(commonDataRepository.getDeviceSetting(key, defaultValue.toString()), defaultValue)
        } else {
            var cursor: Cursor? = null
            var result: T = defaultValue
            val parameters = arrayOf(key, defaultValue.toString())
            try {
                cursor = contentResolver.query(Media17ContentProvider.deviceSettingUri, null, null, parameters, null)
                if (cursor != null) {
                    result = readCursorValue(cursor, defaultValue)
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            } finally {
                cursor?.close()
            }
            return result
        }
    }

    fun <T> putDeviceSetting(key: String, value: T) {
        runCatching {
            writeSetting(Media17ContentProvider.deviceSettingUri, key, value)
        }
    }

    /**
     * The execute time is written in seconds since the epoch, matching the seconds used for
     * comparison in checkAndSaveRenewTime.
     */
    private fun saveRenewRecord(type: String, updateTime: String, renewTime: String) {
        val saveObject = JSONObject()
        try {
            saveObject.put(SETTING_RENEW_INDEX_TYPE, type)
            saveObject.put(SETTING_RENEW_INDEX_UPDATE_TIME, updateTime)
            saveObject.put(SETTING_RENEW_INDEX_RENEW_TIME, renewTime)
            saveObject.put(SETTING_RENEW_INDEX_EXECUTE_TIME, System.currentTimeMillis() / 1000)
        } catch (e: JSONException) {
            LogDog.instance.logThrowable(e)
        }
        Setting.getDeviceSetting().setRenewRecord(saveObject.toString())
    }


    /**
     * Answers true when the caller should run the renew now, and stores a fresh record in that
     * case. Example with the record {type A, update U, renew "600", execute 1000} and now at 1500:
     * the same A, U and "600" give a diff of 500, not above 600, so false; renew "300" gives 500 >
     * 300, so it is saved and true.
     */
    fun checkAndSaveRenewTime(type: String, updateTime: String, renewTime: String): Boolean {

        val renewRecord = Setting.getDeviceSetting().getRenewRecord()
        // With no stored record the first call always renews.
        if ("" == renewRecord) {
            saveRenewRecord(type, updateTime, renewTime)
            return true
        }

        try {
            val obj = JSONObject(renewRecord)
            val prevType = obj.getString(SETTING_RENEW_INDEX_TYPE)
            val prevUpdateTime = obj.getString(SETTING_RENEW_INDEX_UPDATE_TIME)
            val prevRenewTime = obj.getString(SETTING_RENEW_INDEX_RENEW_TIME)
            val prevExecuteTime = obj.getLong(SETTING_RENEW_INDEX_EXECUTE_TIME)
            val currentTime = System.currentTimeMillis() / 1000

            // A new type or update time renews at once, whatever time has passed.
            if (prevType != type || prevUpdateTime != updateTime) {
                // Store renew record and execute renew function
                try {
                    saveRenewRecord(type, updateTime, renewTime)
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }

                return true
            }

            if (prevRenewTime != renewTime) {
                // Decide to store renew record or use previous record
                val diff = currentTime - prevExecuteTime
                // Within the new interval only the renewTime field is replaced and the old
                // executeTime kept, so the wait still counts from the last real renew.
                if (diff <= renewTime.toLong()) {
                    obj.put(SETTING_RENEW_INDEX_RENEW_TIME, renewTime)
                    val setting = Setting.getDeviceSetting()
                    setting.setRenewRecord(obj.toString())
                } else {
                    // Store renew record and execute renew function
                    try {
                        saveRenewRecord(type, updateTime, renewTime)
                    } catch (e: Exception) {
                        LogDog.instance.logThrowable(e)
                    }

                    return true
                }
            } else {
                val diff = currentTime - prevExecuteTime
                // With the interval unchanged, renewing waits until more than renewTime seconds
                // have passed since the last execute.
                if (diff > prevRenewTime.toLong()) {
                    // Store renew record and execute renew function
                    try {
                        saveRenewRecord(type, updateTime, renewTime)
                    } catch (e: Exception) {
                        LogDog.instance.logThrowable(e)
                    }

                    return true
                }
            }

            return false
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            return false
        }

    }

    fun saveUserArray(jsonArray: JSONArray?) {
        val setting = Setting.getUserSetting()
        // A null array is stored as "[]" rather than left empty.
        val userArray = jsonArray?.toString() ?: "[]"
        setting.setUserArray(userArray)
    }

    fun saveLiveMessage(liveMsg: String, liveMsgColor: String) {
        val saveObject = JSONObject()
        try {
            saveObject.put("liveMsg", liveMsg)
            saveObject.put("liveMsgColor", liveMsgColor)
        } catch (e: JSONException) {
            LogDog.instance.logThrowable(e)
        }

        val setting = Setting.getDeviceSetting()
        setting.setClubLiveComment(saveObject.toString())
    }

    fun registerTranslationCallback() {
        // The response is handled by the companion's saveTranslationMap, which writes only on
        // success; the cached rawTranslationMap is not reset here.
        ApiManager.getI18nTranslation { success, response -> saveTranslationMap(success, response) }
    }

    fun setDynamicMmkValue(userId: String?) {
        // Points the dynamic MMK repository at the given user's storage; a null id is passed
        // through as is.
        dynamicRepository.initWithId(userId)
    }

    fun setApiEncodeType(encode: String) {
        instance.putAppSetting(KEY_API_ENCODE_TYPE, encode)
    }

    /**
     * The feature tab codes AppLogic's FeatureModel starts from. No tab list is stored on the
     * device (the server config sets the tabs once it arrives), so this is null and the model
     * starts without tabs.
     */
    fun getFeatureData(): JSONArray? = null

    /**
     * A notice or update dialog of one status type shows once for each notice version and time:
     * the first call for a new pair stores it and answers true, later calls answer false.
     */
    fun shouldShowVersionNotice(type: String, noticeVersion: String?, noticeTime: String?): Boolean {
        // One key per status type, so notices of different types are tracked apart; the value
        // joins version and time, e.g. version "2" and time null give "2|null".
        val key = KEY_VERSION_NOTICE_PREFIX + type
        val current = "$noticeVersion|$noticeTime"
        // Comparing against "" means a pair that is itself "" would never show, but the joined
        // form always contains "|".
        if (getAppValue(key, "") == current) return false
        putAppSetting(key, current)
        return true
    }

    /** Stores the key and value the version status response names; an empty key stores nothing. */
    fun saveVersionInfo(key: String?, value: String?) {
        // A null value is stored as "" so the key is still written.
        if (!key.isNullOrEmpty()) {
            putAppSetting(key, value ?: "")
        }
    }

    /** The app version the stored data was first written by; 0 until it is set. */
    fun getVersion(): Int = getIntValue(KEY_VERSION, 0)

    fun setVersion(version: Int) = setIntValue(KEY_VERSION, version)

    /** Stores the sticker pack version the assets were last set up for, beside the other versions. */
    fun saveStickerVersion(version: Int) = setIntValue(KEY_STICKER_VERSION, version)

    /**
     * The key must not be null here; the value goes through the String form of getAppValue and is
     * parsed by toInt, which throws on non-numeric text.
     */
    fun getIntValue(key: String?, defaultValue: Int): Int {
        val logic = instance
        return logic.getAppValue(key!!, defaultValue.toString()).toInt()
    }

    fun setIntValue(key: String?, value: Int) {
        val logic = instance
        logic.putAppSetting(key!!, value.toString())
    }

    /**
     * These three are read and written straight through the device Setting, not through the app
     * store.
     */
    var deviceRetryLimit: Int
        get() = Setting.getDeviceSetting().getRetryLimit()
        set(retryLimit) {
            Setting.getDeviceSetting().setRetryLimit(retryLimit)
        }

    var deviceBatchSize: Int
        get() = Setting.getDeviceSetting().getBatchSize()
        set(batchSize) {
            Setting.getDeviceSetting().setBatchSize(batchSize)
        }

    var deviceTimeout: Int
        get() = Setting.getDeviceSetting().getTimeout()
        set(timeout) {
            Setting.getDeviceSetting().setTimeout(timeout)
        }

    /**
     * The pubnub values are turned into strings by concatenation before being stored in the app
     * settings.
     */
    fun setPubnubHotPeople(pubnubHotPeople: Int) {
        instance.putAppSetting(KEY_PUBNUB_HOT_PEOPLE, "" + pubnubHotPeople)
    }

    fun setPubnubRetryCount(pubnubRetryCount: Int) {
        instance.putAppSetting("PUBNUB_RETRY_COUNT", "" + pubnubRetryCount)
    }

    fun setPubnubErrorReset(pubnubErrorReset: Boolean) {
        instance.putAppSetting("PUBNUB_ERROR_RESET", "" + pubnubErrorReset)
    }


    /**
     * Stored as a string under a literal key and parsed with toInt on read; the setter logs the
     * value before writing it.
     */
    var ratingCriteriaResetTime: Int
        get() = instance.getAppValue("RESET_ALL_RATING_CRITERIA_START_TIME", "0").toInt()
        set(time) {
            LogDog.instance.info("time :$time, string of time :" + time.toString())
            instance.putAppSetting("RESET_ALL_RATING_CRITERIA_START_TIME", time.toString())
        }

    /**
     * These setters call Setting's update methods, while the getters above read the matching
     * values with get methods.
     */
    fun setDeviceMode(count: Int) {
        Setting.getDeviceSetting().updateMode(count)
    }

    fun setDeviceThreshold(count: Int) {
        Setting.getDeviceSetting().updateThreshold(count)
    }


    fun setDeviceLimit(count: Int) {
        Setting.getDeviceSetting().updateLimit(count)
    }

    fun setDeviceCount(count: Int) {
        Setting.getDeviceSetting().updateCount(count)
    }

    // The rating counters: follows and comments made in live rooms are kept in the batch-size and
    // retry-limit slots they are read from; watch time and shares in the app settings.
    fun setFollowCountInLive(count: Int) {
        deviceBatchSize = count
    }

    fun setCommentCount(count: Int) {
        deviceRetryLimit = count
    }

    val watchLiveDuration: Int
        get() = getIntValue("WATCH_LIVE_DURATION", 0)

    fun setWatchLiveDuration(duration: Int) {
        setIntValue("WATCH_LIVE_DURATION", duration)
    }

    val shareCount: Int
        get() = getIntValue("SHARE_COUNT", 0)

    fun setShareCount(count: Int) {
        setIntValue("SHARE_COUNT", count)
    }

    /**
     * These three device counters live in the app settings under their own literal keys, not in
     * the device Setting.
     */
    fun setDeviceCountF3(count: Int) {
        instance.putAppSetting("DEVICE_COUNT_F3", "" + count)
    }

    fun setDeviceCountU2(count: Int) {
        instance.putAppSetting("DEVICE_COUNT_U2", "" + count)
    }

    fun setDeviceCountZ2(count: Int) {
        instance.putAppSetting("DEVICE_COUNT_Z2", "" + count)
    }

    fun setLevelTable(levelTable: LevelTableModel) {
        Setting.getDeviceSetting().setLevelTable(levelTable)
    }

    /**
     * Clears the whole app store, not only the in-memory caches; rawPollConfig and
     * rawTranslationMap keep their values.
     */
    fun clearInstanceCache() {
        instance.clearAppDatabase()
    }

    /**
     * Clears in-memory user info and cache first, then the token, the user store, the vliver data
     * and finally the user Setting; the vliver deletion is only started here.
     */
    fun clearUserData() {
        AppLogic.getInstance().clearUserInfo()
        AppLogic.getInstance().clearUserCache()
        TokenUtils.setToken("")
        instance.clearUserDatabase()
        instance.clearVliverData()
        Setting.getUserSetting().clear()
    }

    fun clearVliverData() {
        // Runs on GlobalScope, so clearVliverData returns before the deletions finish and they are
        // not cancelled with any caller.
        GlobalScope.launch(Dispatchers.Default) {
            vliverRepository.deleteAllVliverData()
            vliverVrmRepository.deleteAllVliverData()
        }
    }

    fun clearAppDatabase() {
        if (Story17Application.isMainProcess ||
            commonDataRepository.supportMultiProcess(APP_DATABASE)) {
            // In the direct path the settings MMK repository is released before the repository's
            // app DB is cleared.
            mmkRepository.release()
            commonDataRepository.clearAllAppDB()
        } else {
            // A null selection asks the provider to delete every row behind this URI.
            contentResolver.delete(Media17ContentProvider.appSettingUri, null, null)
        }
    }

    fun clearUserDatabase() {
        if (Story17Application.isMainProcess ||
            commonDataRepository.supportMultiProcess(USER_DATABASE)) {
            commonDataRepository.clearAllUserDB()
        } else {
            contentResolver.delete(Media17ContentProvider.userSettingUri, null, null)
        }
    }

    /**
     * Clears the sign-up store once the main menu is reached (the sign-up flow's values are no
     * longer needed), the same way clearUserDatabase clears the user store.
     */
    fun cleanUp() {
        if (Story17Application.isMainProcess ||
            commonDataRepository.supportMultiProcess(SIGNUP_DATABASE)) {
            commonDataRepository.clearAllSignUpDB()
        } else {
            contentResolver.delete(Media17ContentProvider.signUpSettingUri, null, null)
        }
    }

    /**
     * Sets up the common data repository first, then reloads both MMK repositories from storage.
     */
    fun initRepositories(){
        commonDataRepository.init()
        mmkRepository.reload()
        preferenceRepository.reload()
    }

    // ================================================================
    // Private
    // ================================================================

    private fun writeSetting(uri: Uri, key: String, value: Any?) {
        // Every value is stored as its toString form, and null becomes "", so typed reads depend
        // on convertValue parsing it back.
        val inputValue = value?.toString() ?: ""
        // URIs are matched by equality against the provider's four known URIs; each store has its
        // own multi-process flag, so one process may write one store directly and another through
        // the provider.
        if (uri == Media17ContentProvider.userSettingUri) {
            if (Story17Application.isMainProcess || commonDataRepository.supportMultiProcess(USER_DATABASE)) { // Multi process by UserData,
                commonDataRepository.setUserSetting(key, inputValue)
            } else {
                insertProviderRow(uri, key, inputValue)
            }
        } else if (uri == Media17ContentProvider.appSettingUri) {
            if (Story17Application.isMainProcess || commonDataRepository.supportMultiProcess(APP_DATABASE)) { // Multi process by App Data,
                commonDataRepository.setAppSetting(key, inputValue)
            } else {
                insertProviderRow(uri, key, inputValue)
            }
        } else if (uri == Media17ContentProvider.signUpSettingUri) {
            if (Story17Application.isMainProcess || commonDataRepository.supportMultiProcess(SIGNUP_DATABASE)) { // Multi process by SignUp Data,
                commonDataRepository.setSignUpSetting(key, inputValue)
            } else {
                insertProviderRow(uri, key, inputValue)
            }
        } else if (uri == Media17ContentProvider.deviceSettingUri) {
            if (Story17Application.isMainProcess || commonDataRepository.supportMultiProcess(DEVICE_DATABASE)) { // Multi process by Device,
                commonDataRepository.setDeviceSetting(key, inputValue)
            } else {
                insertProviderRow(uri, key, inputValue)
            }
        } else {
            // A URI outside the four known ones is only logged; nothing is written.
            LogDog.instance.withTag(DatabaseLogic::class.java.simpleName).error("unknown DB uri!! uri:%s", uri.toString())
        }
    }


    /**
     * Only the first row's "value" column is read; an empty cursor leaves the default.
     */
    private fun <T> readCursorValue(cursor: Cursor?, defaultValue: T): T {
        var result: T = defaultValue
        if (cursor != null && cursor.moveToFirst()) {
            val index = cursor.getColumnIndex(DATABASE_VALUE)
            val value = cursor.getString(index)
            result = convertValue(value, defaultValue)
        }
        return result
    }

    /**
     * The row carries the key and value columns the provider reads; insert failures are logged,
     * not rethrown.
     */
    private fun insertProviderRow(uri: Uri, key: String, value: String?) {
        try {
            val values = ContentValues()
            values.put(DATABASE_KEY, key)
            values.put(DATABASE_VALUE, value)
            contentResolver.insert(uri, values)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }


    companion object {

        /**
         * Koin qualifier names picking which MMK repository instance is injected.
         */
        private const val SETTINGS_FILE_ID = "settings"
        private const val PREF_FILE_ID = "com.ixberel.media17.preference"
        private const val DYNAMIC_SETTINGS_FILE_ID = "user_reserved_setting_mmkv"

        /**
         * Store ids passed to supportMultiProcess so each store's multi-process support is checked
         * separately.
         */
        private const val APP_DATABASE = 1
        private const val USER_DATABASE = 2
        private const val DEVICE_DATABASE = 3
        private const val SIGNUP_DATABASE = 4

        /**
         * Column names shared by provider inserts and cursor reads.
         */
        private const val DATABASE_KEY = "key"
        private const val DATABASE_VALUE = "value"

        private const val SETTING_POLL = "POLL"
        private const val KEY_INVISIBLE_STATUS_START_TIME = "invisible_status_start_time"
        private const val KEY_ENABLE_INVISIBLE_STATUS = "enable_invisible_status"
        private const val KEY_TRIVIA_STAGE_ANSWER_GAMEID = "TRIVIA_LAST_ANSWER_GAMEID"
        private const val KEY_TRIVIA_STAGE_ANSWER_QUIZNO = "TRIVIA_LAST_ANSWER_QUIZNO"
        private const val KEY_TRIVIA_STAGE_ANSWER_OPTION = "TRIVIA_LAST_ANSWER_OPTION"
        private const val KEY_I18N_TRANSLATION_MAP = "I18N_TRANSLATION_MAP"
        private const val KEY_PUBNUB_HOT_PEOPLE = "PUBNUB_HOT_PEOPLE"
        private const val KEY_PUBNUB_ORIGIN = "pubnub_origin"
        private const val KEY_API_ENCODE_TYPE = "api_encode_type"
        private const val KEY_VERSION = "version"
        private const val KEY_STICKER_VERSION = "sticker_version"
        private const val KEY_VERSION_NOTICE_PREFIX = "version_notice_"

        /**
         * Field names inside the renew record JSON written by saveRenewRecord and read by
         * checkAndSaveRenewTime.
         */
        private const val SETTING_RENEW_INDEX_TYPE = "type"
        private const val SETTING_RENEW_INDEX_UPDATE_TIME = "updateTime"
        private const val SETTING_RENEW_INDEX_RENEW_TIME = "renewTime"
        private const val SETTING_RENEW_INDEX_EXECUTE_TIME = "executeTime"

        /**
         * PUBLICATION mode lets concurrent first calls each construct a DatabaseLogic, but only
         * one is published and returned to every caller.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.PUBLICATION) { DatabaseLogic() }

        /**
         * The JvmName gives Java callers the getter instanceRef beside the explicit getters below.
         */
        @JvmStatic
        @get:JvmName("instanceRef")
        val instance by instanceLazy

        // Callers also reach the instance as getInstance(), getSharedInstance() and getInstanceLazy().
        @JvmStatic
        fun getInstance(): DatabaseLogic = instance

        @JvmStatic
        fun getSharedInstance(): DatabaseLogic = instance

        @JvmStatic
        fun getInstanceLazy(): DatabaseLogic = instance

        /**
         * Stores the response only when the call succeeded and returned a body; otherwise the
         * previously stored map stays.
         */
        private fun saveTranslationMap(success: Boolean, response: JSONObject?) {
            if (success && response != null) {
                instance.putAppSetting(KEY_I18N_TRANSLATION_MAP, response.toString())
            }
        }

    }
}
