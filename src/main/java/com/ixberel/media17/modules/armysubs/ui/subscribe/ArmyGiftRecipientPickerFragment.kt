package com.ixberel.media17.modules.armysubs.ui.subscribe

import androidx.navigation.NavController

/**
 * isOnlyGift defaults to false; arguments are passed by name because the parameter order differs
 * from the factory's.
 */
private fun NavController.navigateToArmySubsPayment(
    streamId: String?,
    streamerId: String,
    recipientId: String?,
    productId: String,
    isOnlyGift: Boolean = false,
) = navigate(
    ArmyGiftRecipientPickerFragmentDirections.actionToArmySubsPayment(
        streamerId = streamerId,
        recipientId = recipientId,
        productId = productId,
        streamId = streamId,
        isOnlyGift = isOnlyGift
    )
)
