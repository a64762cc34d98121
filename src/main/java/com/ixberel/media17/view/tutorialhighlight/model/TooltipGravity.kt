/*
 * Four tooltip placement directions; Tooltip defaults to BOTTOM.
 */
package com.ixberel.media17.view.tutorialhighlight.model

enum class TooltipGravity{
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
