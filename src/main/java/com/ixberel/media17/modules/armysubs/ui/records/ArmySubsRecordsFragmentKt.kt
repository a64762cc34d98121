/*
 * Adds the NavController calls the records fragment uses. Each one forwards to a private helper
 * that navigates with the matching records direction.
 */
package com.ixberel.media17.modules.armysubs.ui.records

import androidx.navigation.NavController
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsRecord

fun NavController.openStreamerSelection() {
    navigateStreamerSelection()
}

/**
 * Takes a non-null record, although the details direction itself also accepts null.
 */
fun NavController.openArmySubsDetails(record: NetworkArmySubsRecord) {
    navigateArmySubsDetails(record)
}

private fun NavController.navigateStreamerSelection() {
    navigate(
        ArmySubsRecordsFragmentDirections.actionToStreamerSelection()
    )
}

private fun NavController.navigateArmySubsDetails(record: NetworkArmySubsRecord) {
    navigate(
        ArmySubsRecordsFragmentDirections.actionToArmySubsDetails(record)
    )
}
