/*
 * Picker state reached from custom duration, and it leads back there or to main.
 */
package com.ixberel.media17.modules.pk.state.ui.host

import com.ixberel.media17.modules.pk.interfaces.MatchHostDialogState

class PkCustomizeDurationPicker(private val pkMatch:Int) : MatchHostDialogState{
    override fun nextState(pkHostDialogAction: PKHostDialogAction): MatchHostDialogState? {
        // ToCustomDuration keeps its pkMatch private, so the picker passes on the pkMatch it was
        // built with.
        return when (pkHostDialogAction) {
                is PKHostDialogAction.BackToMain -> PKMatchMain()
                is PKHostDialogAction.ToCustomDuration -> PkCustomizeDuration(this.pkMatch)
                else -> null
            }
    }
}
