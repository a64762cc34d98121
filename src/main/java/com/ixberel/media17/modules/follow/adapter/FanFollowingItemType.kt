/*
 * Lists the fan-following row kinds, whose ordinals serve as adapter view types.
 */
package com.ixberel.media17.modules.follow.adapter

/**
 *  粉絲關注 item viewType
 */
enum class FanFollowingItemType {
    STREAMING_TITLE,
    STREAMING_NO_FAN_LEVEL_TITLE,
    NO_STREAMING_TITLE,
    LEVEL_ITEM,
    USER_ITEM,
}
