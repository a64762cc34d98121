/*
 * Responds to a beautify reset failure by calling setBeautifyMenuList with null.
 */
package com.ixberel.media17.modules.streamereffect

internal suspend fun StreamerEffectViewModel.handleBeautifyResetError(throwable: Throwable?) {
    setBeautifyMenuList(null)
}
