/*
 * Display values for one streamer menu row: its type, number texts, detail text and progress bar
 * percentage.
 */
package com.ixberel.media17.modules.streamermenu.model

import com.ixberel.media17.modules.streamermenu.interfaces.StreamerMenuItemType

class StreamerMenuItemModel(
    val itemType: StreamerMenuItemType,
    val numberText: String,
    val subNumberText: String,
    val detail: String,
    val progresvBarPercent: Int
)
