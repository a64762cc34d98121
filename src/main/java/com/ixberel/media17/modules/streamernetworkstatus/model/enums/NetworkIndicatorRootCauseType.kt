/*
 * Pairs each of the two cause kinds with a fixed integer code.
 */
package com.ixberel.media17.modules.streamernetworkstatus.model.enums

enum class NetworkIndicatorRootCauseType(val value: Int) {
    LOCAL(0),
    REMOTE(1)
}
