/*
 * Computes per-endpoint decay delays from a decay signal and forgets an endpoint's state.
 */
package com.fenvolor.biz.ed.decay

import com.fenvolor.core.ed.EDSignal
import com.fenvolor.core.ed.EndPoint

interface DecayPolicy {
    fun removeEndPoint(endpoint: EndPoint)
    fun computeDelay(rawEndpoint: EndPoint, decayed: EDSignal.Decayed): Long
}
