/*
 * Suspends on the repository's post call to send a red envelope in this view model's live stream.
 * It forwards isSendAll, password, trix and channel unchanged.
 */
package com.ixberel.media17.modules.live.component.redenvelope.viewmodel

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.live.component.redenvelope.model.PostRedEnvelopeResult
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel

suspend fun RedEnvelopeViewModel.requestSendEnvelope(isSendAll: Boolean,
                                                     info: RedEnvelopeModel,
                                                     password: String,
                                                     trix: Int,
                                                     channel: String): ApiResult<PostRedEnvelopeResult>? {
    // The stream ID is converted to a string, and only the envelope's ID is taken from info.
    return repository.postRedEnvelope(isSendAll, liveStreamID.toString(),
            info.redEnvelopeID, password, trix, channel)
}
