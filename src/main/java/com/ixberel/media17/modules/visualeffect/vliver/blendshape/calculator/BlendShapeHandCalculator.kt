/*
 * Declares only two private enums, the five digits of a hand and the three segments of a finger.
 */
package com.ixberel.media17.modules.visualeffect.vliver.blendshape.calculator

class BlendShapeHandCalculator {
    private enum class Digit {
        Thumb,
        Index,
        Middle,
        Ring,
        Little,
    }

    private enum class Segment {
        Proximal,
        Intermediate,
        Distal,
    }
}
