package com.ixberel.media17.modules.recommend.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.RecommendFollowersModel

interface IRecommendRepository {
    /**
     * keyword and excludeId may be null; userId, type and pageKey must always be given.
     */
    suspend fun fetchRecommendFollowers(
        userId: String,
        type: String,
        keyword: String?,
        pageKey: String,
        excludeId: List<String>?
    ): ApiResult<RecommendFollowersModel>
}
