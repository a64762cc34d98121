package com.ixberel.media17.modules.livebroadcast.utils

/**
 * position is passed as TagUiModel.index and tells the settings tags apart.
 */
enum class LivePreparingCustomSettingsPosition(val position: Int) {
    FOLLOW_ONLY(0),
    CREATE_EVENT(1),
    ARMY_ONLY(2),
    PRIVATE_MESSAGE(3)
}
