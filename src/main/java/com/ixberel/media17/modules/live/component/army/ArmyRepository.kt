/*
 * Declares the suspending army operations for a live room: loading army data, checking whether
 * army is available, and receiving a subscription animation.
 */
package com.ixberel.media17.modules.live.component.army

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.army.model.ArmyIsAvailable

interface ArmyRepository {
    suspend fun fetchArmyData(roomId: String?): ApiResult<Army>
    suspend fun fetchArmyIsAvailable(roomId: String): ApiResult<ArmyIsAvailable>
    suspend fun receiveSubscriptionAnimation(gashaponUuid: String)
}
