/*
 * Declares suspend loading of a live stream's red envelopes, either as one list model or as a list
 * of models starting at an offset, and both may return null.
 */
package com.ixberel.media17.fragment.live.repo

import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeListModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel

interface RedEnvelopeRepository {


    /**
     * 取得紅包列表, live
     */
    suspend fun getRedEnvelopes(liveId: String, isRefresh: Boolean = false): RedEnvelopeListModel?


    /**
     * 紅包列表, live
     * @param liveId
     * @param offset
     */
    suspend fun getRedEnvelopeModels(liveId: String, offset: Int): List<RedEnvelopeModel>?
}
