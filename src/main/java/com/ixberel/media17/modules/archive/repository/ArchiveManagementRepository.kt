/*
 * Wraps ArchiveApiService calls for archive management, each run on Dispatchers.IO. Paging state
 * lives in cursor and endReached, so repeated getAllArchiveMetadata calls walk forward a page at a
 * time until the server sends no cursor. Metadata lookups turn failed responses into null or drop
 * them.
 */
package com.ixberel.media17.modules.archive.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.model.ArchiveWrappedData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class ArchiveManagementRepository(private val archiveApiService: ArchiveApiService) :
    IArchiveManagementRepository {
    // endReached 是否無下一頁
    private var endReached = false

    /**
     * Cursor from the latest successful page, sent with the next getArchiveList call; it starts
     * empty and is replaced only by a non-null server cursor.
     */
    private var cursor = ""


    override suspend fun cancelAutoPublish(archiveId: String): Boolean {
        return withContext(Dispatchers.IO) {
            // Patches only the visibility field; the caller learns just whether the call
            // succeeded.
            val response = archiveApiService.patchArchiveMetaData(archiveId, mapOf("visibility" to 2))
            response.isSuccess
        }
    }

    /**
     * @param filter 過濾條件
     * @param pageSize 每頁大小
     *
     */
    override suspend fun getAllArchiveMetadata(
        filter: String,
        pageSize: Int?
    ): List<ArchiveWrappedData>? {
        return withContext(Dispatchers.IO) {
            // After the last page, every later call on this instance returns null with no request.
            if (endReached) return@withContext null
            when (val response =
                archiveApiService.getArchiveList(cursor, pageSize ?: 20, filter, 2)) {
                is ApiResult.Success -> {
                    // A null or empty cursor marks the last page: this page is still returned, but
                    // the next call stops at the check above.
                    if (response.data?.cursor.isNullOrEmpty()) {
                        endReached = true
                    }
                    response.data?.cursor?.let {
                        cursor = it
                    }
                    response.data?.archive
                }

                is ApiResult.Failure -> {
                    // error throws IllegalStateException; cursor and endReached stay unchanged, so
                    // a retry asks for the same page.
                    error("getAllArchiveMetadata failed")
                }
            }
        }
    }


    override suspend fun getArchiveMetadataByList(archiveIdList: List<String>?): List<ArchiveMetadata>? {
        return withContext(Dispatchers.IO) {
            if (archiveIdList == null) return@withContext null
            // 取得所有非空的存檔ID
            val response =
                archiveIdList
                    .filter { it.isNotEmpty() }
                    .map { archiveId ->
                        async {
                            // Ids are fetched concurrently and awaitAll keeps input order;
                            // failures and null data are then dropped, so ids [a, b] with b
                            // failing yield one item.
                            archiveApiService.getArchiveMetaData(archiveId)
                        }
                    }.awaitAll()
                    .filterIsInstance<ApiResult.Success<ArchiveMetadata>>()
                    // 篩選成功的回應，並提取數據
                    .mapNotNull { success -> success.data }
            return@withContext response
        }
    }

    // 取得單一存檔資料
    override suspend fun getOneArchiveMetadata(archiveId: String): ArchiveMetadata? {
        return withContext(Dispatchers.IO) {
            val response = archiveApiService.getArchiveMetaData(archiveId)
            return@withContext if (response is ApiResult.Success) response.data else null
        }
    }

    companion object {
    }
}
