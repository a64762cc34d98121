/*
 * Receives both sides' scores as Long values when a score is pushed.
 */
package com.ixberel.media17.modules.pk.interfaces

interface PKScorePushCallback {
    fun onScorePushed(myScore: Long, opponentScore: Long)
}
