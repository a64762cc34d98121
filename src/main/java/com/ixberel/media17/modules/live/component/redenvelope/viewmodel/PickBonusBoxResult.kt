package com.ixberel.media17.modules.live.component.redenvelope.viewmodel

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel

/**
 * Bonus boxes are picked with the same V2 call as envelopes, keyed by user, event and stream.
 */
suspend fun RedEnvelopeViewModel.pickBonusBoxResult(info: RedEnvelopeInfoModel): ApiResult<RedEnvelopeResultModel>? {
    return repository.pickRedEnvelopeV2(this.uid,
            info.eventID,
            this.liveStreamID.toString())
}
