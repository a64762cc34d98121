/*
 * Declares one tracking call for a preview, taking nullable content type and id.
 */
package com.ixberel.media17.modules.logevent.interfaces

interface PaidLivePreviewEventManager {

    fun trackPreview(
        contentType: ContentType?,
        contentId: String?
    )
}
