package com.ixberel.media17.modules.common.model

/**
 * The "version" block of a live message: the lowest Android app version that handles it and, when
 * set, the highest, both dotted ("17.013.100").
 */
data class PubnubVersionControlModel(
    val android: String = "",
    val androidUpperBound: String? = null
)
