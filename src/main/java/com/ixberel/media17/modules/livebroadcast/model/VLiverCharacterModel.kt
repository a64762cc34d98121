/*
 * Holds a VLiver character as a Room entity keyed by model, which can also be passed in a Parcel
 * and shown as a selectable list item. It converts to and from VLiverModel, with storage and model
 * types stored as plain ints.
 */
package com.ixberel.media17.modules.livebroadcast.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import kotlinx.android.parcel.Parcelize

@Parcelize
@TypeConverters
@Entity
data class VLiverCharacterModel(
    @ColumnInfo
    val base: String = "",
    @ColumnInfo
    @PrimaryKey
    val model: String = "",
    @ColumnInfo
    var fileName: String = "",
    @ColumnInfo
    var thumbnailFilePath: String = "",
    @ColumnInfo
    var thumbnailUrl: String = "",
    @ColumnInfo
    val storageType: Int = 0,
    @ColumnInfo
    val modelType: Int = 1,
    @ColumnInfo
    var motions: List<VLiverMotionModel> = emptyList(),
    @ColumnInfo
    override var selected: Boolean = false
) : AdapterData, Parcelable, SelectableItem {

    /**
     * Every character uses the same view holder type, 0.
     */
    override fun viewHolderType() = 0

    /**
     * The stored ints are turned back into enums through fromValue, and the category is always
     * ACCOUNT. Motions and selected are not passed on.
     */
    fun toVLiverModel(): VLiverModel {
        return VLiverModel(
            base, model, fileName, thumbnailFilePath, thumbnailUrl,
            storageType = VLiverDefine.StorageType.fromValue(storageType),
            modelType = VLiverDefine.VLiverModelType.fromValue(modelType),
            categoryType = VLiverDefine.VLiverCategoryType.ACCOUNT
        )
    }

    companion object{
        /**
         * The enums are stored back as their int values. Motions stay empty and selected stays
         * false, so a round trip through VLiverModel drops both.
         */
        fun fromVLiverModel(vLiverModel: VLiverModel): VLiverCharacterModel = with(vLiverModel) {
            VLiverCharacterModel(base, model, fileName, thumbnailFilePath, thumbnailUrl, storageType.value , modelType.value )
        }

    }
}
