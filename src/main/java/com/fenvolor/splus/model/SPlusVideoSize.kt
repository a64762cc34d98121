/*
 * Holds a video's pixel size; it counts as valid only when both sides are positive.
 */
package com.fenvolor.splus.model

data class SPlusVideoSize(val width: Int ,val height: Int) {

    val isValid :Boolean
        get() = width > 0 && height > 0
}
