/*
 * Two tooltip themes; Tooltip uses LIGHT unless given another.
 */
package com.ixberel.media17.view.tutorialhighlight.model

enum class TooltipTheme{
    DARK,
    LIGHT,
}
