/*
 * Outcomes are normal, decayed, or abnormal; the last two carry a SignalInfo.
 */
package com.fenvolor.core.ed

sealed class EDSignal {

    object Normal : EDSignal()
    data class Decayed(val type: DecayType, val apiGroup: String, val info: SignalInfo) :
        EDSignal()

    data class Abnormal(val info: SignalInfo) : EDSignal()
}
