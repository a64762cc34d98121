/*
 * Each state maps a host dialog action to its next state, or null.
 */
package com.ixberel.media17.modules.pk.interfaces

import com.ixberel.media17.modules.pk.state.ui.host.PKHostDialogAction

interface MatchHostDialogState {
        fun nextState(action: PKHostDialogAction): MatchHostDialogState?
    }
