/*
 * Mutable card data: an id, a display name and a see-more callback.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

data class OtherArmySubscriptionPlansUiState(
    var id: String,
    var name: String,
    var onClickSeeMore: () -> Unit,
)
