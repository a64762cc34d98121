/*
 * Holds the map of downloaded characters by id, read from a stored JSON app value on first access.
 */
package com.ixberel.media17.modules.visualeffect.vliver.utils

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterDataModel
import java.util.concurrent.ConcurrentHashMap

internal val downloadedItem by lazy {
    val json = DatabaseLogic.getInstance().getAppValue("vliver_character_md5_map", "")
    try {
        // Gson returns null for the empty default string, so an empty map is used instead.
        VLiverFileManager.gson.fromJson<ConcurrentHashMap<String, VLiverCharacterDataModel>>(json,
            object : TypeToken<ConcurrentHashMap<String, VLiverCharacterDataModel>>(){}.type)
            ?: ConcurrentHashMap<String, VLiverCharacterDataModel>()
    } catch (e: Exception) {
        // Malformed stored JSON is logged and replaced by an empty map, so a bad value never
        // blocks startup.
        LogDog.logThrowable(e)
        ConcurrentHashMap<String, VLiverCharacterDataModel>()
    }
}
