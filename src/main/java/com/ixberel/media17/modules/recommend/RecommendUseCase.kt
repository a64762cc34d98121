/*
 * Fetches recommended followers for the current user through the repository and offers two views
 * of the result: a filtered list of picture strings and an unfiltered model for paging. Both ask
 * for up to 100 entries and turn any non-success result into an empty list or null.
 */
package com.ixberel.media17.modules.recommend

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.RecommendFollowersModel
import com.ixberel.media17.modules.recommend.repository.IRecommendRepository
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.view.RecommendFollowerView

class RecommendUseCase(
    private val recommendRepository: IRecommendRepository,
    private var myUserId: String = Setting.getUserSetting().getUserId(),
) {
    suspend fun getRecommendStreamersPic(): List<String> {
        return when (val result = recommendRepository.fetchRecommendFollowers(
            userId = myUserId,
            limit = "100",
            lastId = "",
            type = RecommendFollowerView.FilterFollowerType.FILTER.toString(),
            ids = emptyList(),
        )) {
            is ApiResult.Success -> result.data?.getUsers()
                ?.mapNotNull { it.picture?.takeIf(String::isNotBlank) }
                ?.takeIf { it.isNotEmpty() }
                .orEmpty()
            else -> emptyList()
        }
    }

    /**
     * The caller passes lastId and ids through for paging; null comes back on failure or when a
     * successful call carries no data.
     */
    suspend fun getRegisterRecommendStreamersModel(lastId: String, ids: List<String>): RecommendFollowersModel? =
        when (val result = recommendRepository.fetchRecommendFollowers(
            userId = myUserId,
            limit = "100",
            lastId = lastId,
            type = RecommendFollowerView.FilterFollowerType.NOT_FILTER.toString(),
            ids = ids,
        )) {
            is ApiResult.Success -> result.data
            else -> null
        }

    companion object
}
