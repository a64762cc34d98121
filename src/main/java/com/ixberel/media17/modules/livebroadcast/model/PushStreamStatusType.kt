/*
 * Push-stream health states, each carrying a display string in value.
 */
package com.ixberel.media17.modules.livebroadcast.model

enum class PushStreamStatusType (val value: String){
    CONNECT("Connecting"),
    RETRYING("Retrying"),
    SERIOUS("Serious"),
    CRITICAL("Critical")
}
