/*
 * Rewrites an M3U8 pull URL to a configured domain plus the streamer id plus a configured suffix,
 * and leaves it unchanged otherwise. The configuration comes from the "cdn_m3u8_test" app value,
 * which saveConfig stores from a JSON payload and the lazy config property parses the first time
 * it is needed. Once parsed, the configuration and the current region are cached for the life of
 * the instance. processUrl rewrites only when all of its checks pass and otherwise returns the
 * input URL.
 */
package com.ixberel.media17.modules.liveroom.stream.processor

import com.google.gson.Gson
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.livebroadcast.utils.PlayerType
import com.ixberel.media17.modules.liveroom.stream.config.CdnM3u8TestConfig
import com.ixberel.media17.modules.setting.Setting
import org.json.JSONObject
import java.util.Locale

/**
 * M3U8 拉流改域名+尾綴：條件為版本、地區、類型 4 與索引皆符合。
 * 依 "cdn_m3u8_test" 解析配置，無資料時使用預設值。
 */
class M3U8PullUrlProcessor(
    private val clientVersion: Int,
    private val gson: Gson,
    private val databaseLogic: DatabaseLogic
) : IUrlProcessor {

    /**
     * Read once and cached, so a region change is not seen by this instance.
     */
    private val currentRegion: String by lazy {
        Setting.getUserSetting().getCurrentRegion()
    }

    /**
     * An empty stored value falls back to a default CdnM3u8TestConfig instead of parsing.
     */
    private val config: CdnM3u8TestConfig by lazy {
        val json = databaseLogic.getAppValue("cdn_m3u8_test", "")
        if (json.isNotEmpty()) {
            gson.fromJson(json, CdnM3u8TestConfig::class.java)
        } else {
            CdnM3u8TestConfig()
        }
    }

    /**
     * The checks short-circuit left to right, so an empty streamerUserId returns the URL before
     * the config is ever loaded. The index checks guard the list lookups below.
     */
    override fun processUrl(url: String, playerType: PlayerType, detectCnt: Int, streamerUserId: String): String =
        if (streamerUserId.isNotEmpty() &&
            isVersionAllowed &&
            isRegionAllowed &&
            isTargetPlayerType(detectCnt) &&
            isPrimaryIndexValid &&
            isSecondaryIndexValid
        ) {
            config.domainSources[config.domainIndex] +
                streamerUserId +
                config.suffixSources[config.suffixIndex]
        } else {
            url
        }

    private val isVersionAllowed: Boolean
        get() = clientVersion >= config.applyVersion

    private val isPrimaryIndexValid: Boolean
        get() = config.domainIndex in config.domainSources.indices

    private val isSecondaryIndexValid: Boolean
        get() = config.suffixIndex in config.suffixSources.indices

    /**
     * Matching ignores case, and an "all" entry matches every region. An empty applyRegions list
     * makes this false.
     */
    private val isRegionAllowed: Boolean
        get() {
            return config.applyRegions.any {
                val region = it.lowercase(Locale.ROOT)
                region == currentRegion.lowercase(Locale.ROOT) || region == "all"
            }
        }

    /**
     * Only a detectCnt of exactly 4 qualifies; playerType plays no part in this decision.
     */
    private fun isTargetPlayerType(detectCnt: Int): Boolean {
        return 4 == detectCnt
    }

    companion object {
        /**
         * Stores the nested object as a string only when the key is present, so an absent key
         * keeps the previous stored value.
         */
        @JvmStatic
        fun saveConfig(data: JSONObject) {
            data.optJSONObject("cdn_m3u8_test")?.let {
                DatabaseLogic.instance.putAppSetting("cdn_m3u8_test", it.toString())
            }
        }
    }
}
