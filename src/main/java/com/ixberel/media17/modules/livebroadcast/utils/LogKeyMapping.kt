package com.ixberel.media17.modules.livebroadcast.utils

import com.ixberel.media17.modules.logevent.interfaces.BeautyFilterMenuComponentID
import com.ixberel.media17.modules.logevent.interfaces.BeautyFilterSettingComponentID
import com.ixberel.media17.modules.logevent.interfaces.BeautyFilterValueComponentID

/**
 * Translates beauty-filter ids from the UI into log component ids. Every unknown id becomes
 * "none", so a logged "none" means the id matched no branch.
 */
class LogKeyMapping {
    companion object {
        @JvmStatic
        fun mapMenuId(beautifyId: String): String {
            // Matching is exact and case-sensitive, so "Face" or " face" gives "none".
            return when (beautifyId) {
                "image" -> BeautyFilterMenuComponentID.IMAGES.getComponentId()
                "face" -> BeautyFilterMenuComponentID.FACE.getComponentId()
                "skin" -> BeautyFilterMenuComponentID.SKIN.getComponentId()
                "eyes" -> BeautyFilterMenuComponentID.EYES.getComponentId()
                "nose" -> BeautyFilterMenuComponentID.NOSE.getComponentId()
                "mouth" -> BeautyFilterMenuComponentID.MOUTH.getComponentId()
                else -> "none"
            }
        }

        @JvmStatic
        fun mapSettingId(beautifyId: String): String {
            // This id list must stay in step with mapSettingValue. An id added to only one of them
            // logs its setting but "none" for its value, or the reverse.
            return when (beautifyId) {
                "brightEye" -> BeautyFilterSettingComponentID.EYE_BRIGHT.getComponentId()
                "narrowNose" -> BeautyFilterSettingComponentID.NOSE_NARROW.getComponentId()
                "roundEyes" -> BeautyFilterSettingComponentID.EYE_ROUND.getComponentId()
                "eyeDistance" -> BeautyFilterSettingComponentID.EYE_DISTANCE.getComponentId()
                "eyeAngle" -> BeautyFilterSettingComponentID.EYE_ANGLE.getComponentId()
                "narrowFace" -> BeautyFilterSettingComponentID.NARROW_FACE.getComponentId()
                "contrast" -> BeautyFilterSettingComponentID.CONTRAST.getComponentId()
                "skinWhitening" -> BeautyFilterSettingComponentID.SKIN_WHITENING.getComponentId()
                "thinnerHead" -> BeautyFilterSettingComponentID.THINNER_HEAD.getComponentId()
                "philtrumLength" -> BeautyFilterSettingComponentID.PHILTRUM_LENGTH.getComponentId()
                "cheekBone" -> BeautyFilterSettingComponentID.CHEEK_BONE.getComponentId()
                "removeDarkCircle" -> BeautyFilterSettingComponentID.DARK_CIRCLE_REMOVE.getComponentId()
                "saturation" -> BeautyFilterSettingComponentID.SATURATION.getComponentId()
                "bigEye" -> BeautyFilterSettingComponentID.EYE_BIG.getComponentId()
                "skinSoften" -> BeautyFilterSettingComponentID.SKIN_SOFTEN.getComponentId()
                "hairLineHeight" -> BeautyFilterSettingComponentID.HAIR_LINE_HEIGHT.getComponentId()
                "whiteTeeth" -> BeautyFilterSettingComponentID.TEETH_WHITE.getComponentId()
                "noseLength" -> BeautyFilterSettingComponentID.NOSE_LENGTH.getComponentId()
                "mouthSize" -> BeautyFilterSettingComponentID.MOUTH_SIZE.getComponentId()
                "thinFace" -> BeautyFilterSettingComponentID.THIN_FACE.getComponentId()
                "heightNose" -> BeautyFilterSettingComponentID.NOSE_HEIGHT.getComponentId()
                "shrinkJaw" -> BeautyFilterSettingComponentID.SHRINK_JAW.getComponentId()
                "eyeOpenCanthus" -> BeautyFilterSettingComponentID.EYE_OPEN_CANTHUS.getComponentId()
                "eyeOpenExternalCanthus" -> BeautyFilterSettingComponentID.EYE_OPEN_EXTERNAL_CANTHUS.getComponentId()
                "chinLength" -> BeautyFilterSettingComponentID.CHIN_LENGH.getComponentId()
                "skinRedden" -> BeautyFilterSettingComponentID.SKIN_REDDEN.getComponentId()
                "thinFaceShape" -> BeautyFilterSettingComponentID.THIN_FACE_SHAPE.getComponentId()
                "removeNasolabialFolds" -> BeautyFilterSettingComponentID.NASOLABIAL_FOLDS_REMOVE.getComponentId()
                "sharpen" -> BeautyFilterSettingComponentID.SHARPEN.getComponentId()
                else -> "none"
            }
        }

        @JvmStatic
        fun mapSettingValue(beautifyId: String, value: Int): String {
            // Negative values keep their sign, so -5 adds "-5" to the key.
            val valueStr = value.toString()

            // Unknown ids yield null rather than "none", so one check below covers both an unknown
            // id and a blank component id.
            val valueKey = when (beautifyId) {
                "brightEye" -> BeautyFilterValueComponentID.EYE_BRIGHT.getComponentId()
                "narrowNose" -> BeautyFilterValueComponentID.NOSE_NARROW.getComponentId()
                "roundEyes" -> BeautyFilterValueComponentID.EYE_ROUND.getComponentId()
                "eyeDistance" -> BeautyFilterValueComponentID.EYE_DISTANCE.getComponentId()
                "eyeAngle" -> BeautyFilterValueComponentID.EYE_ANGLE.getComponentId()
                "narrowFace" -> BeautyFilterValueComponentID.NARROW_FACE.getComponentId()
                "contrast" -> BeautyFilterValueComponentID.CONTRAST.getComponentId()
                "skinWhitening" -> BeautyFilterValueComponentID.SKIN_WHITENING.getComponentId()
                "thinnerHead" -> BeautyFilterValueComponentID.THINNER_HEAD.getComponentId()
                "philtrumLength" -> BeautyFilterValueComponentID.PHILTRUM_LENGTH.getComponentId()
                "cheekBone" -> BeautyFilterValueComponentID.CHEEK_BONE.getComponentId()
                "removeDarkCircle" -> BeautyFilterValueComponentID.DARK_CIRCLE_REMOVE.getComponentId()
                "saturation" -> BeautyFilterValueComponentID.SATURATION.getComponentId()
                "bigEye" -> BeautyFilterValueComponentID.EYE_BIG.getComponentId()
                "skinSoften" -> BeautyFilterValueComponentID.SKIN_SOFTEN.getComponentId()
                "hairLineHeight" -> BeautyFilterValueComponentID.HAIR_LINE_HEIGHT.getComponentId()
                "whiteTeeth" -> BeautyFilterValueComponentID.TEETH_WHITE.getComponentId()
                "noseLength" -> BeautyFilterValueComponentID.NOSE_LENGTH.getComponentId()
                "mouthSize" -> BeautyFilterValueComponentID.MOUTH_SIZE.getComponentId()
                "thinFace" -> BeautyFilterValueComponentID.THIN_FACE.getComponentId()
                "heightNose" -> BeautyFilterValueComponentID.NOSE_HEIGHT.getComponentId()
                "shrinkJaw" -> BeautyFilterValueComponentID.SHRINK_JAW.getComponentId()
                "eyeOpenCanthus" -> BeautyFilterValueComponentID.EYE_OPEN_CANTHUS.getComponentId()
                "eyeOpenExternalCanthus" -> BeautyFilterValueComponentID.EYE_OPEN_EXTERNAL_CANTHUS.getComponentId()
                "chinLength" -> BeautyFilterValueComponentID.CHIN_LENGH.getComponentId()
                "skinRedden" -> BeautyFilterValueComponentID.SKIN_REDDEN.getComponentId()
                "thinFaceShape" -> BeautyFilterValueComponentID.THIN_FACE_SHAPE.getComponentId()
                "removeNasolabialFolds" -> BeautyFilterValueComponentID.NASOLABIAL_FOLDS_REMOVE.getComponentId()
                "sharpen" -> BeautyFilterValueComponentID.SHARPEN.getComponentId()
                else -> null
            }

            // For "sharpen" with value 30, this returns the SHARPEN value id followed by "30".
            // When there is no usable key, the value is dropped and only "none" is returned.
            return if (valueKey.isNullOrBlank()) "none" else valueKey + valueStr
        }
    }
}
