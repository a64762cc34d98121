package com.ixberel.media17.modules.armysubs.ui.subscribe

import androidx.navigation.NavController
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsRecord

/**
 * These top-level helpers wrap the directions, so callers need only a NavController.
 */
fun navigateToGiftRecipientPicker(
  navController: NavController,
  streamId: String,
  streamerId: String,
  productId: String
) {
  navController.openGiftRecipientPicker(
    streamId = streamId,
    streamerId = streamerId,
    productId = productId
  )
}

fun navigateToPayment(
  navController: NavController,
  streamerId: String,
  recipientId: String?,
  productId: String,
  isOnlyGift: Boolean
) {
  navController.openPayment(
    streamerId = streamerId, recipientId = recipientId,
    productId = productId, isOnlyGift = isOnlyGift
  )
}

fun navigateToDetails(navController: NavController, networkArmySubsRecord: NetworkArmySubsRecord?) {
  navController.openDetails(networkArmySubsRecord)
}

private fun NavController.openGiftRecipientPicker(
  streamId: String,
  streamerId: String,
  productId: String
) {
  // navigate throws IllegalArgumentException if the current destination has no such action.
  navigate(
    ArmySubscribeFragmentDirections.actionToArmyGiftRecipientPicker(
      streamId = streamId, streamerId = streamerId, productId = productId
    )
  )
}

/**
 * streamId is always sent as null on this path, whatever the caller holds.
 */
private fun NavController.openPayment(
  streamerId: String,
  recipientId: String?,
  productId: String,
  isOnlyGift: Boolean = false
) = navigate(
  ArmySubscribeFragmentDirections.actionToArmySubsPayment(
    streamerId = streamerId,
    recipientId = recipientId,
    productId = productId,
    streamId = null,
    isOnlyGift = isOnlyGift
  )
)

private fun NavController.openDetails(networkArmySubsRecord: NetworkArmySubsRecord?) {
  navigate(ArmySubscribeFragmentDirections.actionToArmySubsDetails(networkArmySubsRecord))
}
