/*
 * Describes one home section as received from the server and as passed between Android components.
 * Parceling stores the whole object as one Gson JSON string and rebuilds it with Gson, so every
 * field Gson sees, private ones included, survives the trip. Style reads as NONE when unset, and
 * scrollInterval reads as at least 5.
 */
package com.ixberel.media17.modules.hotlivev2.model

import androidx.annotation.StringRes
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.Parceler
import java.io.Serializable
import android.os.Parcel
import android.os.Parcelable

@Parcelize
class SectionModel : Serializable, Parcelable {

    private var isDefaultTitle = false

    fun getIsDefaultTitle(): Boolean = isDefaultTitle

    fun setIsDefaultTitle(isDefaultTitle: Boolean) {
        this.isDefaultTitle = isDefaultTitle
    }

    var name: I18TokenModel? = null
        private set

    fun setName(name: I18TokenModel) {
        this.name = name
    }

    var id: String? = null

    @StringRes
    private var defaultTitle = 0

    /**
     * Declared nullable but always returns the stored value, which is 0 until set.
     */
    @StringRes
    fun getDefaultTitle(): Int? = defaultTitle

    fun setDefaultTitle(defaultTitle: Int) {
        this.defaultTitle = defaultTitle
    }

    // Falls back to NONE when the server sent no style
    var style: SectionType? = null
        get() = field ?: SectionType.NONE

    var labelID: String? = null
        private set

    fun setLabelID(labelId: String) {
        labelID = labelId
    }

    /**
     * The getter clamps but the setter stores the raw value, so a stored 3 reads as 5 and a stored
     * 8 reads as 8.
     */
    var scrollInterval: Int = 5
        get() = Math.max(field, 5)

    var grids: ArrayList<GridModel>? = null

    var optionMore = false

    // Written as Gson JSON, as the model comes from the server: its grids hold LiveModel and
    // archiveSection, which are not Serializable.
    companion object : Parceler<SectionModel> {
        override fun SectionModel.write(parcel: Parcel, flags: Int) {
            parcel.writeString(Gson().toJson(this))
        }

        override fun create(parcel: Parcel): SectionModel = Gson().fromJson(parcel.readString(), SectionModel::class.java)
    }


    var archiveSection: ArchiveSection? = null
        private set

    fun setArchiveSection(archiveSection: ArchiveSection) {
        this.archiveSection = archiveSection
    }


    /**
     * Gson maps the numeric strings to constants; an unknown number gives a null style, which the
     * getter turns into NONE. The last three constants have no numeric name.
     */
    enum class SectionType{
        @SerializedName("0") NONE,
        @SerializedName("1") BILLBOARD,
        @SerializedName("2") CIRCLE,
        @SerializedName("3") DEFAULT_LABEL,
        @SerializedName("4") COVER_FLOW,
        @SerializedName("5") VOD_LABEL,
        @SerializedName("6") DEFAULT_SUGGESTION_LABEL,
        @SerializedName("7") NEW_USER_BANNER,
        @SerializedName("8") PK,
        @SerializedName("9") GROUP_CALL,
        @SerializedName("10") GROUP_CALL_ONLY_BANNER,
        @SerializedName("11") ARCHIVE_VIDEO,
        @SerializedName("12") INCENTIVE,
        FOLLOWING_LIVE,
        CSAT_SURVEY,
        EMPTY_SECTION_HOLDER,
    }
}
