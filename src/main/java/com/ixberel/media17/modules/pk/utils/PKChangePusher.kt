package com.ixberel.media17.modules.pk.utils

import com.ixberel.media17.modules.pk.interfaces.PKChangeListener
import com.ixberel.media17.modules.pk.model.PKModel

/**
 * Tells the listener when the action or the state of the PK differs from the previous model (or
 * there was none).
 */
class PKChangePusher(private val listener: PKChangeListener?) {

    fun pushAction(oldModel: PKModel?, newModel: PKModel?) {
        newModel ?: return
        if (oldModel == null || oldModel.id != newModel.id || oldModel.action != newModel.action) {
            listener?.onPkUpdated(newModel.action, newModel)
        }
    }

    fun pushState(oldModel: PKModel?, newModel: PKModel?) {
        newModel ?: return
        if (oldModel == null || oldModel.id != newModel.id || oldModel.state != newModel.state) {
            listener?.onPkCompleted(newModel.state, newModel)
        }
    }
}
