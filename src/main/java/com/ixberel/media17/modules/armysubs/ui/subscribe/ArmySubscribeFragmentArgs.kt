/*
 * Holds the subscribe screen's navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under fixed keys. Only streamerId is required; a missing optional string reads
 * as null and a missing forceDisableGifting reads as false.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The fragment reads these through navArgs and passes toBundle as its view model's saved state.
 */
data class ArmySubscribeFragmentArgs(
  val streamerId: String,
  val streamId: String?,
  val giftRecipientId: String?,
  val forceDisableGifting: Boolean = false
) : NavArgs {
  /**
   * Writes every key, null strings included, so a round trip through fromBundle gives back null
   * for an unset optional id.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("streamerId", this.streamerId)
    result.putString("streamId", this.streamId)
    result.putString("giftRecipientId", this.giftRecipientId)
    result.putBoolean("forceDisableGifting", this.forceDisableGifting)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ArmySubscribeFragmentArgs {
      // Set before reading so the bundle unparcels its values with this class's loader.
      bundle.setClassLoader(ArmySubscribeFragmentArgs::class.java.classLoader)
      val __streamerId : String?
      if (bundle.containsKey("streamerId")) {
        __streamerId = bundle.getString("streamerId")
        if (__streamerId == null) {
          throw IllegalArgumentException("Argument \"streamerId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"streamerId\" is missing and does not have an android:defaultValue")
      }
      val __streamId : String?
      if (bundle.containsKey("streamId")) {
        __streamId = bundle.getString("streamId")
      } else {
        __streamId = null
      }
      val __giftRecipientId : String?
      if (bundle.containsKey("giftRecipientId")) {
        __giftRecipientId = bundle.getString("giftRecipientId")
      } else {
        __giftRecipientId = null
      }
      val __forceDisableGifting : Boolean
      // The primitive getter cannot yield null, so no null check is needed here, unlike in
      // fromSavedStateHandle.
      if (bundle.containsKey("forceDisableGifting")) {
        __forceDisableGifting = bundle.getBoolean("forceDisableGifting")
      } else {
        __forceDisableGifting = false
      }
      return ArmySubscribeFragmentArgs(__streamerId, __streamId, __giftRecipientId, __forceDisableGifting)
    }

    /**
     * Same rules as fromBundle, except that a forceDisableGifting key present with a null value
     * throws instead of being read.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ArmySubscribeFragmentArgs {
      val __streamerId : String?
      if (savedStateHandle.contains("streamerId")) {
        __streamerId = savedStateHandle["streamerId"]
        if (__streamerId == null) {
          throw IllegalArgumentException("Argument \"streamerId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"streamerId\" is missing and does not have an android:defaultValue")
      }
      val __streamId : String?
      if (savedStateHandle.contains("streamId")) {
        __streamId = savedStateHandle["streamId"]
      } else {
        __streamId = null
      }
      val __giftRecipientId : String?
      if (savedStateHandle.contains("giftRecipientId")) {
        __giftRecipientId = savedStateHandle["giftRecipientId"]
      } else {
        __giftRecipientId = null
      }
      val __forceDisableGifting : Boolean?
      if (savedStateHandle.contains("forceDisableGifting")) {
        __forceDisableGifting = savedStateHandle["forceDisableGifting"]
        if (__forceDisableGifting == null) {
          throw IllegalArgumentException("Argument \"forceDisableGifting\" of type boolean does not support null values")
        }
      } else {
        __forceDisableGifting = false
      }
      return ArmySubscribeFragmentArgs(__streamerId, __streamId, __giftRecipientId, __forceDisableGifting)
    }
  }
}
