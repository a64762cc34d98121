package com.ixberel.media17.modules.common.model

import java.io.Serializable

/**
 * One streamer a user guards (as shown: picture and display name), and when that guardianship
 * ends (ms).
 */
data class OverviewModel(
    val streamer: Streamer? = null,
    val expireTimeMs: Long = 0L
) : Serializable {

    data class Streamer(
        val userID: String? = null,
        val displayName: String? = null,
        val picture: String? = null
    ) : Serializable
}
