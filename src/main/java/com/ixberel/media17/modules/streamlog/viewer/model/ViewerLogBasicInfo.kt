/*
 * Holds one viewer log record in mutable fields that all default to null, except the retry count,
 * which starts at zero.
 */
package com.ixberel.media17.modules.streamlog.viewer.model

/**
 * Equality, hashing and copy cover all eleven properties, including unset nulls.
 */
data class ViewerLogBasicInfo(
        var streamerUserID: String? = null,
        var ping: Int? = null,
        var firstRender: Int? = null,
        var videoLatency: Int? = null,
        var viewDuration: Int? = null,
        var startViewTime: Long? = null,
        var startPlayerTime: String? = null,
        var startStreamingTime: String? = null,
        var retryTimes: Int = 0,
        var width: Int? = null,
        var height: Int? = null
)
