/*
 * Four order states: created, processing, and the outcomes done or error.
 */
package com.ixberel.media17.modules.armysubs.data.model

/**
 * 訂單狀態
 */
enum class PaymentStatus {
    CREATED,
    PROCESSING,
    DONE,
    ERROR
}
