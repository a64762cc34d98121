/*
 * Joins stream or archive IDs with commas and sends them as tagged log events with the "Live"
 * prefix through GenericLogEventUtils. The live and archive loggers follow one path: join the IDs,
 * skip logging when the join is empty, prepend a non-blank tab ID, then build a tag with the
 * matching component type. buildSectionItemLogString instead returns per-stream position records
 * for the caller to log.
 */
@file:JvmName("MainSectionLogExtKt")

package com.ixberel.media17.modules.hotlivev2.utils

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.model.ArchiveVideoInfo
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.hotlivev2.model.GridModel
import com.ixberel.media17.modules.hotlivev2.model.SectionItemLogData
import com.ixberel.media17.modules.logevent.interfaces.ComponentType

fun String.logLiveStream(tag: String, customKeyword: String? = null) =
    GenericLogEventUtils.sendTagWithObject(
        GenericLogEventTag.TagBuilder(tag)
            .keyword(customKeyword)
            .prefix("Live")
            .component(componentType = ComponentType.LIVESTREAM.value, componentID = this)
            .build()
    )

fun List<GridModel>.logLiveGrids(tag: String, typeTabId: String = "", customKeyword: String? = null) {
    // If tab is "t1" and the streams are a and b, the result is "t1,a,b"; if no grid has a stream,
    // nothing is logged.
    val componentID = joinToLiveString()
        .takeIf { it.isNotEmpty() }
        ?.let { if (typeTabId.isNotBlank()) "$typeTabId,$it" else it }
        ?: return
    GenericLogEventUtils.sendTagWithObject(
        GenericLogEventTag.TagBuilder(tag)
            .keyword(customKeyword).prefix("Live")
            .component(componentType = ComponentType.LIVESTREAM.value, componentID = componentID)
            .build(),
    )
}

fun List<GridModel>.buildSectionItemLogString(
    sectionIndex: Int,
    sectionId: String,
    labelId: String,
    startListIndex: Int,
    totalRoomsInSection: Int,
): String {
    // Counts up from startListIndex for each grid that has a stream
    var listIndex = startListIndex - 1
    // Grids without a stream are dropped before numbering, so positions stay contiguous. With
    // startListIndex 3 and two streams, positionX is 3 and 4, positionY is the section total, and
    // no streams gives "".
    val componentId = stream()
        .map { it.stream }
        .filter { it != null }
        .map { stream ->
            listIndex++
            SectionItemLogData(
                tab = sectionIndex,
                sectionId = sectionId,
                label = labelId,
                streamId = stream?.streamID ?: "",
                positionX = listIndex,
                positionY = totalRoomsInSection,
            )
                .convertToLogString()
        }
        .reduce { acc, id -> "$acc,$id" }
        .orElse("")
    return componentId
}

/**
 * Null entries are skipped; an empty list yields "".
 */
fun List<ArchiveVideoInfo>.joinToArchiveString(): String = stream()
    .filter { it != null }
    .map { it.id }
    .reduce { acc, id -> "$acc,$id" }
    .orElse("")

fun List<ArchiveVideoInfo>.logArchiveVideos(
    tag: String,
    typeTabId: String = "",
    customKeyword: String? = null,
) {
    val componentID = joinToArchiveString()
        .takeIf { it.isNotEmpty() }
        ?.let { if (typeTabId.isNotBlank()) "$typeTabId,$it" else it }
        ?: return
    GenericLogEventUtils.sendTagWithObject(
        GenericLogEventTag.TagBuilder(tag)
            .keyword(customKeyword)
            .prefix("Live")
            .component(componentType = ComponentType.ARCHIVE_VIDEO.value, componentID = componentID)
            .build()
    )
}

/**
 * A stream with a null streamID adds an empty entry, so the result can contain adjacent commas.
 */
private fun List<GridModel>.joinToLiveString(): String = stream()
    .map { it.stream }
    .filter { it != null }
    .map { it?.streamID ?: "" }
    .reduce { acc, id -> "$acc,$id" }
    .orElse("")
