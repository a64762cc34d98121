/*
 * Pairs each of the two source kinds with a fixed integer code.
 */
package com.ixberel.media17.modules.streamernetworkstatus.model.enums

enum class NetworkIndicatorEffectiveSourceType(val value: Int) {
    VIEWER(0),
    LIVER(1)
}
