/*
 * Holds a network status icon type, a list of display values and a bad-ping flag.
 */
package com.ixberel.media17.modules.streamernetworkstatus.model

import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusType

data class NetworkStatusModel(
    val iconStatus: NetworkStatusType,
    val valueList: Array<Any>,
    val isBadPing: Boolean
)
