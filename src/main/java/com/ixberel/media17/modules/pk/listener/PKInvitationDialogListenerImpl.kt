/*
 * Turns invitation dialog events into presenter calls. Only UPDATE_ACTION does anything; every
 * other event is ignored.
 */
package com.ixberel.media17.modules.pk.listener

import com.ixberel.media17.modules.pk.interfaces.PKContract
import com.ixberel.media17.modules.pk.interfaces.PKInvitationDialogListener
import com.ixberel.media17.modules.pk.view.interation.PKInvitationDialogClickEvent

class PKInvitationDialogListenerImpl(
    private val pkPresenter: PKContract.PKPresenter
) : PKInvitationDialogListener {
    override fun onDialogEvent(event: PKInvitationDialogClickEvent, vararg params: Any) {
        when (event) {
            PKInvitationDialogClickEvent.UPDATE_ACTION -> {
                // Exactly one argument is required. Any other count throws IllegalStateException,
                // and a non-Int argument throws IllegalArgumentException on the next line.
                if (params.size != 1) throw IllegalStateException("missing params $params")

                val accepted = params[0] as? Int ?: throw IllegalArgumentException("Failed requirement.")

                pkPresenter.updatePK(accepted)

                // A value of 5 also releases the presenter, after updatePK has already received
                // it.
                if (accepted == 5) {
                    pkPresenter.release()
                }
            }

            else -> {}
        }
    }
}
