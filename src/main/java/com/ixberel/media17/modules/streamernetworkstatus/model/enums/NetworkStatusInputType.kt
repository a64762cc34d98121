/*
 * Two input kinds with no payload, passed on by setInputType.
 */
package com.ixberel.media17.modules.streamernetworkstatus.model.enums

enum class NetworkStatusInputType {
    NORMAL,
    AGORA
}
