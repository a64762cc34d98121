/*
 * Maps a boolean variant flag to a label: true gives "b", otherwise "a".
 */
package com.ixberel.media17.utils

import kotlin.jvm.JvmStatic

object ABTesting {

    @JvmStatic
    fun variantName(isVariantB : Boolean) : String {
        return if(isVariantB){
            "b"
        } else {
            "a"
        }
    }
}
