/*
 * Builds the navigation action from the streamer picker to the subscribe destination: the
 * companion factory wraps the three IDs in a private NavDirections value, and its arguments getter
 * packs them into a Bundle under fixed keys.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixberel.media17.R

class ArmyStreamerPickerFragmentDirections private constructor() {
    private data class ActionArmyStreamerPickerFragmentToSubscribe(
        val streamerId: String,
        val streamId: String?,
        val giftRecipientId: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_armyStreamerPickerFragment_to_subscribe

        /**
         * A new Bundle is built on each read, and a null streamId or giftRecipientId is stored as
         * a null entry under its key.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("streamerId", this.streamerId)
            result.putString("streamId", this.streamId)
            result.putString("giftRecipientId", this.giftRecipientId)
            return result
        }
    }

    companion object {
        fun actionArmyStreamerPickerFragmentToSubscribe(
            streamerId: String,
            streamId: String?,
            giftRecipientId: String?
        ): NavDirections = ActionArmyStreamerPickerFragmentToSubscribe(streamerId, streamId, giftRecipientId)
    }
}
