/*
 * Holds a name's text, colors, size and shadow settings.
 */
package com.ixberel.media17.modules.userstyle.model

data class Name(
    val isShadow: Boolean,
    val shadowColor: String,
    val tagColor: String,
    val text: String,
    val textColor: String,
    val textSize: Int
)
