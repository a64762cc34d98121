/*
 * Carries the five navigation arguments of the payment screen and converts them to and from a
 * Bundle or a SavedStateHandle. toBundle writes each field under a key equal to its name, and
 * fromBundle and fromSavedStateHandle read back those same keys, so renaming a key in one place
 * but not the others breaks the round trip with an IllegalArgumentException. Every key must be
 * present. streamerId and productId must also be non-null, recipientId and streamId may hold null,
 * and isOnlyGift is a plain boolean.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The non-null types mirror the checks in both readers, so args built directly cannot carry a null
 * streamerId or productId either.
 */
data class ArmySubsPaymentFragmentArgs(
    /** The current selected streamer. */
    val streamerId: String,
    val recipientId: String?,
    val productId: String,
    /** The current stream ID. */
    val streamId: String?,
    val isOnlyGift: Boolean
) : NavArgs {
    /**
     * A null recipientId or streamId is still written as an entry, so the key exists and the
     * readers accept it. For example, streamId = null comes back from fromBundle as null rather
     * than failing as a missing argument.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("streamerId", this.streamerId)
        result.putString("recipientId", this.recipientId)
        result.putString("productId", this.productId)
        result.putString("streamId", this.streamId)
        result.putBoolean("isOnlyGift", this.isOnlyGift)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ArmySubsPaymentFragmentArgs {
            // Set before any read so that the Bundle unmarshals its values with this class's
            // loader.
            bundle.classLoader = ArmySubsPaymentFragmentArgs::class.java.classLoader
            val __streamerId : String?
            if (bundle.containsKey("streamerId")) {
                __streamerId = bundle.getString("streamerId")
                if (__streamerId == null) {
                    throw IllegalArgumentException("Argument \"streamerId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"streamerId\" is missing and does not have an android:defaultValue")
            }
            // Unlike streamerId, a key that is present but holds null is accepted here; only an
            // absent key fails.
            val __recipientId : String?
            if (bundle.containsKey("recipientId")) {
                __recipientId = bundle.getString("recipientId")
            } else {
                throw IllegalArgumentException("Required argument \"recipientId\" is missing and does not have an android:defaultValue")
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
            val __streamId : String?
            if (bundle.containsKey("streamId")) {
                __streamId = bundle.getString("streamId")
            } else {
                throw IllegalArgumentException("Required argument \"streamId\" is missing and does not have an android:defaultValue")
            }
            // Bundle.getBoolean returns a primitive, so there is only a presence check and no null
            // check.
            val __isOnlyGift : Boolean
            if (bundle.containsKey("isOnlyGift")) {
                __isOnlyGift = bundle.getBoolean("isOnlyGift")
            } else {
                throw IllegalArgumentException("Required argument \"isOnlyGift\" is missing and does not have an android:defaultValue")
            }
            return ArmySubsPaymentFragmentArgs(__streamerId, __recipientId, __productId, __streamId, __isOnlyGift)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ArmySubsPaymentFragmentArgs {
            val __streamerId : String?
            if (savedStateHandle.contains("streamerId")) {
                __streamerId = savedStateHandle["streamerId"]
                if (__streamerId == null) {
                    throw IllegalArgumentException("Argument \"streamerId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"streamerId\" is missing and does not have an android:defaultValue")
            }
            val __recipientId : String?
            if (savedStateHandle.contains("recipientId")) {
                __recipientId = savedStateHandle["recipientId"]
            } else {
                throw IllegalArgumentException("Required argument \"recipientId\" is missing and does not have an android:defaultValue")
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
            val __streamId : String?
            if (savedStateHandle.contains("streamId")) {
                __streamId = savedStateHandle["streamId"]
            } else {
                throw IllegalArgumentException("Required argument \"streamId\" is missing and does not have an android:defaultValue")
            }
            // This is a boxed Boolean because the handle can store null under the key. That case
            // throws, unlike in fromBundle, where the primitive read can never be null.
            val __isOnlyGift : Boolean?
            if (savedStateHandle.contains("isOnlyGift")) {
                __isOnlyGift = savedStateHandle["isOnlyGift"]
                if (__isOnlyGift == null) {
                    throw IllegalArgumentException("Argument \"isOnlyGift\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"isOnlyGift\" is missing and does not have an android:defaultValue")
            }
            // After the null checks, smart casts let the nullable locals pass as the non-null
            // constructor parameters.
            return ArmySubsPaymentFragmentArgs(__streamerId, __recipientId, __productId, __streamId, __isOnlyGift)
        }
    }
}
