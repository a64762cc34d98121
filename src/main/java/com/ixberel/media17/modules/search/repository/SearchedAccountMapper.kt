/*
 * Builds a searched-account model from one account entry of the combined search response. It
 * rewrites the picture through a thumbnail URL mapper and derives the follow state.
 */
package com.ixberel.media17.modules.search.repository

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.follow.model.FollowInfo
import com.ixberel.media17.modules.follow.model.FollowRelation
import com.ixberel.media17.modules.search.api.SearchAllResponse
import com.ixberel.media17.modules.search.model.SearchedAccount
import com.ixberel.media17.utils.ThumbnailFileUrlMapper

class SearchedAccountMapper(
    private val thumbnailUrlMapper: Mappable<String, String> = ThumbnailFileUrlMapper(),
) : Mappable<SearchAllResponse.AccountResult, SearchedAccount> {
    override fun invoke(from: SearchAllResponse.AccountResult): SearchedAccount {
        // The response's openId becomes userName and its name becomes description. The user id is
        // reused in the follow info, and when FollowRelation.of gives null for isFollowing, the
        // status falls back to Followable.
        return SearchedAccount(
            userId = from.userId,
            userName = from.openId,
            description = from.name,
            avatar = thumbnailUrlMapper(from.picture),
            liveStreamId = from.liveStreamId,
            followInfo = FollowInfo(
                userId = from.userId,
                status = FollowRelation.of(from.isFollowing) ?: FollowRelation.Followable,
            )
        )
    }
}
