/*
 * A mission carries exactly one reward and nothing else.
 */
package com.ixberel.media17.modules.iap.model

data class BaggageMission(
    val reward: BaggageReward
)
