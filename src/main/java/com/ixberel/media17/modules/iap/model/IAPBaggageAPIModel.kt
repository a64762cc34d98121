/*
 * Wraps the baggage mission list, which is nullable when absent.
 */
package com.ixberel.media17.modules.iap.model

data class IAPBaggageAPIModel(
        val missions: List<BaggageMission>?
)
