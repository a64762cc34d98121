/*
 * Gson model for one page of replay messages, read from "data", with a cursor time that defaults
 * to -1.
 */
package com.ixberel.media17.modules.archive.model

import com.google.gson.annotations.SerializedName

data class ArchiveReplayMessages(
    val cursorTime: Long = -1,
    @SerializedName("data")
    val archiveReplayMessages: List<ArchiveMsgWrap>
)
