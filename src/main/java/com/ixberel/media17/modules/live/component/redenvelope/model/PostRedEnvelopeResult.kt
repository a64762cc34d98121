/*
 * Holds the red envelope model and the HTTP response headers returned when a red envelope is
 * posted.
 */
package com.ixberel.media17.modules.live.component.redenvelope.model

import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import okhttp3.Headers

data class PostRedEnvelopeResult(
    val data: RedEnvelopeInfoModel?,
    val headers: Headers?
)
