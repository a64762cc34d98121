/*
 * Turns beautify identifiers into log strings taken from the BeautyFilter menu, setting and value
 * enums, with "none" for any identifier not listed. Each function is an independent exact-match
 * lookup on its argument with no shared state. mapSettingId and mapSettingValue accept the same
 * twenty-nine setting identifiers in the same order. mapSettingValue also appends the numeric
 * setting to the resolved key.
 */
package com.ixberel.media17.modules.livebroadcast.utils

import com.ixberel.media17.modules.logevent.interfaces.BeautyFilterMenuComponentID
import com.ixberel.media17.modules.logevent.interfaces.BeautyFilterSettingComponentID
import com.ixberel.media17.modules.logevent.interfaces.BeautyFilterValueComponentID

/**
 * Only the companion functions are used, so there is no reason to create an instance of this
 * class.
 */
class LogKeyMapping {
    companion object {
        @JvmStatic
        fun mapMenuId(beautifyId: String): String {
            // Matching is exact and case-sensitive, so "Face" or an empty identifier falls through
            // to "none".
            return when (beautifyId) {
                "image" -> BeautyFilterMenuComponentID.IMAGES.menuName
                "face" -> BeautyFilterMenuComponentID.FACE.menuName
                "skin" -> BeautyFilterMenuComponentID.SKIN.menuName
                "eyes" -> BeautyFilterMenuComponentID.EYES.menuName
                "nose" -> BeautyFilterMenuComponentID.NOSE.menuName
                "mouth" -> BeautyFilterMenuComponentID.MOUTH.menuName
                else -> "none"
            }
        }

        /**
         * Any identifier added here also needs a branch in mapSettingValue. Otherwise the setting
         * gets a real name while its value logs as "none".
         */
        @JvmStatic
        fun mapSettingId(beautifyId: String): String {
            // Returns the enum's filterName for known settings. Menu identifiers such as "eyes"
            // are not in this list and map to "none".
            return when (beautifyId) {
                "brightEye" -> BeautyFilterSettingComponentID.EYE_BRIGHT.filterName
                "narrowNose" -> BeautyFilterSettingComponentID.NOSE_NARROW.filterName
                "roundEyes" -> BeautyFilterSettingComponentID.EYE_ROUND.filterName
                "eyeDistance" -> BeautyFilterSettingComponentID.EYE_DISTANCE.filterName
                "eyeAngle" -> BeautyFilterSettingComponentID.EYE_ANGLE.filterName
                "narrowFace" -> BeautyFilterSettingComponentID.NARROW_FACE.filterName
                "contrast" -> BeautyFilterSettingComponentID.CONTRAST.filterName
                "skinWhitening" -> BeautyFilterSettingComponentID.SKIN_WHITENING.filterName
                "thinnerHead" -> BeautyFilterSettingComponentID.THINNER_HEAD.filterName
                "philtrumLength" -> BeautyFilterSettingComponentID.PHILTRUM_LENGTH.filterName
                "cheekBone" -> BeautyFilterSettingComponentID.CHEEK_BONE.filterName
                "removeDarkCircle" -> BeautyFilterSettingComponentID.DARK_CIRCLE_REMOVE.filterName
                "saturation" -> BeautyFilterSettingComponentID.SATURATION.filterName
                "bigEye" -> BeautyFilterSettingComponentID.EYE_BIG.filterName
                "skinSoften" -> BeautyFilterSettingComponentID.SKIN_SOFTEN.filterName
                "hairLineHeight" -> BeautyFilterSettingComponentID.HAIR_LINE_HEIGHT.filterName
                "whiteTeeth" -> BeautyFilterSettingComponentID.TEETH_WHITE.filterName
                "noseLength" -> BeautyFilterSettingComponentID.NOSE_LENGTH.filterName
                "mouthSize" -> BeautyFilterSettingComponentID.MOUTH_SIZE.filterName
                "thinFace" -> BeautyFilterSettingComponentID.THIN_FACE.filterName
                "heightNose" -> BeautyFilterSettingComponentID.NOSE_HEIGHT.filterName
                "shrinkJaw" -> BeautyFilterSettingComponentID.SHRINK_JAW.filterName
                "eyeOpenCanthus" -> BeautyFilterSettingComponentID.EYE_OPEN_CANTHUS.filterName
                "eyeOpenExternalCanthus" -> BeautyFilterSettingComponentID.EYE_OPEN_EXTERNAL_CANTHUS.filterName
                "chinLength" -> BeautyFilterSettingComponentID.CHIN_LENGH.filterName
                "skinRedden" -> BeautyFilterSettingComponentID.SKIN_REDDEN.filterName
                "thinFaceShape" -> BeautyFilterSettingComponentID.THIN_FACE_SHAPE.filterName
                "removeNasolabialFolds" -> BeautyFilterSettingComponentID.NASOLABIAL_FOLDS_REMOVE.filterName
                "sharpen" -> BeautyFilterSettingComponentID.SHARPEN.filterName
                else -> "none"
            }
        }

        /**
         * The key and the number are joined with no separator. For example, ("bigEye", 35) gives
         * EYE_BIG's filterName followed by "35", and ("bigEye", -5) ends in "-5".
         */
        @JvmStatic
        fun mapSettingValue(beautifyId: String, value: Int): String {
            val valueStr = value.toString()

            // The fallback is null rather than "none" so the single check below handles unknown
            // identifiers and blank enum names alike.
            val valueKey = when (beautifyId) {
                "brightEye" -> BeautyFilterValueComponentID.EYE_BRIGHT.filterName
                "narrowNose" -> BeautyFilterValueComponentID.NOSE_NARROW.filterName
                "roundEyes" -> BeautyFilterValueComponentID.EYE_ROUND.filterName
                "eyeDistance" -> BeautyFilterValueComponentID.EYE_DISTANCE.filterName
                "eyeAngle" -> BeautyFilterValueComponentID.EYE_ANGLE.filterName
                "narrowFace" -> BeautyFilterValueComponentID.NARROW_FACE.filterName
                "contrast" -> BeautyFilterValueComponentID.CONTRAST.filterName
                "skinWhitening" -> BeautyFilterValueComponentID.SKIN_WHITENING.filterName
                "thinnerHead" -> BeautyFilterValueComponentID.THINNER_HEAD.filterName
                "philtrumLength" -> BeautyFilterValueComponentID.PHILTRUM_LENGTH.filterName
                "cheekBone" -> BeautyFilterValueComponentID.CHEEK_BONE.filterName
                "removeDarkCircle" -> BeautyFilterValueComponentID.DARK_CIRCLE_REMOVE.filterName
                "saturation" -> BeautyFilterValueComponentID.SATURATION.filterName
                "bigEye" -> BeautyFilterValueComponentID.EYE_BIG.filterName
                "skinSoften" -> BeautyFilterValueComponentID.SKIN_SOFTEN.filterName
                "hairLineHeight" -> BeautyFilterValueComponentID.HAIR_LINE_HEIGHT.filterName
                "whiteTeeth" -> BeautyFilterValueComponentID.TEETH_WHITE.filterName
                "noseLength" -> BeautyFilterValueComponentID.NOSE_LENGTH.filterName
                "mouthSize" -> BeautyFilterValueComponentID.MOUTH_SIZE.filterName
                "thinFace" -> BeautyFilterValueComponentID.THIN_FACE.filterName
                "heightNose" -> BeautyFilterValueComponentID.NOSE_HEIGHT.filterName
                "shrinkJaw" -> BeautyFilterValueComponentID.SHRINK_JAW.filterName
                "eyeOpenCanthus" -> BeautyFilterValueComponentID.EYE_OPEN_CANTHUS.filterName
                "eyeOpenExternalCanthus" -> BeautyFilterValueComponentID.EYE_OPEN_EXTERNAL_CANTHUS.filterName
                "chinLength" -> BeautyFilterValueComponentID.CHIN_LENGH.filterName
                "skinRedden" -> BeautyFilterValueComponentID.SKIN_REDDEN.filterName
                "thinFaceShape" -> BeautyFilterValueComponentID.THIN_FACE_SHAPE.filterName
                "removeNasolabialFolds" -> BeautyFilterValueComponentID.NASOLABIAL_FOLDS_REMOVE.filterName
                "sharpen" -> BeautyFilterValueComponentID.SHARPEN.filterName
                else -> null
            }

            // A null or blank key yields "none", not just the bare digits. Only a non-blank key
            // gets the value appended.
            return if (valueKey.isNullOrBlank()) "none" else valueKey + valueStr
        }
    }
}
