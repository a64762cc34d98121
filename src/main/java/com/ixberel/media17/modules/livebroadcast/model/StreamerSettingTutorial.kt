/*
 * Pairs a tutorial or hint key with a flag for whether it should be shown.
 */
package com.ixberel.media17.modules.livebroadcast.model

data class StreamerSettingTutorial(
    val name: String = "",
    val needShow: Boolean,
) {
    /**
     * Keys meant for name, each constant's value matching its own identifier.
     */
    companion object {
        const val SETTING_GUIDE_TOAST = "SETTING_GUIDE_TOAST"
        const val SETTING_TUTORIAL = "SETTING_TUTORIAL"
        const val SETTING_NEARBY_TUTORIAL = "SETTING_NEARBY_TUTORIAL"
        const val SETTING_REGULATION_HINT = "SETTING_REGULATION_HINT"
    }
}
