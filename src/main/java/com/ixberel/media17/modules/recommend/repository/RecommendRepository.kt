package com.ixberel.media17.modules.recommend.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.IRecommendApiService
import com.ixberel.media17.model.RecommendFollowersModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RecommendRepository(
    private val recommendApi: IRecommendApiService,
    private val coroutineDispatcher: CoroutineDispatcher
) : IRecommendRepository {

    override suspend fun fetchRecommendFollowers(
        userId: String,
        limit: String,
        lastId: String?,
        type: String,
        ids: List<String>?
    ): ApiResult<RecommendFollowersModel> {
        // The request runs on the injected dispatcher, and the result comes back on the caller's
        // own context.
        return withContext(coroutineDispatcher) {
            // Nulls become an empty cursor and an empty label list, so the service never
            // receives null. The service takes limit and type last.
            recommendApi.getRecommendFollowers(
                userId,
                lastId ?: "",
                ids ?: arrayListOf(),
                limit,
                type
            )
        }
    }
}
