/*
 * Converts one streaming search result into a SearchedLive, passing the thumbnail through an
 * injectable string mapper and reducing each hashtag to its text.
 */
package com.ixberel.media17.modules.search.repository

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.search.api.SearchAllResponse
import com.ixberel.media17.modules.search.model.SearchedLive
import com.ixberel.media17.utils.ThumbnailFileUrlMapper

class SearchedLiveMapper(
    private val toThumbnailUrl: Mappable<String, String> = ThumbnailFileUrlMapper()
) : Mappable<SearchAllResponse.StreamingResult, SearchedLive> {
    /**
     * A null hashtag list becomes an empty list, and userName is taken from openId rather than
     * from a name field.
     */
    override fun invoke(from: SearchAllResponse.StreamingResult): SearchedLive =
        SearchedLive(
            liveStreamId = from.liveStreamId,
            userId = from.userId,
            userName = from.openId,
            thumbnail = toThumbnailUrl(from.thumbnail),
            hashtags = from.hashtags.orEmpty().map { it.text }
        )
}
