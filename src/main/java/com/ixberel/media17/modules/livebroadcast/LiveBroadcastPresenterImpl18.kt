/*
 * Forwards a successful live info response to the presenter's updateLiveInfo and does nothing on
 * failure.
 */
package com.ixberel.media17.modules.livebroadcast

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.model.LiveModel

class LiveBroadcastPresenterImpl18 : ResponseCallback<LiveModel> {

    /**
     * Must be assigned before any callback arrives, otherwise accessing this lateinit property
     * throws.
     */
    lateinit var presenter: LiveBroadcastPresenterImpl

    override fun onSuccess(liveModel: LiveModel?) {
        presenter.updateLiveInfo(liveModel)
    }

    override fun onFailure(responseError: ResponseError) {
    }

}
