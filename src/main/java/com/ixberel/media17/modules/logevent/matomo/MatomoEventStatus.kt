/*
 * Reports Matomo sending progress to Firebase Analytics. onComplete logs a send event with the
 * start status, and onResult logs one Matomo event per URL followed by a send event with success
 * or failure. onError and onResponse log nothing.
 */
package com.ixberel.media17.modules.logevent.matomo

import com.fenvolor.core.logevent.utils.IEventStatus
import com.ixberel.media17.modules.logevent.utils.IFirebaseAnalytics
import com.ixberel.media17.modules.logevent.utils.toEventStatus
import org.json.JSONArray

class MatomoEventStatus(
    private val firebaseAnalytics: IFirebaseAnalytics,
) : IEventStatus {

    override fun onComplete() {
        firebaseAnalytics.logEvent(IFirebaseAnalytics.MatomoRequest(IFirebaseAnalytics.EventStatus.StartRequest))
    }

    override fun onError(e: Exception) {
    }

    override fun onResponse(json: JSONArray) {
    }

    override fun onResult(isSuccess: Boolean, urls: List<String>) {
        // Both events take the same status from isSuccess. An empty URL list still produces the
        // send event.
        firebaseAnalytics.logEvent(IFirebaseAnalytics.Matomo(isSuccess.toEventStatus(), urls))
        firebaseAnalytics.logEvent(IFirebaseAnalytics.MatomoRequest(isSuccess.toEventStatus()))
    }
}
