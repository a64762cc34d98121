/*
 * Holds one entry: required text plus an optional integer icon, null when absent.
 */
package com.ixberel.media17.modules.incentive.superfan.model

data class AboutEnergySheetData(
        val icon: Int? = null,
        val text: String
)
