/*
 * Reads live-stream quality settings from the stored app and user settings and picks encoding
 * profiles: by saved level, by group-call member count, or by a built-in fallback when nothing is
 * configured. handleConfig parses a server JSON payload into those stored settings. The four lazy
 * holders read the stored value the first time it is used and keep it, so a handleConfig call
 * after that first read is not seen by the getters until the process restarts. The upgrade and
 * downgrade checks all require isStreamProfileApplicable to pass first.
 */
package com.ixberel.media17.modules.livebroadcast.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.livebroadcast.model.GroupCallStreamProfileConfig
import com.ixberel.media17.modules.livebroadcast.model.HdModeModel
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileConfig
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel
import com.ixberel.media17.modules.setting.Setting
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object StreamProfileConfigUtils : KoinComponent {

    private val gson by inject<Gson>()

    /**
     * Falls back to an empty config whose null fields make isStreamProfileApplicable return false.
     */
    private val streamProfileConfigHolder = lazy {
        Setting.getAppSetting().streamProfileConfig ?: StreamProfileConfig()
    }

    private val streamProfileListHolder = lazy {
        Setting.getAppSetting().streamProfileList ?: emptyList()
    }

    private val groupCallStreamProfileHolder = lazy {
        Setting.getAppSetting().groupCallStreamProfile ?: GroupCallStreamProfileConfig()
    }

    private val audioStreamProfileHolder = lazy {
        // The built-in 360x640 profile is used only when no audio profile has been saved.
        Setting.getAppSetting().audioStreamProfile ?: getDefaultStreamProfile()
    }

    private val audioStreamProfile by audioStreamProfileHolder

    private val groupCallStreamProfile by groupCallStreamProfileHolder

    private val streamProfileConfig by streamProfileConfigHolder

    private val streamProfileList by streamProfileListHolder

    private val regionCode: String
        get() = Setting.getUserSetting().regionCode

    val currentProfileLevel: Int
        get() = Setting.getUserSetting().profileLevel

    /**
     * Records the level chosen for a key, keeping the history bounded.
     */
    fun saveProfileLevel(profileLevelKey: String, profileLevel: Int) {
        val appSetting = Setting.getAppSetting()
        val profileLevelList = appSetting.streamProfileHistory

        // Removing before re-inserting makes the key the newest entry in an insertion-ordered map,
        // so the trim below, which removes from the iterator's front, keeps it.
        profileLevelList.remove(profileLevelKey)
        profileLevelList[profileLevelKey] = profileLevel

        // Keep at most 30 entries, dropping the oldest ones first
        if (profileLevelList.size > 30) {
            // For example, 32 entries give 2 removals, leaving the 30 most recently inserted keys.
            for (i in 0 until (profileLevelList.size - 30)) {
                profileLevelList.remove(profileLevelList.iterator().next().key)
            }
        }

        appSetting.streamProfileHistory = profileLevelList
    }

    fun getStreamProfileLevel(profileLevelKey: String): Int {
        // Values are read as any Number, so stored integer or floating values both convert.
        val profileLevelList = Setting.getAppSetting().streamProfileHistory
        // 1 is the normal 360p level
        return (profileLevelList.getOrDefault(profileLevelKey, 1) as Number).toInt()
    }

    fun getAudioProfile(): StreamProfileModel {
        return audioStreamProfile
    }

    /**
     * Example with maxPeople 2, 4 and 9: 10 members give the 9 profile, 1 member gives the 2
     * profile, 3 members give the 4 profile. With a null list every branch returns a fallback
     * profile.
     */
    fun getGroupCallProfileWithMembers(memberCount: Int): StreamProfileModel {
        var default = createGroupCallFallbackProfile()
        groupCallStreamProfile.profileList?.maxByOrNull { it.maxPeople }?.let { default = it }

        var minProfile = createGroupCallFallbackProfile()
        groupCallStreamProfile.profileList?.minByOrNull { it.maxPeople }?.let { minProfile = it }

        return if (memberCount >= default.maxPeople) {
            default
        } else if (memberCount <= minProfile.maxPeople) {
            minProfile
        } else {
            groupCallStreamProfile.profileList?.sortedBy { it.maxPeople }?.firstOrNull {
                memberCount <= it.maxPeople
            } ?: createGroupCallFallbackProfile()
        }
    }

    fun getMediumStreamProfile(): StreamProfileModel {
        return createMediumStreamProfile()
    }

    /**
     * An unknown level returns the first configured profile; an empty list gives the fallback
     * profile at level 1.
     */
    fun getStreamProfileByLevel(profileLevel: Int): StreamProfileModel {
        return if (streamProfileList.isNotEmpty()) {
            streamProfileList.firstOrNull { it.profile == profileLevel } ?: streamProfileList.first()
        } else {
            createFallbackStreamProfile()
        }
    }

    fun isStreamProfileApplicable(): Boolean {
        val applyVersion = streamProfileConfig.applyVersion
        // Passes only when applyVersion, converted to Int, is not greater than this fixed
        // constant; a missing applyVersion fails.
        val canApplyAppVersion = applyVersion?.let { 17013124 >= it.toInt() } ?: false
        val canApplyRegion = streamProfileConfig.applyRegion?.run {
            // Matches the user's region code or the wildcard "ALL"; a missing region list fails.
            contains(regionCode) || contains("ALL")
        } ?: false
        return canApplyAppVersion && canApplyRegion
    }

    private fun getDefaultStreamProfile(): StreamProfileModel {
        return StreamProfileModel().also {
            it.profile = 0
            it.encodeWidth = 360
            it.encodeHeight = 640
            it.frameRate = 24
            it.defaultBitRate = 400
            it.lowQualityBitrate = 300
            it.highQualityBitrate = 400
        }
    }

    private fun createGroupCallFallbackProfile(): StreamProfileModel {
        return StreamProfileModel().also {
            it.frameRate = 24
            it.encodeWidth = 240
            it.encodeHeight = 424
            it.lowQualityBitrate = 300
            it.highQualityBitrate = 400
            it.defaultBitRate = 400
        }
    }

    private fun createMediumStreamProfile(): StreamProfileModel {
        return StreamProfileModel().also {
            it.frameRate = 24
            it.encodeWidth = 360
            it.encodeHeight = 640
            it.defaultBitRate = 750
        }
    }

    private fun createFallbackStreamProfile(): StreamProfileModel {
        return StreamProfileModel().also {
            it.frameRate = 24
            it.encodeWidth = 352
            it.encodeHeight = 624
            it.defaultBitRate = 800
            it.highQualityBitrate = 600
            it.lowQualityBitrate = 400
            it.maxBitRate = 800
            it.minBitRate = 300
            it.profile = 1
        }
    }

    // 3 = high, 2 = medium, 1 = low quality
    fun getAdaptiveProfileLevel(upRatio: Float): Int {
        // The upgrade threshold is checked first, so it wins if the two thresholds overlap;
        // missing thresholds or an inapplicable config give medium.
        if (isStreamProfileApplicable()) {
            if (streamProfileConfig.upgradeRatio?.let { upRatio >= it.toFloat() } == true) {
                return 3
            } else if (streamProfileConfig.downgradeRatio?.let { upRatio < it.toFloat() } == true) {
                return 1
            }
        }
        return 2
    }

    /**
     * Each section overwrites its stored setting only when present in the payload; absent keys
     * keep the previously stored values.
     */
    fun handleConfig(data: JSONObject) {
        val streamProfileConfig =
            data.optJSONObject("stream_profile_config")
        if (streamProfileConfig != null) {
            Setting.getAppSetting().streamProfileConfig = gson.fromJson(streamProfileConfig.toString(), StreamProfileConfig::class.java)
        }
        val addonJsonObject = data.optJSONObject("addOns")
        if (addonJsonObject != null) {
            val liveJsonObject = addonJsonObject.optJSONObject("live")
            if (liveJsonObject != null) {
                val streamProfileModelList = liveJsonObject.optJSONArray("streamProfiles")
                if (streamProfileModelList != null) {
                    // A TypeToken carries the generic List type so Gson builds StreamProfileModel
                    // elements.
                    Setting.getAppSetting().streamProfileList = gson.fromJson(streamProfileModelList.toString(), object : TypeToken<List<StreamProfileModel>>() {}.type)
                }
            }
        }

        val groupCallStreamProfileObj = data.optJSONObject("groupCallStreamProfile")
        if (groupCallStreamProfileObj != null) Setting.getAppSetting().groupCallStreamProfile = gson.fromJson(groupCallStreamProfileObj.toString(), GroupCallStreamProfileConfig::class.java)

        val audioStreamProfileObj = data.optJSONObject("audioStreamProfile")
        if (audioStreamProfileObj != null) Setting.getAppSetting().audioStreamProfile = gson.fromJson(audioStreamProfileObj.toString(), StreamProfileModel::class.java)

        val streamHdModeObj = data.optJSONObject("addOns")?.optJSONObject("hdmode")
        // A present hdmode object with missing fields disables both 720p flags and sets the
        // duration to Int.MAX_VALUE; an absent object leaves the user settings unchanged.
        if (streamHdModeObj != null) {
            val hdMode = gson.fromJson(streamHdModeObj.toString(), HdModeModel::class.java)
            Setting.getUserSetting().apply {
                isStreamer720pEnabled = hdMode?.streamer720pEnable ?: false
                isViewer720pEnabled = hdMode?.viewer720pEnable ?: false
                backToHdModeDuration = hdMode?.backToHdModeDuration ?: Int.MAX_VALUE
            }
        }
    }

    fun shouldDowngradeQuality(downRatio: Long): Boolean {
        // True only when the value strictly exceeds the configured wait time; a missing wait time
        // gives false.
        return isStreamProfileApplicable() && streamProfileConfig.downgradeQualityWaitTime?.let { downRatio > it.toInt() } == true
    }

    fun isStreamLongEnough(duration: Long): Boolean {
        return isStreamProfileApplicable() && streamProfileConfig.minStreamDuration?.let { duration > it.toInt() } == true
    }

    fun shouldUpgradeQuality(upRatio: Long, currentQualityTime: Int): Boolean {
        // Both limits must be configured: the value must reach the wait time and the
        // quality-change count must stay below its maximum.
        return isStreamProfileApplicable() &&
                streamProfileConfig.upgradeQualityWaitTime?.let { upRatio >= it.toInt() } == true &&
                streamProfileConfig.maxReverseQualityCount?.let { currentQualityTime < it.toInt() } == true
    }

    fun isStreamerHdEnabled(): Boolean {
        return Setting.getUserSetting().isStreamer720pEnabled
    }

    fun isViewerHdEnabled(): Boolean {
        return Setting.getUserSetting().isViewer720pEnabled
    }
}
