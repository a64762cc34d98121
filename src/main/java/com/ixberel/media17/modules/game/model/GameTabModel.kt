/*
 * Gson-mapped response shapes for the game endpoints: a page of streams with its paging cursor,
 * and a list of titles, each optionally paired with its streams.
 */
package com.ixberel.media17.modules.game.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.LiveModel

class GameTabModel {
    /**
     * lastCursor has no SerializedName, so Gson can fill it only from a JSON key named lastCursor.
     */
    data class GameStreamsModel(
        @SerializedName("streams") val streams: List<LiveModel> = arrayListOf(),
        @SerializedName("cursor") var cursor: String = "",
        var lastCursor: String = "",
        @SerializedName("gameTitles") val gameTitles: List<TitleInfo> = arrayListOf(),
    )

    data class GameStreamsListModel(
        @SerializedName("gameTitleStreams") val gameTitleStreams: List<SubTabGameStreamsModel> = arrayListOf()
    )

    /**
     * The JSON keys title, imageURL and description map to gameName, gameCoverUrl and
     * gameDescription. Of the four fields, only the cover URL is nullable.
     */
    data class TitleInfo(
        @SerializedName("gameID") val gameID: String = "",
        @SerializedName("title") val gameName: String = "",
        @SerializedName("imageURL") val gameCoverUrl: String?,
        @SerializedName("description") val gameDescription: String = ""
    )
    data class SubTabGameStreamsModel(
        @SerializedName("titleInfo")  val subTabGameInfo: GameTabModel.TitleInfo?,
        @SerializedName("streamInfo")  val streamInfo: GameStreamsModel? = null
    )

}
