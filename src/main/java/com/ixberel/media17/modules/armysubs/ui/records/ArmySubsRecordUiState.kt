/*
 * Holds the display values for one subscription record row. Every field except id and onUserSelect
 * is nullable, and onUserSelect is the callback run when the user picks the row. All properties
 * are var, so an instance can be changed in place after creation.
 */
package com.ixberel.media17.modules.armysubs.ui.records

import android.net.Uri
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsOrigin
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier
import com.ixberel.media17.modules.armysubs.data.model.SubscribeStatus
import java.time.Instant

data class ArmySubsRecordUiState(
    var id: String,
    var streamerName: String?,
    var streamerAvatar: Uri?,
    var streamerLevel: Int?,
    var subscriptionTier: ArmySubsTier?,
    var startTimestamp: Instant?,
    var endTimestamp: Instant?,
    var subscriptionOrigin: ArmySubsOrigin?,
    var subscribeStatus: SubscribeStatus?,
    var isActiveSubscription: Boolean?,
    var onUserSelect: () -> Unit
)
