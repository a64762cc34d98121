/*
 * Implements the hashtag repository by delegating both lists to the user settings object and the
 * word check to an API client callback. Reads and the check are wrapped in suspendCoroutine so
 * coroutine callers receive a plain return value. The check resumes from whichever callback the
 * client invokes.
 */
package com.ixberel.media17.modules.hashtag.model.repository

import com.google.gson.Gson
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.setting.Setting
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class StreamerHashtagRepositoryImpl(private val apiClient: ApiClient): StreamerHashtagRepository  {

    val gson by lazy {
        Gson()
    }

    override fun saveHashtagSelectedToDB(hashtags: List<HashtagModel>) {
        Setting.getUserSetting().setHashtagSelectedList(hashtags)
    }

    override fun saveHashtagWaitingListToDB(hashtags: List<HashtagModel>) {
        Setting.getUserSetting().setHashtagWaitingList(hashtags)
    }

    /**
     * The continuation is resumed inside the block itself, so this read completes without waiting;
     * the wrapper only gives it a suspend signature.
     */
    override suspend fun getHashtagInWaitingListFromDB(): List<HashtagModel> {
        return suspendCoroutine { continuation ->
            continuation.resume(Setting.getUserSetting().hashtagWaitingList)
        }
    }

    /**
     * Same immediate-resume pattern as the waiting-list read, using the selected list.
     */
    override suspend fun getHashtagSelectedFromDB(): List<HashtagModel> {
       return suspendCoroutine { continuation ->
           continuation.resume(Setting.getUserSetting().hashtagSelectedList)
       }
    }

    /**
     * The return type is inferred from the two resume calls as a RepoResult.
     */
    override suspend fun checkDirtyword(word: String?) = suspendCoroutine { continuation ->

        apiClient.checkHashtagVaild(word, object : ResponseCallback<Any> {

            override fun onFailure(e: ResponseError?) {
                // Both a null error and a null message fall back to the fixed text "Unknown
                // Error".
                continuation.resume(RepoResult.Error(e?.errorMessage ?: "Unknown Error"))
            }

            override fun onSuccess(data: Any?) {
                // The untyped payload is passed through unchanged, null included.
                continuation.resume(RepoResult.Success(data))
            }

        })
    }
}
