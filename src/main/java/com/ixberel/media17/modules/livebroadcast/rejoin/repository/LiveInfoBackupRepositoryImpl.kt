/*
 * Backs up a rejoin event in two places. saveLiveInfo writes the event's Gson JSON into the
 * settings repository under a key for its feature. uploadLiveInfo sends the event payload for a
 * stream through the backup API and suspends until that call returns. changeStreamMode is separate
 * and only starts the mode-change request.
 */
package com.ixberel.media17.modules.livebroadcast.rejoin.repository

import com.google.gson.Gson
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.api.retrofit2.service.LiveBackupApiService
import com.ixberel.media17.modules.audio.model.ChangeStreamModeBody
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinEvent
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.setting.repository.BaseSettingRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class LiveInfoBackupRepositoryImpl constructor(
    private val liveBackupApi: LiveBackupApiService,
    private val apiClient: ApiClient,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : LiveInfoBackupRepository {

    /**
     * Built on first use, so an instance that never saves never creates a Gson.
     */
    private val gson: Gson by lazy { Gson() }

    override fun saveLiveInfo(model: RejoinEvent) {
        val repository: BaseSettingRepository = Setting.getRepository()
        // For a feature named ABC the key is liveInfo_backup_feature_ABC, then keyPrefix is put in
        // front. Each feature keeps one slot, and every new save for it reuses that key.
        val key = "liveInfo_backup_feature_${model.feature.name}"
        val json: String? = gson.toJson(model)
        val prefixedKey = repository.keyPrefix + key
        if (json == null) {
            repository.editor.putString(prefixedKey, null)
        } else {
            try {
                // Primitive-like values are stored as they are, anything else as JSON.
                if (!String::class.java.isAssignableFrom(Int::class.javaObjectType) &&
                    !String::class.java.isAssignableFrom(String::class.java) &&
                    !String::class.java.isAssignableFrom(Boolean::class.javaObjectType) &&
                    !String::class.java.isAssignableFrom(Float::class.javaObjectType) &&
                    !String::class.java.isAssignableFrom(Long::class.javaObjectType)
                ) {
                    repository.editor.putString(prefixedKey, repository.gson.toJson(json))
                } else {
                    repository.editor.putString(prefixedKey, json.toString())
                }
            } catch (e: Exception) {
                // A failure while writing is logged and swallowed, so the caller gets no sign that
                // the backup was skipped.
                LogDog.e(e)
            }
        }
    }

    override fun changeStreamMode(streamId: Int, streamMode: Int) {
        // The request goes out with empty callbacks and the method returns at once, without
        // learning whether the mode changed.
        apiClient.changeStreamMode(streamId, ChangeStreamModeBody(streamMode), object : ResponseCallback<Any> {
            override fun onSuccess(o: Any?) {
            }

            override fun onFailure(e: ResponseError?) {
            }
        })
    }

    override suspend fun uploadLiveInfo(streamId: Int, event: RejoinEvent) {
        // A one-entry map keyed by the feature's backendKey, so a key k gives {k: payload}.
        // Exceptions from the API call reach the caller.
        val payload = mapOf(event.feature.backendKey to event.payload)
        liveBackupApi.setting(streamId, payload)
    }
}
