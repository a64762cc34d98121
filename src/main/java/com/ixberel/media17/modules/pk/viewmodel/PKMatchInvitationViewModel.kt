/*
 * Holds PK invitation dialog state read from the PK configuration at creation and forwards the
 * user's choice to the listener as an update action.
 */
package com.ixberel.media17.modules.pk.viewmodel

import androidx.lifecycle.ViewModel

import com.ixberel.media17.modules.pk.interfaces.PKInvitationDialogListener
import com.ixberel.media17.modules.pk.utils.PKConfiguration
import com.ixberel.media17.modules.pk.view.interation.PKInvitationDialogClickEvent

class PKMatchInvitationViewModel : ViewModel() {

    /**
     * Stored as 0 when challenges are accepted by default, otherwise 1.
     */
    private val acceptChallenge = if (PKConfiguration.getInstance().pkConfig.defaultAcceptChallenge) 0 else 1

    /**
     * Config seconds converted to milliseconds: for example, 15 gives 15000.
     */
    val receiverTimeoutMs = PKConfiguration.getInstance().pkConfig.receiverMatchingSecond * 1000L
    var inviteId = ""
    var inviteName = ""
    var listener: PKInvitationDialogListener? = null

    fun isDefaultAccept() = acceptChallenge == 0

    /**
     * Returns null and does nothing when no listener is set.
     */
    fun dispatchUpdateAction(action: Int) = listener?.onDialogEvent(PKInvitationDialogClickEvent.UPDATE_ACTION, action)

    fun onUpdateAction(action: Int) = dispatchUpdateAction(action)

    companion object
}
