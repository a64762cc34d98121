/*
 * Immutable snapshot of the growth screen: loading flag plus loaded info, or null.
 */
package com.ixberel.media17.modules.streamerinfotask.viewmodel

import com.ixberel.media17.modules.streamerinfotask.model.StreamerGrowthInfo

data class StreamerGrowthInfoViewState(
    val isLoading: Boolean,
    val growthInfo: StreamerGrowthInfo?
)
