/*
 * Immutable pairing of a PKTimerView timer type with a duration value.
 */
package com.ixberel.media17.modules.live.component.pk.viewmodel

import com.ixberel.media17.modules.pk.view.PKTimerView

class PKTimerType(
    val type: PKTimerView.TimerType,
    val duration: Long
)
