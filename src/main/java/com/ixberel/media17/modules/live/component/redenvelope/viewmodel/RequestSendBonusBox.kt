/*
 * Suspends on the repository's post call to send a bonus box in this view model's live stream and
 * returns its result unchanged. The result may be null.
 */
package com.ixberel.media17.modules.live.component.redenvelope.viewmodel

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.live.component.redenvelope.model.PostRedEnvelopeResult
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel

suspend fun RedEnvelopeViewModel.requestSendBonusBox(isSendAll: Boolean,
                                                     info: RedEnvelopeModel,
                                                     password: String,
                                                     trix: Int,
                                                     channel: String
                                                     ): ApiResult<PostRedEnvelopeResult>? {
    // The stream is passed as liveStreamId converted to a string, and the box is identified by
    // info.redEnvelopeID.
    return repository.postRedEnvelope(isSendAll, liveStreamId.toString(), info.redEnvelopeID, password, trix, channel)
}
