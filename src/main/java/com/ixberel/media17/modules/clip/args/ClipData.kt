package com.ixberel.media17.modules.clip.args

import android.os.Parcelable
import com.ixberel.media17.model.ClipModel
import kotlinx.parcelize.Parcelize

/**
 * 打開 Clip 時帶入的初始清單、索引與分頁資訊
 */
@Parcelize
data class ClipData(
    val clipIndex: Int = -1,
    val clipList: List<ClipModel> = emptyList(),
    val cursor: String = "",
    val hasMore: Boolean = true,
) : Parcelable
