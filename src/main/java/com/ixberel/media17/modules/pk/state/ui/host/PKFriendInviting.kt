/*
 * Host dialog state, reached from the friend list, whose nextState returns null for every action.
 */
package com.ixberel.media17.modules.pk.state.ui.host

import com.ixberel.media17.modules.pk.interfaces.MatchHostDialogState

class PKFriendInviting : MatchHostDialogState {
    override fun nextState(pkHostDialogAction: PKHostDialogAction): MatchHostDialogState? {
        return null
    }

}
