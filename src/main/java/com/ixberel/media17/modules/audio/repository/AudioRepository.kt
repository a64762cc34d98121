/*
 * Turns the callback-based ApiClient requests for audio streams into suspend functions that return
 * RepoResult. Each method wraps one ApiClient call in suspendCoroutine. It resumes with Success
 * from onSuccess or with Error from onFailure, so callers get a single result instead of a
 * listener. The methods share no state and look up ApiClient.getInstance() on every call. Only the
 * upload rejects a null body, and only the stream-mode change reports an error code instead of a
 * message.
 */
package com.ixberel.media17.modules.audio.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.audio.model.BackgroundURL
import com.ixberel.media17.modules.audio.model.ChangeStreamModeBody
import com.ixberel.media17.modules.audio.model.CustomBackgroundResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.MultipartBody

/**
 * 提供 Audio 相關 repository 操作
 */

class AudioRepository: IAudioRepository {

    override suspend fun uploadCustomBackground(body: MultipartBody.Part): RepoResult<CustomBackgroundResult> {
        // The caller stays suspended until a callback runs. Because suspendCoroutine throws if it
        // is resumed twice, each callback resumes exactly once.
        return suspendCoroutine { continuation ->
            ApiClient.getInstance().postBackgroundFile(body, object : ResponseCallback<CustomBackgroundResult?> {
                override fun onFailure(responseError: ResponseError) {
                    continuation.resume(RepoResult.Error(responseError.errorMessage))
                }

                override fun onSuccess(response: CustomBackgroundResult?) {
                    // A null body is reported as an error, so Success always holds data.
                    continuation.resume(if (response != null) RepoResult.Success(response) else RepoResult.Error("No data"))
                }
            })
        }
    }

    override suspend fun postSelectedBackgroundURL(
        streamLogId: Int,
        backgroundURL: BackgroundURL
    ): RepoResult<Any?> {
        return suspendCoroutine { continuation ->
            ApiClient.getInstance().postBackgroundURL(streamLogId, backgroundURL, object : ResponseCallback<Any?> {
                override fun onFailure(responseError: ResponseError) {
                    continuation.resume(RepoResult.Error(responseError.errorMessage))
                }

                override fun onSuccess(response: Any?) {
                    // Unlike the upload, a null response still counts as Success here, so callers
                    // get Success(null).
                    continuation.resume(RepoResult.Success(response))
                }
            })
        }
    }

    override suspend fun modifyAudioModeStatus(
        streamLogId: Int,
        changeStreamBody: ChangeStreamModeBody
    ): RepoResult<Any?> {
        return suspendCoroutine { continuation ->
            ApiClient.getInstance().changeStreamMode(streamLogId, changeStreamBody, object : ResponseCallback<Any?> {
                override fun onFailure(responseError: ResponseError) {
                    // Only the numeric code reaches the caller as text (code 403 becomes
                    // Error("403")). The error message is dropped.
                    continuation.resume(RepoResult.Error(responseError.code.toString()))
                }

                override fun onSuccess(response: Any?) {
                    continuation.resume(RepoResult.Success(response))
                }
            })
        }
    }
}
