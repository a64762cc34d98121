/*
 * Notification states, each carrying a private integer code from 0 to 3.
 */
package com.ixberel.media17.modules.followcore.enums

enum class NotifyStatus(private val type: Int) {
    LOADING(0),

    ON(1),

    OFF(2),

    HIDE(3)
}
