/*
 * Holds one notification's source page and ID in process-wide mutable state until
 * clearDeepLinkData resets both to empty.
 */
package com.ixberel.media17.modules.notification.individual.model

import com.ixberel.media17.modules.appsflyerdeeplink.model.DeeplinkModel

object NotifyDeepLink {
    var notifyFromPage: String = ""
    var notifyFromID: String = ""

    fun clearDeepLinkData() {
        notifyFromPage = ""
        notifyFromID = ""
    }

    fun getDeepLinkData(): DeeplinkModel? {
        // A model is returned when at least one of the two fields is non-empty.
        if (!(notifyFromPage.isEmpty() && notifyFromID.isEmpty())) {
            return DeeplinkModel(notifyFromPage, notifyFromID)
        }
        return null
    }
}
