/*
 * Holds one page of a genre live section parsed by Gson: a paging cursor, banner grid items,
 * stream tabs, and a list of live entrances.
 */
package com.ixberel.media17.modules.genrelive.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.hotlivev2.model.GridModel

/**
 * liveStreams is a var without SerializedName, so it can be reassigned after parsing.
 */
data class GenreLiveSectionModel(
        @SerializedName("cursor")
        val cursor: String = "",
        @SerializedName("banners")
        val banners: List<GridModel> = arrayListOf(),
        @SerializedName("streams")
        val streams: List<TabModel> = arrayListOf(),
        var liveStreams: List<SimpleLiveEntranceInfo> = arrayListOf()
)
