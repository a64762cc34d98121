/*
 * Matching state, entered from main or custom duration on ModeSelected, or from failure on
 * RetryToPKDialog.
 */
package com.ixberel.media17.modules.pk.state.ui.host

import com.ixberel.media17.modules.pk.interfaces.MatchHostDialogState

// matching 視窗
class PKMatching() : MatchHostDialogState {

    override fun nextState(pkHostDialogAction: PKHostDialogAction): MatchHostDialogState? {
        // SucceedInMatching and BackToMain both give a new main state, while FailedToPKDialog
        // carries its code and msg into a failure state.
        return when(pkHostDialogAction){
            is PKHostDialogAction.SucceedInMatching -> PKMatchMain()
            is PKHostDialogAction.BackToMain -> PKMatchMain()
            is PKHostDialogAction.FailedToPKDialog -> PKMatchFailure(pkHostDialogAction.code, pkHostDialogAction.msg)
            else -> null
        }
    }


}
