/*
 * Names the effect panel tabs, including beautify and makeup subdivisions; ordinal and values()
 * follow this declaration order, so reordering changes them.
 */
package com.ixberel.media17.modules.streamereffect.model.enums

enum class EffectTabType {
    STICKER,
    STYLE,
    GREEN_SCREEN,
    BEAUTIFY,
    BEAUTIFY_FACE,
    BEAUTIFY_NOSE,
    BEAUTIFY_SKIN,
    BEAUTIFY_LIPS,
    BEAUTIFY_EYES,
    BEAUTIFY_IMAGE,
    MAKEUP,
    MAKEUP_CHEEK ,
    MAKEUP_NOSE,
    MAKEUP_EYE_BROW,
    MAKEUP_EYE_LINE,
    MAKEUP_EYE_SHADOW,
    MAKEUP_LIPS,

}
