/*
 * Backs the live game screen with one-shot events for gifts, dialogs, closing and dismissing, plus
 * a per-game text cache kept in user settings storage. Callers push values through the post
 * methods, which use postValue and so may run off the main thread, while the UI observes the
 * matching LiveData getters. The cache works in two stages: getCustomCache or setCustomCacheValue
 * fills an in-memory string, and saveCustomCache later writes that string under a key built from
 * the game id. Error reports are built and sent on the IO dispatcher without blocking the caller.
 */
package com.ixberel.media17.fragment.live.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.logs.api.ApiLogs
import com.fenvolor.core.logs.repository.interfaces.ILogRepository
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.fragment.live.LiveInteractionFragment
import com.ixberel.media17.fragment.live.model.BettingGameErrorLog
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.api.ApiLogsData
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.game.repository.GameUrlRepository
import com.ixberel.media17.modules.generic.extensions.GenericLogFormatter
import com.ixberel.media17.modules.setting.Setting

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveGameViewModel(private val databaseLogic: DatabaseLogic, private val gameUrlRepository: GameUrlRepository, private val logsRepository:
ILogRepository) : ViewModel() {

    private val giftEvent = SingleEventLiveData<GiftModel>()
    fun getSendTippingGiftEvent(): LiveData<GiftModel> = giftEvent

    private val giftResultListener = MutableLiveData<LiveInteractionFragment.SendGiftResultListener>()
    fun getSendGiftResultListenerEvent(): LiveData<LiveInteractionFragment.SendGiftResultListener> = giftResultListener

    private val gameDialogRequestEvent = SingleEventLiveData<LiveGameDialogRequest>()
    val gameDialogRequestLiveData: LiveData<LiveGameDialogRequest> = gameDialogRequestEvent

    private val closeEvent = SingleEventLiveData<Unit>()
    val closeEventLiveData: LiveData<Unit> = closeEvent

    private val stringEvent = SingleEventLiveData<String>()
    fun getSendGiftByIdEvent(): LiveData<String> = stringEvent

    private val dismissEvent = SingleEventLiveData<Unit>()
    fun getDismissEventLiveData(): LiveData<Unit> = dismissEvent

    /**
     * Suspends on the repository call, passing the possibly null game id as the path; an
     * IOException from the repository reaches the caller.
     */
    @Throws(IOException::class)
    suspend fun fetchGameUrl(gameId: String?) =
        gameUrlRepository.getGameUrl(path = gameId)

    /**
     * One in-memory value shared by every game id, so a save writes whatever was last read or set,
     * even for another game.
     */
    private var customCacheValue: String = ""

    fun logError(gameId: String, errorType: BettingGameErrorLog.ErrorType, message: String?){
        // Runs on Dispatchers.IO so building and sending the log stays off the calling thread.
        viewModelScope.launch(Dispatchers.IO) {
            val result = BettingGameErrorLog.createEnteringError(
                gameId,
                errorType,
                message
            )
            // The error is flattened to a map through the GenericLogFormatter extension, with an
            // empty second field and the LOG category.
            val apiLogData = ApiLogsData(
                with(GenericLogFormatter) { result.serializeToMap() },
                "",
                ApiLogsData.Category.LOG.toString()
            )
            val gson = Gson()
            // Serializing and then parsing back as a JsonObject turns the typed ApiLogsData into a
            // generic JSON tree, which ApiLogs takes as a one-item list.
            val json = Gson().toJson(apiLogData, object : TypeToken<ApiLogsData>() {}.type)
            logsRepository.sendLog(ApiLogs(listOf(gson.fromJson(json, JsonObject::class.java))))
        }
    }

    /**
     * For example, game id "42" gives "unity_web_game_cache_42", and the setting's keyPrefix is
     * then put in front of it.
     */
    private fun buildCacheKey(gameId: String) = "unity_web_game_cache_$gameId"

    /**
     * Call getCustomCache or setCustomCacheValue for the same game first; otherwise the stored
     * value is the empty default or another game's text.
     */
    fun saveCustomCache(gameId: String) {
        val repository = Setting.getUserSetting()
        val key = repository.keyPrefix + buildCacheKey(gameId)
        try {
            // Storage errors are logged and swallowed, so the caller gets no signal that the write
            // failed.
            repository.mmkv.putString(key, customCacheValue)
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    fun clearCustomCache(gameId: String) {
        val repository = Setting.getUserSetting()
        val key = repository.keyPrefix + buildCacheKey(gameId)
        try {
            // Writes an empty string rather than removing the key, which getCustomCache reads back
            // the same as a missing entry.
            repository.mmkv.putString(key, "")
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    fun setCustomCacheValue(data: String) {
        customCacheValue = data
    }

    // Reads the stored cache and keeps it as the current value
    fun getCustomCache(gameId: String): String {
        val repository = Setting.getUserSetting()
        val key = repository.keyPrefix + buildCacheKey(gameId)
        // A missing entry becomes "", so this never returns null, and the in-memory value is
        // replaced even when nothing was stored.
        customCacheValue = repository.mmkv.getString(key, null) ?: ""
        return customCacheValue
    }

    /**
     * Kept only in memory, so it lasts only as long as this ViewModel.
     */
    private var currentUrl: String? = null

    fun setCurrentUrl(url: String?){
        this.currentUrl = url
    }

    fun getCurrentUrl(): String? = currentUrl

    /**
     * A null listener is posted as-is, so observers must accept null.
     */
    fun postGiftResultListener(listener: LiveInteractionFragment.SendGiftResultListener?) {
        giftResultListener.postValue(listener)
    }

    fun postGameDialogRequest(request: LiveGameDialogRequest) {
        gameDialogRequestEvent.postValue(request)
    }

    fun postGiftEvent(giftModel: GiftModel) {
        giftEvent.postValue(giftModel)
    }

    fun clearCloseEvent() {
        closeEvent.clearValue()
    }
    fun clearDismissEvent() {
        dismissEvent.clearValue()
    }

    fun postStringEvent(giftId: String) {
        stringEvent.postValue(giftId)
    }

    companion object
}
