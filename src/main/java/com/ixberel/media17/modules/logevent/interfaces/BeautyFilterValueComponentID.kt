/*
 * Gives every beauty setting a second string, which is the matching BeautyFilterSettingComponentID
 * filterName plus a trailing underscore, so EYE_BIG is "bigEye_" here against "bigEye" there. Both
 * enums list the same 29 constants in the same order, so matching them by name or by ordinal lines
 * them up. A setting added to only one of the two enums breaks that match.
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class BeautyFilterValueComponentID(val filterName : String){
    THINNER_HEAD("thinnerHead_"),
    NARROW_FACE("narrowFace_"),
    SHRINK_JAW("shrinkJaw_"),
    THIN_FACE("thinFace_"),
    HAIR_LINE_HEIGHT("hairLineHeight_"),
    CHEEK_BONE("cheekBone_"),
    THIN_FACE_SHAPE("thinFaceShape_"),
    CHIN_LENGH("chinLength_"),
    EYE_BIG("bigEye_"),
    EYE_ROUND("roundEyes_"),
    EYE_DISTANCE("eyeDistance_"),
    EYE_ANGLE("eyeAngle_"),
    EYE_OPEN_CANTHUS("eyeOpenCanthus_"),
    EYE_OPEN_EXTERNAL_CANTHUS("eyeOpenExternalCanthus_"),
    EYE_BRIGHT("brightEye_"),
    NOSE_NARROW("narrowNose_"),
    NOSE_LENGTH("noseLength_"),
    NOSE_HEIGHT("heightNose_"),
    PHILTRUM_LENGTH("philtrumLength_"),
    MOUTH_SIZE("mouthSize_"),
    TEETH_WHITE("whiteTeeth_"),
    DARK_CIRCLE_REMOVE("removeDarkCircle_"),
    NASOLABIAL_FOLDS_REMOVE("removeNasolabialFolds_"),
    SKIN_SOFTEN("skinSoften_"),
    SKIN_WHITENING("skinWhitening_"),
    SKIN_REDDEN("skinRedden_"),
    SATURATION("saturation_"),
    CONTRAST("contrast_"),
    SHARPEN("sharpen_")
}
