/*
 * Lists kinds of online event, each with a fixed integer value.
 */
package com.ixberel.media17.modules.campaign.utils

enum class OnlineEventType(val value: Int) {
    DUMMY(0),
    NOT_SPECIFIC(1), SPECIFIC(2)
}
