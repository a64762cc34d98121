/*
 * Turns a section item's identifiers and position into a compact log string, as a banner record
 * when streamId is empty and as a stream record otherwise. Both records carry the tab as text, the
 * section id, the chosen id and a row:column position, and are serialized to a map, turned into a
 * string and passed through compactCommas.
 */
package com.ixberel.media17.modules.hotlivev2.model

import com.ixberel.media17.modules.generic.extensions.GenericLogFormatter

data class SectionBannerLogData(
    val typetab: Int = 0,
    val sectionId: String,
    var bannerId: String,
    var streamId:String,
    var xPosition:Int = 0,
    val yPosition:Int = 0

) {
    data class BannerLogData(
        val tab: String,
        val sct: String,
        val bnr: String,
        val yx: String,
    )

    data class StreamLogData(
        val tab: String,
        val sct: String,
        val ls: String,
        val yx: String,
    )

    val logDataString: String
        get() {
            // Only the column is shifted to count from one, so yPosition 2 and xPosition 0 give
            // "2:1".
            var position = "$yPosition:${xPosition+1}"
            return GenericLogFormatter.run {
                if (streamId.isEmpty()) {
                    (
                        (
                            BannerLogData(
                                typetab.toString(),
                                sectionId,
                                bannerId,
                                position
                            )
                        ).serializeToMap().toString()
                    ).compactCommas()
                } else {
                    (
                        (
                            StreamLogData(
                                typetab.toString(),
                                sectionId,
                                streamId,
                                position
                            )
                        ).serializeToMap().toString()
                    ).compactCommas()
                }
            }
        }
}
