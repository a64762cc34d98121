/*
 * Main state of the host dialog, and the state that every other state here except inviting can
 * return to through BackToMain.
 */
package com.ixberel.media17.modules.pk.state.ui.host

import com.ixberel.media17.modules.pk.interfaces.MatchHostDialogState

// media match 視窗
class PKMatchMain() : MatchHostDialogState {

    override fun nextState(pkHostDialogAction: PKHostDialogAction): MatchHostDialogState? {
        // ModeSelected starts matching, HelpClicked opens help, and ToPKFriendList and
        // ToCustomTopic pass their values on; any other action, BackToMain included, yields null.
        return when(pkHostDialogAction){
            is PKHostDialogAction.ModeSelected -> PKMatching()
            is PKHostDialogAction.HelpClicked -> PKMatchHelp()
            is PKHostDialogAction.ToPKFriendList -> PKFriendMatchList(pkHostDialogAction.pkMatch,pkHostDialogAction.pkMode)
            is PKHostDialogAction.ToCustomTopic -> PkCustomizeTopic(pkHostDialogAction.pkMatch)
            else -> null
        }
    }



}
