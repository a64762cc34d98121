package com.ixberel.media17.modules.common.model

/**
 * The "eventCommentMsg" of a live message; it is shown only where its region is allowed.
 */
data class EventCommentModel(
    val region: String? = null
)
