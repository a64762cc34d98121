/*
 * Friend-list state of the host dialog. It moves on to the inviting, help or main state, and any
 * other action yields null.
 */
package com.ixberel.media17.modules.pk.state.ui.host

import com.ixberel.media17.modules.pk.interfaces.MatchHostDialogState

/**
 * pkMatch and pkMode are copied from the ToPKFriendList action that the main, help or custom
 * duration state handled.
 */
class PKFriendMatchList(val pkMatch: Int, val pkMode: Int) : MatchHostDialogState {
    override fun nextState(pkHostDialogAction: PKHostDialogAction): MatchHostDialogState? {
        return when (pkHostDialogAction) {
            is PKHostDialogAction.PKFriendInviting -> PKFriendInviting()
            is PKHostDialogAction.HelpClicked -> PKMatchHelp()
            is PKHostDialogAction.BackToMain -> PKMatchMain()
            else -> null
        }
    }

}
