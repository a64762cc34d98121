/*
 * A Room entity, keyed by the model string, that holds one model's x and y offset and scale
 * factor. It is also Parcelable. isModified reports whether any value differs from its default.
 */
package com.ixberel.media17.modules.livebroadcast.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Entity
@Parcelize
data class VLiverTransformationModel(
    @ColumnInfo @PrimaryKey
    var model: String = "",
    @ColumnInfo
    var dx: Float = DEFAULT_X,
    @ColumnInfo
    var dy: Float = DEFAULT_Y,
    @ColumnInfo
    var scaleFactor: Float = DEFAULT_SCALE
) : Parcelable {

    companion object {
        private const val DEFAULT_X = 0f
        private const val DEFAULT_Y = 0f
        private const val DEFAULT_SCALE = 1f
    }

    /**
     * True if any field leaves its default of 0, 0 or 1. For example, dx = 0, dy = 0 and
     * scaleFactor = 1.2 gives true. The check uses exact float equality, so any nonzero offset
     * counts as modified.
     */
    fun isModified() = dx != 0f || dy != 0f || scaleFactor != 1f
}
