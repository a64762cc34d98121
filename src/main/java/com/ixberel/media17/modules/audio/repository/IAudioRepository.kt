/*
 * Declares the suspend audio-stream operations, each returning a RepoResult rather than taking a
 * callback. AudioRepository implements them over ApiClient.
 */
package com.ixberel.media17.modules.audio.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.audio.model.BackgroundURL
import com.ixberel.media17.modules.audio.model.ChangeStreamModeBody
import com.ixberel.media17.modules.audio.model.CustomBackgroundResult
import okhttp3.MultipartBody

/**
 * Only uploadCustomBackground promises typed data on Success. The other two return Any?, since
 * their response body is passed through unread.
 */
interface IAudioRepository {
    /**
     * @see changeStreamMode
     */
    suspend fun modifyAudioModeStatus(streamLogId: Int, changeStreamBody: ChangeStreamModeBody): RepoResult<Any?>

    /**
     * @see postBackgroundURL
     */
    suspend fun postSelectedBackgroundURL(streamLogId: Int, backgroundURL: BackgroundURL): RepoResult<Any?>

    /**
     * @see postBackgroundFile
     */
    suspend fun uploadCustomBackground(body: MultipartBody.Part): RepoResult<CustomBackgroundResult>
}
