/*
 * Maps an endpoint to the signal describing its current health state.
 */
package com.fenvolor.biz.ed.evaluator

import com.fenvolor.core.ed.EDSignal
import com.fenvolor.core.ed.EndPoint

interface SignalEvaluator {

    fun evaluate(endPoint: EndPoint): EDSignal
}
