package com.ixberel.media17.model

/**
 * A level-up gift the room comments promote while the time is between its begin and end
 * (epoch seconds).
 */
data class CommentLevelUpGiftModel(
    val giftID: String = "",
    val beginTimestamp: Int = 0,
    val endTimestamp: Int = 0
)
