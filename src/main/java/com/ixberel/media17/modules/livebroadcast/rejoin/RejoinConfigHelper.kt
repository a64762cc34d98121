/*
 * Decides whether the rejoin feature applies, from a config stored in device settings and the
 * user's region. The config arrives as JSON, is parsed with Gson and saved. The config property
 * loads once per process, so a config saved later is not seen until the process restarts.
 */
package com.ixberel.media17.modules.livebroadcast.rejoin

import com.google.gson.Gson
import com.ixberel.media17.modules.setting.Setting
import org.json.JSONObject
import java.util.Locale

object RejoinConfigHelper {

    private val gson by lazy { Gson() }

    val config: RejoinStreamConfig by lazy { Setting.deviceSetting.getRejoinStreamConfig() ?: RejoinStreamConfig() }

    /**
     * 配置中的 applyRegion 傳來說有時是大小寫不同的情況下, 我們可以把它的大小寫輸入是一致
     *
     * 回傳 users 屬性是否與配置中的列表匹配 ("all" 表示全部地區)
     */
    private fun matchesFilter(users: String, raw: List<String>) : Boolean {
        val user: String = users.lowercase(Locale.getDefault())

        // Case-insensitive match, for example region "TW" matches "tw" or "ALL", and an empty list
        // matches nothing.
        return raw.any { user == it.lowercase(Locale.getDefault()) || "all" == it.lowercase(Locale.getDefault()) }
    }

    /**
     * 解析關於 重新進房功能 配置, 並且把字串變成 [RejoinStreamConfig] 後儲存
     */
    @JvmStatic
    fun parseAndSaveConfig(data: JSONObject) {
        val json = data.optString("stream_room_rejoin") ?: return
        // If parsing fails or yields null, the stored config stays unchanged.
        val config = kotlin.runCatching {
            gson.fromJson(json, RejoinStreamConfig::class.java)
        }.getOrNull() ?: return
        Setting.deviceSetting.setRejoinStreamConfig(config)
    }

    @JvmStatic
    fun isDisabled() = !isAvailable()

    @JvmStatic
    fun isAvailable(): Boolean {
        val bool: Boolean
        val userRegion: String = Setting.userSetting.getRegion()
        // 版本門檻與地區皆須符合
        bool = 17013124 >= config.androidApplyVersion
        return bool && matchesFilter(userRegion, config.applyRegion)
    }

    @JvmStatic
    fun shouldRejoin() = isAvailable() && config.goLiveCheckStreamerConfig

    /**
     * 重新進房的等待時間
     */
    @JvmStatic
    fun getRejoinWindow() = config.rejoin_duration

}
