package com.ixberel.media17.modules.hotlivev2.adapter

import android.graphics.Rect

/**
 * Interface for tracking the global visible rectangle of the first item in a group call section.
 */
interface GroupCallFirstCellListener {
    /**
     * Receives the first cell's global rect once it is on screen with a top greater than zero.
     */
    fun onFirstCellVisible(rect: Rect)
}
