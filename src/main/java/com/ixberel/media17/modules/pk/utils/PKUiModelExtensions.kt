/*
 * Moves PK info between tab models and their stream models, and turns streams that share a PK id
 * into pairs, which toPkTabs wraps as PK-type tabs.
 */
@file:JvmName("PKUiModelExtensions")

package com.ixberel.media17.modules.pk.utils

import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.entranceroom.model.EntranceRoomModel

fun ArrayList<TabModel>.syncStreamPkInfo(): List<TabModel> {
    for (tab in this) {
        // A null tab pkInfo clears the stream's pkInfo, and tabs without streams are skipped.
        tab.streams?.pkInfo = tab.pkInfo
    }
    return this
}

fun TabModel.refreshStreamPkInfo(): TabModel {
    if (streams != null && pkInfo != null) {
        // Only states 4, 5 and 6 are copied; for any other state the stream keeps its own pkInfo.
        if (pkInfo?.state == 4 ||
            pkInfo?.state == 6 ||
            pkInfo?.state == 5
        ) {
            streams?.pkInfo = pkInfo
        }

    }

    return this
}

fun List<TabModel?>.hasPkInfo(): Boolean {
    return any { it?.pkInfo != null }
}

fun EntranceRoomModel.assignPkInfosToStreams(): List<LiveModel> {
    // Infos are matched to streams by index, so a pkInfos list shorter than streams makes get
    // throw.
    streams?.forEachIndexed { index, liveModel ->
        liveModel.pkInfo = pkInfos?.get(index)
    }
    return streams
}

fun List<TabModel>.extractStreams(): List<LiveModel> {
    return map { it.streams }
}

// Pairs each PK's creator stream with the other stream of the same PK.
fun List<LiveModel?>.groupStreamsByPkId(): List<List<LiveModel?>> {
    // Streams without pkInfo drop out. A lone non-creator stream yields [null, it], and a third
    // stream in the same group is ignored.
    return filter { it?.pkInfo != null }
        .groupBy { it?.pkInfo?.id }
        .map { (_, streams) ->
            val creatorId = streams[0]?.pkInfo?.creator
            listOf(
                streams.firstOrNull { it?.userInfo?.userID == creatorId },
                streams.firstOrNull { it?.userInfo?.userID != creatorId }
            )
        }
}

fun List<List<LiveModel?>>.toPkTabs(): List<TabModel> {
    return map { group -> TabModel().apply {
            type = TabModel.StreamType.PK
            pkGroup = group
        }
    }

}
