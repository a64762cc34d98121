/*
 * Pairs each of the three mode kinds with a fixed integer code.
 */
package com.ixberel.media17.modules.streamernetworkstatus.model.enums

enum class NetworkIndicatorViewerModeType(val value: Int) {
    NORMAL(0),
    GROUP_CALL(1),
    CONCERT(2)
}
