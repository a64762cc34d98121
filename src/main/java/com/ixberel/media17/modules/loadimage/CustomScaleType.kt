/*
 * Names the two scaling choices for an image as singleton cases.
 */
package com.ixberel.media17.modules.loadimage

sealed class CustomScaleType {
    object CenterInside : CustomScaleType()

    object CenterCrop : CustomScaleType()
}
