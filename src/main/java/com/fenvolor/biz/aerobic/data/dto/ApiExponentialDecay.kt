/*
 * Plain result tying a score for an API group and source to an action, from NORMAL through
 * SUSPEND.
 */
package com.fenvolor.biz.aerobic.data.dto

data class ApiExponentialDecay(
    val apiGroup: String,
    val score: Float,
    val sourceId: String,
    val action: Action,
) {
    enum class Action {
        NORMAL,

        DECAY_SLIGHTLY,

        DECAY_MODERATELY,

        DECAY_STRONGLY,

        SUSPEND,
    }
}
