/*
 * Declares a recommendation source with mutable interest tags and suspending calls to fetch labels
 * and delete the makeup recommend record.
 */
package com.ixberel.media17.modules.recommendonboarding.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.favoritelabel.model.RecommendLabels

interface IMakeupRecommendRepository {
    var interestTags: List<String>
    suspend fun getRecommendLabels(): RepoResult<RecommendLabels?>
    suspend fun deleteMakeupRecommendRecord(): RepoResult<Any?>?
}
