/*
 * Fetches liked content over two network paths. Posts and clips go through callback-based
 * ApiClient calls, which suspendCoroutine turns into suspending functions. Archives call a
 * suspending ArchiveApiService on the IO dispatcher. Each method turns a missing response body
 * into an error result, so a Success always carries data. Failures become RepoResult.Error with a
 * message.
 */
package com.ixberel.media17.modules.likes.repository

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.ui.view.pagination.SimpleCursorReq
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.modules.likes.model.LikesArchiveResp
import com.ixberel.media17.modules.likes.model.LikesClipResp
import com.ixberel.media17.modules.likes.model.LikesPostResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LikesRepository(
    private val apiClient: ApiClient,
    private val archiveApiService: ArchiveApiService,
) : ILikesRepository {
    override suspend fun getLikesPost(req: SimpleCursorReq): RepoResult<LikesPostResp> =
        suspendCoroutine {
            apiClient.getLikesPost(
                req.pageIndex,
                req.pageSize,
                object : ResponseCallback<LikesPostResp> {
                    override fun onSuccess(resp: LikesPostResp?) {
                        // A null body is reported as an error, so Success always holds data.
                        it.resume(if (resp != null) RepoResult.Success(resp) else RepoResult.Error("No data"))
                    }

                    override fun onFailure(responseError: ResponseError) {
                        // The server's error message is passed on unchanged as the Error text.
                        it.resume(RepoResult.Error(responseError.errorMessage))
                    }
                })
        }

    override suspend fun getLikesArchive(req: SimpleCursorReq): RepoResult<LikesArchiveResp> =
        withContext(Dispatchers.IO) {
            // A Success with null data maps to Error("No data"), and a Failure with a null error
            // maps to an Error with an empty message.
            when (
                val result =
                    archiveApiService.getLikesArchive(
                        1,
                        req.pageIndex,
                        req.pageSize
                    )
            ) {
                is ApiResult.Success -> result.data?.let { RepoResult.Success(it) } ?: RepoResult.Error("No data")
                is ApiResult.Failure -> RepoResult.Error(result.error?.toString() ?: "")
            }

        }

    override suspend fun getLikesClip(req: SimpleCursorReq): RepoResult<LikesClipResp> =
        suspendCoroutine {
            apiClient.getLikesClip(
                req.pageIndex,
                req.pageSize,
                object : ResponseCallback<LikesClipResp> {
                    override fun onSuccess(resp: LikesClipResp?) {
                        it.resume(if (resp != null) RepoResult.Success(resp) else RepoResult.Error("No data"))
                    }

                    override fun onFailure(responseError: ResponseError) {
                        it.resume(RepoResult.Error(responseError.errorMessage))
                    }
                })
        }
}
