/*
 * Feeds PK models received by a viewer into score and change pushers that are created lazily, and
 * keeps the latest model seen. A model is dropped while PK is disabled, when it is null, or when
 * its action is 14. Otherwise the stored model becomes whichever of the old and new models PKUtils
 * picks, and the incoming model's scores, action and state are pushed.
 */
package com.ixberel.media17.modules.pk

import com.ixberel.media17.modules.pk.interfaces.PKChangeListener
import com.ixberel.media17.modules.pk.interfaces.PKScorePushCallback
import com.ixberel.media17.modules.pk.interfaces.PKViewerContract
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.utils.PKUtils
import com.ixberel.media17.utils.Logs

class PKViewerPresenterImpl(private val liveId: String, internal var view: PKViewerContract.PKViewerView) : PKViewerContract.PKViewerPresenter {
    internal var changeListener: PKChangeListener? = null
    internal var scorePushCallback: PKScorePushCallback? = null
    private var pkEnabled: Boolean = false
    private var currentPkModel: PKModel? = null
    /**
     * The providers read scorePushCallback and changeListener only when a pusher is first used, so
     * both must be set before the first model is handled. Reassigning them afterwards does not
     * reach a pusher that already exists.
     */
    private val scorePusherDelegate = lazy(PKViewerScorePusherProvider(this))
    private val scorePusher by scorePusherDelegate
    private val changePusherDelegate = lazy(PKViewerChangePusherProvider(this))
    private val changePusher by changePusherDelegate

    fun onPkModelReceived(model: PKModel) {
        if (!pkEnabled) {
            Logs.debug("pk", "pk", "Drop pk model data, due to pk is not enabled.")
            return
        }
        handlePkData(model)
    }

    private fun handlePkData(model: PKModel?) {
        if (model == null) {
            Logs.debug("pk", "pk", "viewer handlePKDataFromServer return!!!")
            return
        }
        // 14 is the PK 'DONE' action
        if (model.action == 14) {
            Logs.debug("pk", "pk", "Viewer Drop !!! Currently we don't care PK action 'DONE'")
            return
        }
        // Captured before the update so the action and state pushes compare the incoming model
        // with the previously stored one, not with the model just picked.
        val lastPkModel = currentPkModel
        currentPkModel = PKUtils.getInstance().pickLatestModel(currentPkModel, model)
        // Scores come from the incoming model even when pickLatestModel keeps the older one.
        scorePusher.pushScoresFromModel(liveId, model)
        changePusher.pushAction(lastPkModel, model)
        changePusher.pushState(lastPkModel, model)
    }

    companion object
}
