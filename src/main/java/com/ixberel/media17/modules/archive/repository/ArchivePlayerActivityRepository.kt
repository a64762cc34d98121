/*
 * Fetches one archive's metadata on Dispatchers.IO and returns the raw ApiResult, leaving success
 * and failure handling to the caller.
 */
package com.ixberel.media17.modules.archive.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArchivePlayerActivityRepository(private val apiService: ArchiveApiService) :
    IArchivePlayerActivityRepository {

    /**
     * 根據存檔ID獲取存檔元數據。
     *
     * @param archiveId 存檔ID。
     * @return 存檔元數據的請求結果。
     */
    override suspend fun fetchArchiveMetadata(archiveId: String): ApiResult<ArchiveMetadata> =
        withContext(Dispatchers.IO) {

            // Failure is passed through as-is, not mapped to null.
            apiService.getArchiveMetaData(archiveId)
        }

}
