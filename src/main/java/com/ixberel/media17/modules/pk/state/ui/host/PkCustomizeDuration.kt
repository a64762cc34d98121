/*
 * Custom duration state holding the pkMatch given by the topic or picker state. From here the
 * dialog can open the picker, start matching, open the friend list, fail or return to main.
 */
package com.ixberel.media17.modules.pk.state.ui.host

import com.ixberel.media17.modules.pk.interfaces.MatchHostDialogState

class PkCustomizeDuration(private val pkMatch:Int) : MatchHostDialogState {
    override fun nextState(pkHostDialogAction: PKHostDialogAction): MatchHostDialogState? {

        // Only the picker gets this state's pkMatch, while the friend list takes both values from
        // the action: with 3 here and 5 in the action, the list gets 5.
        return when (pkHostDialogAction) {
            is PKHostDialogAction.BackToMain -> PKMatchMain()
            is PKHostDialogAction.FailedToPKDialog -> PKMatchFailure(pkHostDialogAction.code, pkHostDialogAction.msg)
            is PKHostDialogAction.ToCustomDurationPicker -> PkCustomizeDurationPicker(this.pkMatch)
            is PKHostDialogAction.ModeSelected -> PKMatching()
            is PKHostDialogAction.ToPKFriendList ->  PKFriendMatchList(pkHostDialogAction.pkMatch,pkHostDialogAction.pkMode)
            else -> null
        }
    }
}
