/*
 * Four states that a pulled stream's connection or liveness can take.
 */
package com.ixberel.media17.modules.liveroom.model.enums

enum class PullStreamStatusType {
    CONNECT,
    DISCONNECT,
    ALIVE,
    NOT_ALIVE,
}
