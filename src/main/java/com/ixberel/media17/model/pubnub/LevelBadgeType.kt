/*
 * Integer codes that say which kind of level a badge shows.
 */
package com.ixberel.media17.model.pubnub

object LevelBadgeType {
    const val SUPER_FAN_LEVEL = 1
    const val USER_LEVEL = 2
}
