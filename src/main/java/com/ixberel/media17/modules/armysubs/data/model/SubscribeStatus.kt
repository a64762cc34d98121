/*
 * Four subscription states: active, cancelled, expired, plus UNKNOWN.
 */
package com.ixberel.media17.modules.armysubs.data.model

enum class SubscribeStatus {
    ACTIVE,
    CANCELLED,
    EXPIRED,
    UNKNOWN
}
