/*
 * Immutable data class pairing a localized description with two integer fields.
 */
package com.ixberel.media17.fragment.live.model.mission

import com.ixberel.media17.model.I18TokenModel

data class CallToAction(
    val description: I18TokenModel,
    val hottestStreamID: Int,
    val type: Int
)
