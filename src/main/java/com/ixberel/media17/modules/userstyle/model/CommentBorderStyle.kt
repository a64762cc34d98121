/*
 * Holds a comment-style catalogue read by Gson, each SerializedName key matching its property
 * name. It carries optional lists of decoration options by kind (borders, background and text
 * colors, level badges, badges in three positions, event titles), a sample comment, a type code
 * and the equipmentMin and equipmentMax bounds.
 */
package com.ixberel.media17.modules.userstyle.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.pubnub.LiveCommentPubnub

/**
 * The option lists are nullable, so a payload that omits one of those keys leaves that property
 * null, and readers must check before iterating.
 */
data class CommentBorderStyle(
    @SerializedName("commentBorders")
    val commentBorders: List<CommentBorder>?,
    @SerializedName("commentBackgroundColors")
    val commentBackgroundColors: List<Color>?,
    @SerializedName("levelBadges")
    val levelBadges: List<LevelBadge>?,
    @SerializedName("commentTextColors")
    val commentTextColors: List<Color>?,
    @SerializedName("pfxBadges")
    val pfxBadges: List<CommentBadge>?,
    @SerializedName("midBadges")
    val midBadges: List<CommentBadge>?,
    @SerializedName("topRightBadges")
    val topRightBadges: List<CommentBadge>?,
    @SerializedName("eventTitles")
    val eventTitles: List<EventTitle>?,
    @SerializedName("getNewOneURL")
    val getNewOneURL: String = "",
    @SerializedName("sampleComment")
    val sampleComment: LiveCommentPubnub,
    @SerializedName("type")
    val type: Int,
    @SerializedName("equipmentMin")
    val equipmentMin: Int,
    @SerializedName("equipmentMax")
    val equipmentMax: Int
) {
    /**
     * One color option, shared by commentBackgroundColors and commentTextColors, with equipped and
     * isNew flags for its state.
     */
    data class Color(
        @SerializedName("styleID")
        val styleID: String,
        @SerializedName("colorCode")
        val colorCode: String,
        @SerializedName("displayName")
        val displayName: String,
        @SerializedName("endTime")
        val endTime: Long,
        @SerializedName("equipped")
        val equipped: Boolean,
        @SerializedName("isNew")
        val isNew: Boolean
    )
}
