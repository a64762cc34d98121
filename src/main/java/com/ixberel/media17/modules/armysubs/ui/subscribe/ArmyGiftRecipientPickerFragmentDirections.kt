/*
 * Builds the navigation action from the recipient picker to the payment screen, pairing the action
 * id with a Bundle of the streamer, recipient, product and stream ids plus the gift-only flag.
 * Only the companion factory can create it, and the action type itself is private.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixberel.media17.R

class ArmyGiftRecipientPickerFragmentDirections private constructor() {
    private data class ActionArmyGiftRecipientPickerFragmentToArmySubsPaymentFragment(
        val streamerId: String,
        val recipientId: String?,
        val productId: String,
        val streamId: String?,
        val isOnlyGift: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_to_armySubsPaymentFragment

        /**
         * A new Bundle is built on each read, and a null recipientId or streamId is stored as a
         * null string under its key rather than left out.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("streamerId", this.streamerId)
                result.putString("recipientId", this.recipientId)
                result.putString("productId", this.productId)
                result.putString("streamId", this.streamId)
                result.putBoolean("isOnlyGift", this.isOnlyGift)
                return result
            }
    }

    companion object {
        fun actionToArmySubsPayment(
            streamerId: String,
            recipientId: String?,
            productId: String,
            streamId: String?,
            isOnlyGift: Boolean
        ): NavDirections =
                ActionArmyGiftRecipientPickerFragmentToArmySubsPaymentFragment(
                    streamerId,
                    recipientId,
                    productId,
                    streamId,
                    isOnlyGift
                )
    }
}
