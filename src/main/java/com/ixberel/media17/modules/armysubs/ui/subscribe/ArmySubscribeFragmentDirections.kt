/*
 * Builds the NavDirections for the three actions leaving the subscribe screen: the gift recipient
 * picker, payment and subscription details. Each private data class pairs one action id with its
 * arguments, and the companion functions are the only way to create them. The arguments Bundle is
 * built anew on every read from the stored values.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixberel.media17.R
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsRecord
import java.io.Serializable

class ArmySubscribeFragmentDirections private constructor() {
  /**
   * Keeps the companion's parameter order of streamId, productId, streamerId; the fragment passes
   * named arguments, so a positional call must follow this order.
   */
  private data class ActionArmySubscribeFragmentToArmyGiftRecipientPickerFragment(
    private val streamId: String,
    private val productId: String,
    private val streamerId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_ARMY_subscribe_fragment_to_ARMY_gift_recipient_picker_fragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("streamId", this.streamId)
        result.putString("productId", this.productId)
        result.putString("streamerId", this.streamerId)
        return result
      }
  }

  private data class ActionArmySubscribeFragmentToArmySubsDetailsFragment(
    private val armyRecordData: NetworkArmySubsRecord? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_ARMY_subscribe_fragment_to_ARMY_subs_details_fragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The record is stored as Parcelable or Serializable depending on its class; if it is
        // neither, the key is left out of the bundle. A null record is still put under the key.
        if (Parcelable::class.java.isAssignableFrom(NetworkArmySubsRecord::class.java)) {
          result.putParcelable("armyRecordData", this.armyRecordData)
        } else if (Serializable::class.java.isAssignableFrom(NetworkArmySubsRecord::class.java)) {
          result.putSerializable("armyRecordData", this.armyRecordData as Serializable?)
        }
        return result
      }
  }

  private data class ActionArmySubscribeFragmentToArmySubsPaymentFragment(
    private val streamerId: String,
    private val recipientId: String?,
    private val productId: String,
    private val streamId: String?,
    private val isOnlyGift: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_ARMY_subscribe_fragment_to_ARMY_subs_payment_fragment

    /**
     * Only this action carries isOnlyGift; the picker action has no recipient, and the details
     * action has only the record.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("streamerId", this.streamerId)
        result.putString("recipientId", this.recipientId)
        result.putString("productId", this.productId)
        // Written even when null; ArmySubscribeFragment always passes null here.
        result.putString("streamId", this.streamId)
        result.putBoolean("isOnlyGift", this.isOnlyGift)
        return result
      }
  }

  companion object {
    fun actionToArmyGiftRecipientPicker(
      streamId: String,
      productId: String,
      streamerId: String
    ): NavDirections =
        ActionArmySubscribeFragmentToArmyGiftRecipientPickerFragment(streamId, productId,
        streamerId)

    fun actionToArmySubsPayment(
      streamerId: String,
      recipientId: String?,
      productId: String,
      streamId: String?,
      isOnlyGift: Boolean
    ): NavDirections = ActionArmySubscribeFragmentToArmySubsPaymentFragment(streamerId, recipientId,
        productId, streamId, isOnlyGift)

    fun actionToArmySubsDetails(armyRecordData: NetworkArmySubsRecord?): NavDirections =
        ActionArmySubscribeFragmentToArmySubsDetailsFragment(armyRecordData)
  }
}
