/*
 * Help state of the host dialog, entered through HelpClicked from the main or friend list state.
 */
package com.ixberel.media17.modules.pk.state.ui.host

import com.ixberel.media17.modules.pk.interfaces.MatchHostDialogState

class PKMatchHelp() : MatchHostDialogState {
    override fun nextState(pkHostDialogAction: PKHostDialogAction): MatchHostDialogState? {
        // ExitHelp and BackToMain both give a new main state, and ToPKFriendList carries its
        // pkMatch and pkMode into the friend list; anything else yields null.
        return when (pkHostDialogAction) {
            is PKHostDialogAction.ExitHelp -> PKMatchMain()
            is PKHostDialogAction.BackToMain -> PKMatchMain()
            is PKHostDialogAction.ToPKFriendList -> PKFriendMatchList(pkHostDialogAction.pkMatch,pkHostDialogAction.pkMode)
            else -> null
        }
    }

}
