package com.ixberel.media17.modules.live.component.redenvelope.viewmodel

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel

/**
 * Picks by user, event and stream. The stream ID is passed as a string, not a number.
 */
suspend fun RedEnvelopeViewModel.pickRedEnvelopeResult(info: RedEnvelopeInfoModel): ApiResult<RedEnvelopeResultModel>? {
    return repository.pickRedEnvelopeV2(this.uid,
            info.eventID,
            this.liveStreamID.toString())
}
