package com.ixberel.media17.modules.common.model

import java.io.Serializable

/**
 * One of the streamer's specific channels (cell tabs of the streamer config): its key (0 means no
 * channel) and its title.
 */
data class SpecificCellModel(
    val key: Int = 0,
    val title: String = ""
) : Serializable
