package com.ixberel.media17.modules.common.model

import com.ixberel.media17.model.UserModel
import java.io.Serializable

/**
 * One streamer a user guards, and when that guardianship ends (ms).
 */
data class OverviewModel(
    val streamer: UserModel? = null,
    val expireTimeMs: Long = 0L
) : Serializable
