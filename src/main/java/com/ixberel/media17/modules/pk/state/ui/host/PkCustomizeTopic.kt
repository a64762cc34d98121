/*
 * Custom step entered from main through ToCustomTopic, leading on to custom duration or back to
 * main.
 */
package com.ixberel.media17.modules.pk.state.ui.host

import com.ixberel.media17.modules.pk.interfaces.MatchHostDialogState

class PkCustomizeTopic(private val pkMatch:Int) : MatchHostDialogState {

    override fun nextState(pkHostDialogAction: PKHostDialogAction): MatchHostDialogState? {
        // The action's private pkMatch goes unread, and this state's pkMatch is handed to the
        // duration state.
        return when (pkHostDialogAction) {
            is PKHostDialogAction.BackToMain -> PKMatchMain()
            is PKHostDialogAction.ToCustomDuration -> PkCustomizeDuration(this.pkMatch)
            else -> null
        }
    }

}
