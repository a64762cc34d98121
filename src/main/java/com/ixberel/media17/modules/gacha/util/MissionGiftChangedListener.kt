/*
 * Callback notified with the id of a mission gift that changed.
 */
package com.ixberel.media17.modules.gacha.util

interface MissionGiftChangedListener {
    fun onGiftChanged(giftId: String)
}
