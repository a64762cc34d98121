/*
 * Mutable end time and status pair, both defaulting to zero.
 */
package com.ixberel.media17.modules.livebroadcast.model

data class CustomEventStatusModel(
    var endTime: Int = 0,
    var status: Int = 0
)
