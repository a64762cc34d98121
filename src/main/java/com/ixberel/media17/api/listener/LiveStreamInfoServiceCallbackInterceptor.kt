/*
 * Post-processes a LiveModel by decrypting its redEnvelopeData with key and iv and parsing the
 * result as a RedEnvelopeInfoModel, using the Koin-injected Gson.
 */
package com.ixberel.media17.api.listener

import com.google.gson.Gson
import com.fenvolor.core.defender.Defender
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LiveStreamInfoServiceCallbackInterceptor(
        private val key: String,
        private val iv: String
) : ServiceCallbackInterceptor<LiveModel>, KoinComponent {
    private val gson by inject<Gson>()
    override fun intercept(source: LiveModel): LiveModel {
        val redEnvelopeData = source.redEnvelopeData
        val ret = Defender.decode(key, iv, redEnvelopeData)

        val model = gson.fromJson(ret, RedEnvelopeInfoModel::class.java)
        // The model is attached only if it parsed to non-null with eventID ≥ 0. For example,
        // eventID -1 leaves redEnvelopeEventInfo unchanged. The same source object is modified and
        // returned.
        if (model != null && model.eventID >= 0) {
            source.redEnvelopeEventInfo = model
        }

        return source
    }
}
