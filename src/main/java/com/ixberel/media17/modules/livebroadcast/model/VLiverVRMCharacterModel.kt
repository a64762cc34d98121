/*
 * A Room entity keyed by model that describes one VRM character. It is also Parcelable, serves as
 * an adapter item and can be selected. The companion factory builds it from a VLiverModel, and
 * toVLiverModel converts it back, so the entity stores integer codes where VLiverModel holds typed
 * values. Neither conversion carries motions or selected. The nested converter turns a License
 * into JSON text with Gson and back again.
 */
package com.ixberel.media17.modules.livebroadcast.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.model.License
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import kotlinx.android.parcel.Parcelize

@Entity
@TypeConverters
@Parcelize
data class VLiverVRMCharacterModel(
    @ColumnInfo
    val base: String = "",
    @ColumnInfo @PrimaryKey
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
    var motions: List<VLiverMotionModel> = listOf(),
    @ColumnInfo
    val categoryType: Int = 1,
    @ColumnInfo
    val license: License? = null,
    @ColumnInfo
    override var selected: Boolean = false
) : AdapterData, SelectableItem, Parcelable {

    companion object {
        const val TYPE_VRM_CHARACTER = 0

        /**
         * storageType, modelType and categoryType are stored as their .value integers. motions and
         * selected are not copied, so the result always starts with an empty motions list and
         * selected set to false.
         */
        fun toVLiverVRMCharacterModel(vLiverModel: VLiverModel): VLiverVRMCharacterModel = with(vLiverModel) {
            VLiverVRMCharacterModel(
                base = base,
                model = model,
                fileName = fileName,
                thumbnailFilePath = thumbnailFilePath,
                thumbnailUrl = thumbnailUrl,
                storageType = storageType.value,
                modelType = modelType.value,
                categoryType = categoryType.value,
                license = license
            )
        }

    }

    /**
     * Returns TYPE_VRM_CHARACTER (0) for every instance, whatever its field values.
     */
    override fun viewHolderType(): Int {
        return TYPE_VRM_CHARACTER
    }

    /**
     * The reverse of the companion factory: each integer code goes back through its fromValue
     * lookup. motions and selected have no place in VLiverModel, so a round trip through this
     * method loses them.
     */
    fun toVLiverModel(): VLiverModel {
        return VLiverModel(
            base = base,
            model = model,
            fileName = fileName,
            thumbnailFilePath = thumbnailFilePath,
            thumbnailUrl = thumbnailUrl,
            storageType = VLiverDefine.StorageType.fromValue(storageType),
            modelType = VLiverDefine.VLiverModelType.fromValue(modelType),
            categoryType = VLiverDefine.VLiverCategoryType.fromValue(categoryType),
            license = license
        )
    }

    /**
     * Each call creates a new Gson instance. fromString serializes a License to JSON, and
     * toListString parses JSON back into a License.
     */
    object VLiverLicenseTypeConverter {
        @TypeConverter
        fun fromString(value: License): String {
            return Gson().toJson(value, object : TypeToken<License>() {}.type)
        }

        @TypeConverter
        fun toListString(value: String): License {
            return Gson().fromJson(value, object : TypeToken<License>() {}.type)
        }
    }
}
