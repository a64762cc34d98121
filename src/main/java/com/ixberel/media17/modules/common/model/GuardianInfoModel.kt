package com.ixberel.media17.modules.common.model

import java.io.Serializable

/**
 * A user's guardian privilege: the streamers they guard.
 */
data class GuardianInfoModel(
    val overview: List<OverviewModel>? = null,
    // The stream the guard page's go-to-live button opens.
    val suggestStreamID: Int = 0
) : Serializable
