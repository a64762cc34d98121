/*
 * Serializable onboarding settings with optional page and label lists, a required region, enable
 * defaulting to true, and page constants.
 */
package com.ixberel.media17.modules.guestmode.model

import java.io.Serializable
import kotlin.annotation.AnnotationRetention

data class OnBoardingConfigModel(
    val pages: List<Int>? = null,
    val labels: List<LabelModel>? = null,
    val region: String,
    val enable: Boolean = true
): Serializable {

    companion object {
        const val DEFAULT_PAGE = 0
        const val LABELS_SELECTION = 1
        const val LABELS_INTRO_PAGE = 2
        const val VIDEO_INTRO_PAGE = 3

        /**
         * With source-only retention the marker is dropped after compilation and enforces nothing
         * at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class PageType
    }
}
