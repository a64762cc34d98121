/*
 * Contract for saving and reading two hashtag lists, selected and waiting, plus a suspend check of
 * one nullable word. Reads and the check suspend, while saves are plain calls.
 */
package com.ixberel.media17.modules.hashtag.model.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.hashtag.model.HashtagModel

interface StreamerHashtagRepository {
    fun saveHashtagSelectedToDB(hashtags: List<HashtagModel>)
    fun saveHashtagWaitingListToDB(hashtags: List<HashtagModel>)
    suspend fun getHashtagInWaitingListFromDB(): List<HashtagModel>
    suspend fun getHashtagSelectedFromDB(): List<HashtagModel>

    /**
     * The result is star-projected, so callers must inspect the payload type themselves.
     */
    suspend fun checkDirtyword(word: String?): RepoResult<*>
}
