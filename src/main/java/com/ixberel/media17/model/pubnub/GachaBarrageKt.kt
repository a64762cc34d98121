/*
 * Builds a barrage-styled LiveCommentPubnub from a GachaBarrage, with the caller's text as the
 * comment; Java callers reach it through class GachaBarrageKt.
 */
@file:JvmName("GachaBarrageKt")

package com.ixberel.media17.model.pubnub

import com.ixberel.media17.modules.barrage.model.BarrageModel

fun GachaBarrage.toBarrageLiveCommentPubnub(barrageText: String): LiveCommentPubnub {
    val barrage = LiveCommentPubnub()
    barrage.barrageStyle = true

    val displayUser = DisplayUserPubnub()
    displayUser.picture = this.picture
    // The openID string is what gets shown as the display name.
    displayUser.displayName = this.openID
    // Level is fixed at 0 for every gacha barrage.
    displayUser.level = 0
    barrage.displayUser = displayUser

    val model = BarrageModel()
    model.type = 1
    barrage.barrage = model

    val text = LiveCommentPubnub.CommentText()
    text.text = barrageText
    barrage.comment = text

    return barrage
}
