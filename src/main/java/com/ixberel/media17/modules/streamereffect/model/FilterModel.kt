package com.ixberel.media17.modules.streamereffect.model

import com.ixberel.media17.utils.Magic17FilterType

/**
 * One entry of the streamer's filter list: the filter type and whether it is the one picked.
 */
data class FilterModel(
    val type: Magic17FilterType,
    var isSelected: Boolean = false
)
