/*
 * A background that can be downloaded. It is stored as a Room row keyed by its md5, passed between
 * screens as a Parcelable, and shown as a list item that can be selected. toBgModel builds a
 * BgModel from its local file and fps.
 */
package com.ixberel.media17.modules.livebroadcast.model

import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.modules.livebroadcast.utils.VliverBackgroundUtil
import com.ixberel.media17.modules.streamereffect.model.BgDownloadable
import com.ixberel.media17.modules.visualeffect.model.BgModel

import kotlinx.android.parcel.Parcelize

@Entity
@Parcelize
data class VLiverBgModel(
    @ColumnInfo
    val priority: Int,
    @ColumnInfo
    val id: String,
    @ColumnInfo
    val uploadTime: Int,
    @ColumnInfo
    val thumbnail: String,
    @ColumnInfo
    val fps: Int,
    @ColumnInfo
    val type: Int = TYPE_DEFAULT,
    @ColumnInfo
    val base: String,

    // BgDownloadable
    @ColumnInfo
    override val url: String,
    @ColumnInfo @PrimaryKey
    override val md5: String,
    @ColumnInfo
    override val fileName: String,
    @ColumnInfo
    override var isDownloaded: Boolean = false,
    @ColumnInfo
    override var selected: Boolean = false
) : BgDownloadable, AdapterData, Parcelable, SelectableItem {
    @Ignore
    var isDeleteMode: Boolean = false

    companion object {
        const val TYPE_DEFAULT = 0
    }

    /**
     * VliverBackgroundUtil resolves the local path for this row, and the second BgModel argument
     * is passed empty.
     */
    fun toBgModel(): BgModel {
        return BgModel(VliverBackgroundUtil.getFilePath(this), "", this.fps)
    }

    /**
     * Every item reports view type 0.
     */
    override fun viewHolderType(): Int = 0
}
