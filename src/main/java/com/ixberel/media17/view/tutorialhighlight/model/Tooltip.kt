/*
 * Tooltip appearance, placement and text; @JvmOverloads gives Java callers constructors omitting
 * trailing defaults.
 */
package com.ixberel.media17.view.tutorialhighlight.model

data class Tooltip @JvmOverloads constructor(
    val theme: TooltipTheme = TooltipTheme.LIGHT,
    val gravity: TooltipGravity = TooltipGravity.BOTTOM,
    val showAnchor: Boolean = true,
    val content: String = ""
)
