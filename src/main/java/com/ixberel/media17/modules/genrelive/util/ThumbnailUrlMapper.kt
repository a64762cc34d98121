/*
 * Turns a thumbnail location into a CDN URL by prefixing THUMBNAIL_ and asking the Singleton
 * instance. Null or empty input gives null.
 */
package com.ixberel.media17.modules.genrelive.util

import com.ixberel.media17.Singleton
import com.ixberel.media17.base.Mappable

class ThumbnailUrlMapper : Mappable<String?, String?> {
    override fun invoke(thumbnailLocation: String?): String? {
        return when {
            thumbnailLocation.isNullOrEmpty() -> null
            else -> Singleton.getInstance().getCdnUrl("THUMBNAIL_$thumbnailLocation")
        }
    }
}
