/*
 * Reports suspend, decay and decay-removal events for an endpoint, with the decay time passed in
 * for the two decay cases.
 */
package com.fenvolor.biz.ed.event

import com.fenvolor.core.ed.EDSignal
import com.fenvolor.core.ed.EndPoint

interface EDMatomoLogger {
    fun onSuspend(endPoint: EndPoint, signal: EDSignal.Abnormal)
    fun onDecayRemoved(endPoint: EndPoint, decayTime: Long, signal: EDSignal.Decayed)
    fun onDecay(endPoint: EndPoint, decayTime: Long, signal: EDSignal.Decayed)
}
