/*
 * Holds one red envelope's settings and copies them across Android parcels with a hand-written
 * Parceler. The companion's write and create must handle the fields in exactly the same order,
 * because a Parcel is read back by position and not by name. Nullable strings come back as empty
 * strings, and a null token or list comes back as null. The privately settable fields can be
 * assigned by the companion because it sits inside the class.
 */
package com.ixberel.media17.modules.redenvelope.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
class RedEnvelopeModel() : Parcelable {
    var type: Int = 0
    var point: Int = 0
    var redEnvelopeID: String = ""
    var nameToken: I18TokenModel? = null
        private set
    var sentAt: Long = 0
    var regionMode: Int = 0

    /**
     * JSON key "minPoint" fills customMinPoint; the Kotlin name differs from the wire name.
     */
    @SerializedName("minPoint")
    var customMinPoint: Int = 0

    @SerializedName("maxPoint")
    var customMaxPoint: Int = 0
    var imgURL: String = ""
    var revenueRate: Int = 0
    var announceable: Boolean = false
        private set
    var announceThreshold: Int = 0
    var giftIDs: List<String>? = null
        private set
    var regions: List<String>? = null
        private set

    fun isAnnounceable(): Boolean = announceable

    companion object : Parceler<RedEnvelopeModel> {
        override fun RedEnvelopeModel.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(type)
            parcel.writeInt(point)
            parcel.writeString(redEnvelopeID)
            // writeValue tags the value with its type, so readValue below can rebuild it or yield
            // null.
            parcel.writeValue(nameToken)
            parcel.writeLong(sentAt)
            parcel.writeInt(regionMode)
            parcel.writeInt(customMinPoint)
            parcel.writeInt(customMaxPoint)
            parcel.writeString(imgURL)
            parcel.writeInt(revenueRate)
            // Parcel has no plain boolean writer here, so true/false travel as 1/0 and are decoded
            // with != 0 below.
            parcel.writeInt(if (announceable) 1 else 0)
            parcel.writeInt(announceThreshold)
            // A null list is written as a null marker, which createStringArrayList reads back as
            // null, not as an empty list.
            parcel.writeStringList(giftIDs)
            parcel.writeStringList(regions)
        }

        override fun create(parcel: Parcel): RedEnvelopeModel = RedEnvelopeModel().apply {
            type = parcel.readInt()
            point = parcel.readInt()
            redEnvelopeID = parcel.readString() ?: ""
            // The as? cast leaves nameToken null instead of throwing when the stored value is not
            // an I18TokenModel.
            nameToken = parcel.readValue(I18TokenModel::class.java.classLoader) as? I18TokenModel
            sentAt = parcel.readLong()
            regionMode = parcel.readInt()
            customMinPoint = parcel.readInt()
            customMaxPoint = parcel.readInt()
            imgURL = parcel.readString() ?: ""
            revenueRate = parcel.readInt()
            announceable = parcel.readInt() != 0
            announceThreshold = parcel.readInt()
            giftIDs = parcel.createStringArrayList()
            regions = parcel.createStringArrayList()
        }
    }
}
