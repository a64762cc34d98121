/*
 * Declares the callbacks a gift box page uses to report user actions upward. The trigger methods
 * carry no data and only signal an event, while the post methods hand over a value, which may be
 * null for all but postCount.
 */
package com.ixberel.media17.modules.live.component.giftbox

import com.ixberel.media17.model.BaggageModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel

/**
 *   通用處理禮物箱 Click Callback
 * */
interface GiftTabFragmentClickListener {
    fun triggerRefresh()
    fun postMessage(message: String?)
    fun postBaggage(baggageModel: BaggageModel?)
    fun postRedEnvelope(redEnvelopeModel: RedEnvelopeModel?)
    fun postUser(userModel: UserModel?)
    fun postCount(gem: Int)
    fun postPair(pair1: String?, pair2: String?)
    fun postTip(tip: String?)
    fun postRedEnvelopeDetail(redEnvelopeModel: RedEnvelopeModel?)
    fun triggerRetry()
    fun triggerDialog()
    fun triggerReset()
    fun postGiftModel(element: GiftModel?)
}
