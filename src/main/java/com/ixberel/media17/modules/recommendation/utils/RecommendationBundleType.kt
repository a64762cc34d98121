/*
 * Enumerates three recommendation bundle kinds, each with a private integer code.
 */
package com.ixberel.media17.modules.recommendation.utils

enum class RecommendationBundleType(private val intValue: Int) {
    INIT_STREAM_METRICS(0),
    CALCULATE(1),
    UPLOAD_METRICS(2)
}
