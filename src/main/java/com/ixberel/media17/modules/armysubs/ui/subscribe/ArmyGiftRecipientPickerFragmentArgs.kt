/*
 * Holds the picker's three required navigation arguments, the stream, product and streamer ids,
 * and converts them to and from a Bundle or a SavedStateHandle. toBundle writes the same keys that
 * both readers look up, so a round trip gives an equal instance. Both readers reject a missing key
 * or a null value with IllegalArgumentException rather than building a partial instance.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ArmyGiftRecipientPickerFragmentArgs(
    val streamId: String,
    val productId: String,
    val streamerId: String
) : NavArgs {
    /**
     * Writes each id under its property name, and these keys must stay in step with fromBundle and
     * fromSavedStateHandle.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("streamId", this.streamId)
        result.putString("productId", this.productId)
        result.putString("streamerId", this.streamerId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ArmyGiftRecipientPickerFragmentArgs {
            // Setting the class loader to this class's loader lets the bundle unparcel its
            // contents with the app's classes.
            bundle.classLoader =
                    ArmyGiftRecipientPickerFragmentArgs::class.java.classLoader
            // Each argument is checked in two steps: an absent key throws the missing-argument
            // error, and a key present with a null value throws the non-null error. For example, a
            // bundle holding streamId and streamerId but no productId fails at the productId check
            // with the missing-argument message.
            val __streamId : String?
            if (bundle.containsKey("streamId")) {
                __streamId = bundle.getString("streamId")
                if (__streamId == null) {
                    throw IllegalArgumentException("Argument \"streamId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"streamId\" is missing and does not have an android:defaultValue")
            }
            val __productId : String?
            if (bundle.containsKey("productId")) {
                __productId = bundle.getString("productId")
                if (__productId == null) {
                    throw IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue")
            }
            val __streamerId : String?
            if (bundle.containsKey("streamerId")) {
                __streamerId = bundle.getString("streamerId")
                if (__streamerId == null) {
                    throw IllegalArgumentException("Argument \"streamerId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"streamerId\" is missing and does not have an android:defaultValue")
            }
            // This point is reached only when all three checks passed, so none of the values is
            // null here.
            return ArmyGiftRecipientPickerFragmentArgs(__streamId, __productId, __streamerId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle:
                SavedStateHandle): ArmyGiftRecipientPickerFragmentArgs {
            // Applies the same two-step checks as fromBundle to values held in a SavedStateHandle.
            val __streamId : String?
            if (savedStateHandle.contains("streamId")) {
                __streamId = savedStateHandle["streamId"]
                if (__streamId == null) {
                    throw IllegalArgumentException("Argument \"streamId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"streamId\" is missing and does not have an android:defaultValue")
            }
            val __productId : String?
            if (savedStateHandle.contains("productId")) {
                __productId = savedStateHandle["productId"]
                if (__productId == null) {
                    throw IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue")
            }
            val __streamerId : String?
            if (savedStateHandle.contains("streamerId")) {
                __streamerId = savedStateHandle["streamerId"]
                if (__streamerId == null) {
                    throw IllegalArgumentException("Argument \"streamerId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"streamerId\" is missing and does not have an android:defaultValue")
            }
            return ArmyGiftRecipientPickerFragmentArgs(__streamId, __productId, __streamerId)
        }
    }
}
