/*
 * Maps each of 29 adjustable beauty settings to its camelCase filter string. The string often
 * reorders the words of the constant name: EYE_BIG gives "bigEye", NOSE_HEIGHT gives "heightNose"
 * and TEETH_WHITE gives "whiteTeeth". So it cannot be built from name() and has to be read from
 * filterName.
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class BeautyFilterSettingComponentID(val filterName : String){
    THINNER_HEAD("thinnerHead"),
    NARROW_FACE("narrowFace"),
    SHRINK_JAW("shrinkJaw"),
    THIN_FACE("thinFace"),
    HAIR_LINE_HEIGHT("hairLineHeight"),
    CHEEK_BONE("cheekBone"),
    THIN_FACE_SHAPE("thinFaceShape"),
    CHIN_LENGH("chinLength"),
    EYE_BIG("bigEye"),
    EYE_ROUND("roundEyes"),
    EYE_DISTANCE("eyeDistance"),
    EYE_ANGLE("eyeAngle"),
    EYE_OPEN_CANTHUS("eyeOpenCanthus"),
    EYE_OPEN_EXTERNAL_CANTHUS("eyeOpenExternalCanthus"),
    EYE_BRIGHT("brightEye"),
    NOSE_NARROW("narrowNose"),
    NOSE_LENGTH("noseLength"),
    NOSE_HEIGHT("heightNose"),
    PHILTRUM_LENGTH("philtrumLength"),
    MOUTH_SIZE("mouthSize"),
    TEETH_WHITE("whiteTeeth"),
    DARK_CIRCLE_REMOVE("removeDarkCircle"),
    NASOLABIAL_FOLDS_REMOVE("removeNasolabialFolds"),
    SKIN_SOFTEN("skinSoften"),
    SKIN_WHITENING("skinWhitening"),
    SKIN_REDDEN("skinRedden"),
    SATURATION("saturation"),
    CONTRAST("contrast"),
    SHARPEN("sharpen")
}
