package com.ixberel.media17.modules.common.model

import java.io.Serializable

/**
 * A user's guardian privilege: the streamers they guard.
 */
data class GuardianInfoModel(
    val overview: List<OverviewModel>? = null
) : Serializable
