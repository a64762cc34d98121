package com.ixberel.media17.modules.common.model

import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.RegionModel

/**
 * The "eventCommentMsg" of a live message; it is shown only where its region is allowed.
 */
data class EventCommentModel(
    val region: RegionModel? = null,
    // The comment text, its optional image and its background colour (a Color.parseColor string).
    val token: I18TokenModel? = null,
    val image: Image? = null,
    val bgColor: String? = null
) {
    data class Image(val url: String? = null)
}
