/*
 * Holds optional viewer and streamer reward info, a refresh timestamp and a premium-support flag.
 */
package com.ixberel.media17.modules.laborreward.model

data class LabRewardAllInfoModel(
    val viewerInfo: LaborRewardViewerInfo?,
    val streamerInfo: LaborRewardStreamerInfo?,
    val refreshTimestamp: Long,
    val supportPremium: Boolean
)
