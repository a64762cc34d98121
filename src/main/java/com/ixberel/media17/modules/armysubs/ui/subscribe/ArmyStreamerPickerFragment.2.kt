package com.ixberel.media17.modules.armysubs.ui.subscribe

import androidx.navigation.NavController

/**
 * Opening from the picker carries no stream or gift recipient, so both stay null.
 */
private fun NavController.navigateToSubscribeAction(streamerId: String) {
    this.navigate(
        ArmyStreamerPickerFragmentDirections.actionArmyStreamerPickerFragmentToSubscribe(
            streamerId = streamerId,
            streamId = null,
            giftRecipientId = null
        )
    )
}
