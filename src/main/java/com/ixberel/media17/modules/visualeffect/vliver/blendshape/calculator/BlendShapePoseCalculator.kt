/*
 * Declares BlendShapePoseCalculator as an empty class with no body.
 */
package com.ixberel.media17.modules.visualeffect.vliver.blendshape.calculator

class BlendShapePoseCalculator
