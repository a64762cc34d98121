/*
 * Common type of every plan card; its id keys list diffing.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

sealed interface ArmySubscriptionPlanCardUiState {
    val id: String
}
