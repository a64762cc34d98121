package com.ixberel.media17.modules.genrelive.model

/**
 * Both strings may be null, and specialTag has no default.
 */
data class AdminTagInfo(
    // Revenue share indicator
    val revenueShareIndicator: String?,
    // Device Info
    val deviceInfo: String?,
    val specialTag: Int
) : EntranceDecorationInfo() {}
