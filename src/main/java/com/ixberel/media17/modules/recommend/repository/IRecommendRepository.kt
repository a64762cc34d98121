package com.ixberel.media17.modules.recommend.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.RecommendFollowersModel

interface IRecommendRepository {
    /**
     * lastId and ids may be null; userId, limit and type must always be given.
     */
    suspend fun fetchRecommendFollowers(
        userId: String,
        limit: String,
        lastId: String?,
        type: String,
        ids: List<String>?
    ): ApiResult<RecommendFollowersModel>
}
