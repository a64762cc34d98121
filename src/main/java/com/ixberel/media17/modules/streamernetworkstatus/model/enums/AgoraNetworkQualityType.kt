/*
 * Maps integer quality codes to numeric scores, with lookup by code and a threshold test for bad
 * quality.
 */
package com.ixberel.media17.modules.streamernetworkstatus.model.enums

enum class AgoraNetworkQualityType(val quality: Int, val value: Float) {
    QUALITY_UNKNOWN(0, -0.33F),
    QUALITY_EXCELLENT(1, 1.33F),
    QUALITY_GOOD(2, 1.0F),
    QUALITY_POOR(3, 0.66F),
    QUALITY_BAD(4, 0.33F),
    QUALITY_VERY_BAD(5, 0.0F),
    QUALITY_DOWN(6, -0.33F),
    QUALITY_DETECTING(8, -0.33F);

    companion object {
        @JvmStatic
        fun getTypeByQuality(quality: Int): AgoraNetworkQualityType {
            for (qualityType in values()) {
                if (qualityType.quality == quality)
                    return qualityType
            }

            return QUALITY_UNKNOWN
        }

        /**
         * True at or below the POOR score of 0.66. UNKNOWN, DOWN and DETECTING (each -0.33)
         * therefore count as bad, while GOOD (1.0) does not.
         */
        fun isBadQualityByValue(value: Float): Boolean {
            return (value <= QUALITY_POOR.value)
        }
    }
}
