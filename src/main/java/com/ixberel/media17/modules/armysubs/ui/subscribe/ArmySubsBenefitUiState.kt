/*
 * Holds the title and tag text of one benefit row; either may be null.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

data class ArmySubsBenefitUiState(
    val title: String?,
    val tag: String?
)
