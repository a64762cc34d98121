/*
 * Builds a UnityGameConfig from a JSON object by reading its "unity_game" child and passing its
 * parts to three helpers: one for region strings, one for game items mapped with Gson, and one for
 * blacklisted Android model names. Each helper starts a new list and returns it empty when its
 * source array or nested object is absent, so the list fields are never null. Missing version
 * fields fall back to Int.MAX_VALUE, the largest possible Int.
 */
package com.ixberel.media17.modules.gamecenter.utils

import com.google.gson.Gson
import com.ixberel.media17.modules.gamecenter.model.UnityGameConfig
import com.ixberel.media17.modules.gamecenter.model.UnityGameConfigItem
import org.json.JSONArray
import org.json.JSONObject

object UnityGameConfigParser {
    /**
     * android_apply_version : Int (default : 2147483647, Int.Max)
     * android_min_playable_version : Int (default : 2147483647, Int.Max)
     * @param jsonObject JSONObject
     * @return UnityGameConfig
     */
    @JvmStatic
    fun parseConfig(jsonObject: JSONObject): UnityGameConfig {
        // A missing or non-object "unity_game" gives null here, and every field below then takes
        // its default. The black list is read from inside this object, not from the root.
        val unityGame = jsonObject.optJSONObject("unity_game")
        return UnityGameConfig(
            applyVersion = unityGame?.optInt("android_apply_version", Int.MAX_VALUE) ?: Int.MAX_VALUE,
            applyRegions = unityGame?.optJSONArray("apply_region")?.let { parseApplyRegions(it) } ?: listOf(),
            minPlayableVersion = unityGame?.optInt("android_min_playable_version", Int.MAX_VALUE) ?: Int.MAX_VALUE,
            gameList = unityGame?.optJSONArray("games")?.let { parseGameItems(it) } ?: listOf(),
            blackModelList = unityGame?.let { parseBlackListModels(it) } ?: listOf()
        )
    }

    /**
     * 解析允許提供遊戲的區域
     * apply_region : ["TW"] (default : [])
     * @param jsonArray JSONArray
     */
    @JvmStatic
    fun parseApplyRegions(jsonArray: JSONArray) = mutableListOf<String>().apply {
        for (i in 0 until jsonArray.length()) {
            jsonArray.optString(i)?.let { add(it) }
        }
    }

    /**
     * games : UnityGameConfigItem 陣列
     * @param jsonArray JSONArray
     */
    @JvmStatic
    fun parseGameItems(jsonArray: JSONArray): List<UnityGameConfigItem> {
        val gameItems = mutableListOf<UnityGameConfigItem>()
        val gson = Gson()
        for (i in 0 until jsonArray.length()) {
            // Entries that are not JSON objects are skipped. Each kept entry is turned back into a
            // string so Gson can map it onto the UnityGameConfigItem fields.
            jsonArray.optJSONObject(i)?.let { jsonObject ->
                val item = gson.fromJson(jsonObject.toString(), UnityGameConfigItem::class.java)
                gameItems.add(item)
            }
        }
        return gameItems
    }


    /**
     * 解析黑名單機型
     * {
     *   "black_list" : {
     *      "android" : {
     *         "models" : [ ... ]
     *      }
     *   }
     * }
     */
    @JvmStatic
    fun parseBlackListModels(jsonObject: JSONObject): List<String> {
        val blackListModels = mutableListOf<String>()
        // Each level of black_list, then android, then models is optional. A gap at any level
        // returns an empty list instead of failing.
        jsonObject.optJSONObject("black_list")?.let { blackList ->
            blackList.optJSONObject("android")?.let { android ->
                android.optJSONArray("models")?.let { models ->
                    for (i in 0 until models.length()) {
                        // optString turns entries that are not strings, such as numbers, into
                        // their text. The empty fallback is added as well, so the result has one
                        // entry per array slot.
                        val device = models.optString(i, "")
                        blackListModels.add(device)
                    }
                }
            }
        }
        return blackListModels
    }
}
