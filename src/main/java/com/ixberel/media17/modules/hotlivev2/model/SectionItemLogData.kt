/*
 * Holds one section item's log fields and renders them as a compact log string.
 */
package com.ixberel.media17.modules.hotlivev2.model

import com.ixberel.media17.modules.generic.extensions.GenericLogFormatter

data class SectionItemLogData(
    val tab : String,
    val sct : String,
    val lbl : String,
    val ls:String,
    val yx:String
) {
    /**
     * Nulls become empty strings and both coordinates count from one, so positionY 2 and positionX
     * 0 give "3:1".
     */
    constructor(tab : Int = 0,
                sectionId : String?,
                label : String?,
                streamId:String?,
                positionX:Int = 0,
                positionY:Int = 0
    ): this(
        tab.toString(),
        sectionId ?: "",
        label ?: "",
        streamId ?: "",
        "${positionY+1}:${positionX+1}"
    )
    fun convertToLogString() = with(GenericLogFormatter) { this@SectionItemLogData.serializeToMap().toString().compactCommas() }
}
