/*
 * Turns the callback-based streamer config request into a suspending call. On success it writes
 * parts of the result to user settings before returning it. Hashtags are split into last-choice
 * and waiting lists, each saved through its own method, and then the army-only type is saved.
 * Failure resumes with null.
 */
package com.ixberel.media17.modules.livebroadcast.model.repository

import com.google.gson.Gson
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.setting.Setting
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class StreamerConfigRepositoryImpl(
    private val apiClient: ApiClient
) : StreamerConfigRepository {

    private val gson: Gson by lazy {
        Gson()
    }

    override suspend fun getStreamerConfig(): ResStreamerConfigModel? {
        // suspendCoroutine must be resumed exactly once, so the client must call only one of the
        // two callbacks; a second resume throws.
        return suspendCoroutine { continuation ->
            apiClient.getLiveStreamStreamerConfig(object : ResponseCallback<ResStreamerConfigModel> {
                override fun onFailure(error: ResponseError?) {
                    // The error is dropped, so callers get the same null as a successful response
                    // with no data.
                    continuation.resume(null)
                }

                override fun onSuccess(data: ResStreamerConfigModel?) {
                    val streamerConfigModel = data as ResStreamerConfigModel?

                    streamerConfigModel?.apply {
                        this.hashtags?.let {

                            val hashtagsLastChoice: ArrayList<HashtagModel> = arrayListOf()
                            val hashtagsWaitingList: ArrayList<HashtagModel> = arrayListOf()
                            // Example: categories LAST_CHOICE, other, LAST_CHOICE give a selected
                            // list of two and a waiting list of one, in input order.
                            it.forEach { hashtag ->

                                if (hashtag.category == HashtagModel.CategoryEnum.LAST_CHOICE) {
                                    hashtagsLastChoice.add(hashtag)
                                } else {
                                    hashtagsWaitingList.add(hashtag)
                                }
                            }

                            // Both lists are saved even when one is empty; a null hashtags field
                            // skips both saves.
                            saveHashtagSelectedToDB(hashtagsLastChoice)
                            saveHashtagWaitingListToDB(hashtagsWaitingList)
                        }
                    }

                    streamerConfigModel?.apply {
                        saveArmyOnlyTypeToDB(this.armyOnlyType)
                    }

                    continuation.resume(streamerConfigModel)
                }
            })
        }
    }

    override fun saveHashtagWaitingListToDB(hashtags: List<HashtagModel>) {
        Setting.getUserSetting().setHashtagWaitingList(hashtags)
    }

    override fun saveHashtagSelectedToDB(hashtags: List<HashtagModel>) {
        Setting.getUserSetting().setHashtagSelected(hashtags)
    }

    override fun saveArmyOnlyTypeToDB(armyOnlyType: Int) {
        // Stored as text, so 2 becomes "2".
        Setting.getUserSetting().setArmyOnlyType(armyOnlyType.toString())
    }
}
