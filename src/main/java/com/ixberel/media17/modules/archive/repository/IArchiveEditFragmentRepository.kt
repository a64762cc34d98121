package com.ixberel.media17.modules.archive.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.archive.model.PictureUploadResult
import retrofit2.Response

/**
 * Data access for the archive edit screen: check a hashtag for dirty words, upload a picture,
 * update fields and tags, and remove it.
 */
interface IArchiveEditFragmentRepository {
    /**
     * hashTag is nullable here, unlike the other calls, which need an ID.
     */
    suspend fun checkDirtyWord(hashTag: String?): RepoResult<*>

    suspend fun uploadPicture(archiveId: String, pictureData: String): Response<PictureUploadResult>?

    suspend fun updateArchive(
        archiveId: String,
        newArchiveTitle: String,
        newArchiveDescription: String,
        newArchiveAccess: Int,
        tags: List<String>?,
    ): retrofit2.Response<Void>?

    suspend fun replaceArchiveTags(
        archiveId: String,
        customTitle: String,
        title: String,
        type: Int,
        tags: List<String?>?
    ): retrofit2.Response<Void>?

    suspend fun removeArchive(archiveId: String, userId: String)
}
