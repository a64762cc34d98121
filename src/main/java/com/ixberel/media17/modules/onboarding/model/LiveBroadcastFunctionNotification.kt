/*
 * Holds a list of integer live-function entries, which is empty when none are given.
 */
package com.ixberel.media17.modules.onboarding.model

data class LiveBroadcastFunctionNotification(
    val functionList: List<Int> = emptyList()
)
