/*
 * Immutable holder for badge and icon URLs, level and point.
 */
package com.ixberel.media17.modules.userstyle.model

data class GloryroadInfo(
    val badgeIconURL: String,
    val iconURL: String,
    val level: Int,
    val point: Int
)
