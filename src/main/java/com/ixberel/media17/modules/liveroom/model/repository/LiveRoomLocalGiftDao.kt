/*
 * Keeps the live-room gift map as a JSON file in the app's private files directory and records the
 * map's lastUpdate in MMKV. getGifts returns the cached map only when the caller's update time is
 * not newer than the stored one. updateGiftMap writes on a background IO scope and returns before
 * the write finishes, so an immediate read can still see the older file. The other repository
 * methods return null or a failure, so only the gift map is served locally.
 */
package com.ixberel.media17.modules.liveroom.model.repository

import android.content.Context
import com.google.gson.Gson
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.extensions.openMigratedMmkv
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftApiResult
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftResponseModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftTabsModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveRoomLocalGiftDao constructor(
    private val context: Context,
    private val gson: Gson,
) : ILiveRoomGiftLocalRepository {

    companion object {
        private const val GIFT_SHARED_PREFERENCE_NAME = "giftSharedPreference"
        private const val KEY_GIFT_MAP_LAST_UPDATE_TIME = "giftMapLastUpdateTime"
        private const val GIFT_MAP_CACHE_FILE = "giftMapCacheFile"
        private const val KEY_LAST_SAVE_TIME = "giftMapSaveTime"
    }

    /**
     * Writes launched here run outside the caller's coroutine.
     */
    private val saveScope = CoroutineScope(Dispatchers.IO)

    override suspend fun getGiftTabs(
        roomId: String,
        tabId: String?,
    ): LiveRoomGiftTabsModel? {
        // Null signals that no local tabs are available.
        return null
    }

    override suspend fun getGifts(updateTime: Long): LiveRoomGiftsModel? {
        // The stored time defaults to 0 when nothing has been saved. For example, updateTime 1000
        // against a stored 900 returns null, and with nothing stored any positive updateTime
        // returns null.
        val lastUpdateTime = openMigratedMmkv(GIFT_SHARED_PREFERENCE_NAME).getLong(KEY_GIFT_MAP_LAST_UPDATE_TIME, 0)
        if (updateTime > lastUpdateTime) {
            LogDog.error("too old, need to update time:$updateTime")
            return null
        }
        val file = context.getFileStreamPath(GIFT_MAP_CACHE_FILE)
        val isExist = file.exists() && file.isFile
        if (!isExist) {
            LogDog.error("get local GiftMap fail due to file not exist or is not file")
            return null
        }
        // A parse exception is logged and falls through to the final return null.
        file.reader().use {
            try {
                return gson.fromJson(it, LiveRoomGiftsModel::class.java)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
        LogDog.error("get local GiftMap fail")
        return null
    }

    override suspend fun getLimitGifts(): LimitGiftApiResult? {
        return null
    }

    override suspend fun sendGift(
        roomId: String,
        receiverId: String,
        count: Int,
        isCombo: Boolean,
        handDrawModel: HandDrawStickerModel?,
        extra1: String?,
        extra2: String?
    ): ApiResult<LiveRoomGiftResponseModel> {
        // There is no local way to send a gift, so this always returns a failure.
        return ApiResult.Failure(ApiErrorHandler.UnknownApiError(404, "", null))
    }

    override fun updateGiftMap(giftMap: LiveRoomGiftsModel) {
        saveScope.launch {
            val file = context.getFileStreamPath(GIFT_MAP_CACHE_FILE)
            // A missing file is allowed because the writer creates it; only an existing entry that
            // is not a regular file stops the save.
            if (file.exists() && !file.isFile) {
                LogDog.error("updateGiftMap but file is not valid")
                return@launch
            }
            // Opening the writer truncates the old content. The timestamps are written after the
            // JSON, so if serialization throws, the stored times are left unchanged.
            file.writer().use {
                try {
                    // 以整個 JsonObject 存在 file
                    gson.toJson(giftMap, it)

                    // 保存後，把更新時間存起來
                    val mmkv = openMigratedMmkv(GIFT_SHARED_PREFERENCE_NAME)
                    // A null lastUpdate is stored as 0, after which getGifts accepts only update
                    // times of 0 or less.
                    mmkv.putLong(KEY_GIFT_MAP_LAST_UPDATE_TIME, giftMap.lastUpdate ?: 0L)
                    mmkv.putLong(KEY_LAST_SAVE_TIME, System.currentTimeMillis())
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }
            }
        }
    }
}
