/*
 * Suspends on the repository call that loads the red envelope list for this view model's live
 * stream.
 */
package com.ixberel.media17.modules.live.component.redenvelope.viewmodel

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeListModel

suspend fun RedEnvelopeViewModel.fetchRedEnvelopeList(): ApiResult<RedEnvelopeListModel>? {
    return repository.getRedEnvelopeList(this.liveStreamID.toString())
}
