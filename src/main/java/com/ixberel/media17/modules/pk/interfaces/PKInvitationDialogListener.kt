/*
 * One entry point for invitation dialog events, with untyped extra arguments in params.
 */
package com.ixberel.media17.modules.pk.interfaces

import com.ixberel.media17.modules.pk.view.interation.PKInvitationDialogClickEvent

interface PKInvitationDialogListener {
    fun onDialogEvent(clickType: PKInvitationDialogClickEvent, vararg params: Any)
}
