/*
 * Recommendation kinds; getDistinctRecommendTypes leaves NONE out of its result.
 */
package com.ixberel.media17.modules.streamernetworkstatus.model.enums

enum class NetworkStatusRecommendType {
    NONE,
    BITRATE,
    PING,
    BANDWIDTH;
}
