/*
 * Fetches a user's paged archive list and a single archive's metadata through the API service on
 * the IO dispatcher. Each call unwraps the ApiResult: a success returns its data, and a failure
 * throws IllegalStateException instead of returning null.
 */
package com.ixberel.media17.fragment.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.modules.archive.model.ArchiveList
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArchiveProfileRepository(
    private val archiveApiService: ArchiveApiService
) : IArchiveProfileRepository {
    override suspend fun getArchiveProfileList(
        cursor: String,
        limit: Int,
        userId: String
    ): ArchiveList? {
        // The call runs on the IO dispatcher, so a coroutine on the main thread can call it; the
        // caller resumes on its own dispatcher with the result or the exception.
        return withContext(Dispatchers.IO) {
            when (
                val apiResult = archiveApiService.getArchiveList(
                    cursor,
                    limit,
                    userId,
                    1
                )
            ) {
                is ApiResult.Success -> apiResult.data
                is ApiResult.Failure -> throw IllegalStateException("getArchiveProfileList failed")
            }
        }
    }

    /**
     * Unwraps the result the same way as the list call; being internal and not on the interface,
     * it is reachable only through the concrete class within this module.
     */
    internal suspend fun getArchive(profileId: String): ArchiveMetadata? {
        return withContext(Dispatchers.IO) {
            when (val apiResult = archiveApiService.getArchiveMetaData(profileId)) {
                is ApiResult.Success -> apiResult.data
                is ApiResult.Failure -> throw IllegalStateException("getArchive failed")
            }
        }
    }
}
