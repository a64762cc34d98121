/*
 * Carries the optional NetworkArmySubsRecord argument for the subscription details screen.
 * toBundle writes it into a Bundle under the key "armyRecordData", and it can be read back from
 * either a Bundle or a SavedStateHandle. toBundle picks Parcelable or Serializable storage by
 * checking the record class at runtime, and both readers accept the value only when that class is
 * one of those two kinds. A missing key in either source yields args with a null record, so the
 * writer and both readers must use the same key string.
 */
package com.ixberel.media17.modules.armysubs.ui.records

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsRecord
import java.io.Serializable

data class ArmySubsDetailsFragmentArgs(
    val armyRecordData: NetworkArmySubsRecord? = null,
) : NavArgs {

    @Suppress(
        "CAST_NEVER_SUCCEEDS",
        "UNCHECKED_CAST",
        "DEPRECATION"
    )
    fun toBundle(): Bundle {
        val result = Bundle()
        // The Parcelable check comes first, so a class implementing both interfaces is stored as a
        // Parcelable. If neither check passes, nothing is put and the Bundle comes back empty,
        // which fromBundle then reads as a null record.
        if (Parcelable::class.java.isAssignableFrom(NetworkArmySubsRecord::class.java)) {
            result.putParcelable("armyRecordData",
                this.armyRecordData as Parcelable?
            )
        } else if (Serializable::class.java.isAssignableFrom(NetworkArmySubsRecord::class.java)) {
            result.putSerializable("armyRecordData", this.armyRecordData as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ArmySubsDetailsFragmentArgs {
            // The class loader is set before any read so the Bundle can unmarshal the record class
            // through this class's loader.
            bundle.classLoader = ArmySubsDetailsFragmentArgs::class.java.classLoader
            val __armyRecordData : NetworkArmySubsRecord?
            if (bundle.containsKey("armyRecordData")) {
                if (Parcelable::class.java.isAssignableFrom(NetworkArmySubsRecord::class.java) ||
                    Serializable::class.java.isAssignableFrom(NetworkArmySubsRecord::class.java)) {
                    __armyRecordData = bundle.get("armyRecordData") as NetworkArmySubsRecord?
                } else {
                    // This throws only when the key is present; with the key absent, the type
                    // check is skipped and the record is simply null.
                    throw UnsupportedOperationException(NetworkArmySubsRecord::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __armyRecordData = null
            }
            return ArmySubsDetailsFragmentArgs(__armyRecordData)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ArmySubsDetailsFragmentArgs {
            val __armyRecordData : NetworkArmySubsRecord?
            if (savedStateHandle.contains("armyRecordData")) {
                if (Parcelable::class.java.isAssignableFrom(NetworkArmySubsRecord::class.java) ||
                    Serializable::class.java.isAssignableFrom(NetworkArmySubsRecord::class.java)) {
                    __armyRecordData =
                        savedStateHandle.get<NetworkArmySubsRecord?>("armyRecordData")
                } else {
                    throw UnsupportedOperationException(NetworkArmySubsRecord::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __armyRecordData = null
            }
            return ArmySubsDetailsFragmentArgs(__armyRecordData)
        }
    }
}
