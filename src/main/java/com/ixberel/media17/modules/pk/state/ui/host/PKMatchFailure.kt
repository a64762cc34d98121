/*
 * Failure state, entered from matching or custom duration, that leads back to main or retries
 * matching.
 */
package com.ixberel.media17.modules.pk.state.ui.host

import com.ixberel.media17.modules.pk.interfaces.MatchHostDialogState

/**
 * code and data keep the code and msg of the FailedToPKDialog action that built this state.
 */
class PKMatchFailure(private val code:Int, private val data:String) : MatchHostDialogState {
    override fun nextState(pkHostDialogAction: PKHostDialogAction): MatchHostDialogState? {
        return when(pkHostDialogAction) {
            is PKHostDialogAction.BackToMain -> PKMatchMain()
            is PKHostDialogAction.RetryToPKDialog -> PKMatching()
            else -> null
        }
    }


}
