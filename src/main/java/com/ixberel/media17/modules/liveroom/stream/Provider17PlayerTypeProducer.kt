package com.ixberel.media17.modules.liveroom.stream

import com.google.gson.Gson
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.livebroadcast.utils.PlayerType
import com.ixberel.media17.modules.liveroom.stream.config.Provider17SSWebRtcWeightConfig
import com.ixberel.media17.modules.setting.Setting
import org.json.JSONObject
import java.util.Calendar

/**
 * Resolves which [PlayerType] to use for 17+ streams.
 *
 * Decision factors (in order):
 * 1. App version gate against the configured apply version
 * 2. Caller override (forces NORMAL)
 * 3. Viewer white list (listed user IDs always use LOW_LATENCY)
 * 4. Weighted random: region weight × hour weight
 */
class Provider17PlayerTypeProducer(
    private val appVersion: Int,
    private val gson: Gson,
    private val databaseLogic: DatabaseLogic,
) {
    private val config by lazy {
        val raw = databaseLogic.getAppValue("provider_17_stream_protocol", "")
        if (raw.isNotEmpty()) {
            gson.fromJson(raw, Provider17SSWebRtcWeightConfig::class.java)
        } else {
            Provider17SSWebRtcWeightConfig()
        }
    }
    private val ipRegion by lazy { Setting.getInstance().getIpRegion() }
    /**
     * Computed once on first use, so the hour is fixed for this instance's lifetime. Example:
     * region 50, hour 40 gives 0.5 × 0.4 = 0.2, about 20% LOW_LATENCY.
     */
    private val webrtcWeight by lazy {
        getRegionWeight() * getHourWeight()
    }

    @JvmName("getConfigValue") private fun getConfig(): Provider17SSWebRtcWeightConfig = config

    @JvmName("getIpRegionValue") private fun getIpRegion(): String = ipRegion

    @JvmName("getWebrtcWeightValue") private fun getWebrtcWeight(): Float = webrtcWeight

    private fun pickRandomPlayerType(): PlayerType {
        val random = Math.random()
        // Math.random() is in [0, 1): weight 0 never picks LOW_LATENCY, weight 1 or more always
        // does.
        return if (getWebrtcWeight() > random) PlayerType.LOW_LATENCY else PlayerType.NORMAL
    }

    private fun getRegionWeight(): Float {
        // Keys must be upper case to match.
        return (getConfig().regionWeights[getIpRegion().uppercase()] ?: getConfig().defaultWeight) / 100f
    }

    private fun getHourWeight(): Float {
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val hourWeightList = getConfig().hourWeight
        // Hours past the list's end weigh 0, so an empty list disables the random path.
        return (if (currentHour < hourWeightList.size) {
            hourWeightList[currentHour]
        } else {
            0
        }) / 100f
    }

    private fun isVersionSupported(): Boolean {
        return appVersion >= getConfig().applyVersion
    }

    private fun isWhiteListed(viewerUserId: String): Boolean {
        return getConfig().whiteListUserIds.contains(viewerUserId)
    }

    /**
     * Returns the [PlayerType] the viewer should use for the given room.
     *
     * @param viewerUserId current user ID
     * @param isLockedRoom  true always returns NORMAL
     */
    fun selectPlayerType(viewerUserId: String, isLockedRoom: Boolean): PlayerType {
        // Checked before the white list, so listed viewers still get NORMAL here.
        if (!isVersionSupported() || isLockedRoom) {
            return PlayerType.NORMAL
        }
        if (isWhiteListed(viewerUserId)) {
            return PlayerType.LOW_LATENCY
        }
        return pickRandomPlayerType()
    }

    companion object {

        @JvmStatic
        fun saveWeightConfig(data: JSONObject) {
            // A missing key leaves the stored config untouched.
            val weightObj = data.optJSONObject("17splus_webrtc_weight") ?: return
            DatabaseLogic.instance.putAppSetting("provider_17_stream_protocol", weightObj.toString())
        }
    }
}
