/*
 * Pending navigation target and error for the picker; null means none.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

data class ArmyGiftRecipientPickerUiState(
    val selectedRecipientId: String? = null,
    val error: Throwable? = null,
)
