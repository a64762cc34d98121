/*
 * Immutable pair of a point value and an integer type.
 */
package com.ixberel.media17.modules.userstyle.model

data class Marquee(
    val point: Int,
    val type: Int
)
