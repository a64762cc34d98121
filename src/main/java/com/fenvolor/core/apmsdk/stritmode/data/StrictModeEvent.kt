/*
 * Wraps a violation as a "strictMode" tracking event, storing the stack trace as value "si" and
 * the policy type as extra "policy".
 */
package com.fenvolor.core.apmsdk.stritmode.data

import com.fenvolor.core.apmsdk.data.TrackingEvent

class StrictModeEvent(
    private val stackTraceInfo: String,
    private val policyType: String
) : TrackingEvent("strictMode") {

    init {
        putValue("si",stackTraceInfo)
        putExtra("policy",policyType)
    }

    companion object
}
