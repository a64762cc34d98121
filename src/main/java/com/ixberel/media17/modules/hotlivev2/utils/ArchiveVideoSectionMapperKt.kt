/*
 * Extracts archive videos from a grid list. Only ARCHIVE_VIDEO grids that carry metadata are
 * mapped, grids whose mapping returns null are skipped, and the grid order is kept.
 */
package com.ixberel.media17.modules.hotlivev2.utils

import com.ixberel.media17.model.ArchiveVideoInfo
import com.ixberel.media17.modules.hotlivev2.model.GridModel

fun ArrayList<GridModel>.mapArchiveVideos(): List<ArchiveVideoInfo> {
    val models = collectArchiveVideoInfos()
    return models
}

/**
 * Maps the archive-video grids to [ArchiveVideoInfo], keeping only the ones that could be mapped.
 */
private fun ArrayList<GridModel>.collectArchiveVideoInfos(): MutableList<ArchiveVideoInfo> {
    val list = mutableListOf<ArchiveVideoInfo>()
    val mapper = ArchiveVideoInfoMapper()
    // The list returned by map is discarded, because results are added to list as a side effect.
    filter { it.type == GridModel.GridType.ARCHIVE_VIDEO }
        .map {
            it.archiveMetadata?.let { metadata ->
                mapper.invoke(metadata)?.also { info -> list.add(info) }
            }
        }
    return list
}
