/*
 * Turns remote energy and baby-coin figures into progress bar values, with each maximum floored at
 * zero and each current value capped at that maximum.
 */
package com.ixberel.media17.modules.incentive.spotlight.util

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightProgressbarModel
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightRemoteModel
import kotlin.math.max

class SpotlightProgressbarMapper : Mappable<SpotlightRemoteModel, SpotlightProgressbarModel> {
    override fun invoke(from: SpotlightRemoteModel): SpotlightProgressbarModel {
        // A missing or negative required value becomes 0, so requiredValue -5 gives energyMax 0.
        val energyRequiredValue = max(0, from.energy?.requiredValue ?: 0)

        val remainBabyCoin = max(0, from.babyCoin?.requiredValue ?: 0)

        return SpotlightProgressbarModel(
            energyCurrent = if ((from.energy?.currentValue
                    ?: 0) > energyRequiredValue
            ) energyRequiredValue else from.energy?.currentValue ?: 0,
            energyMax = energyRequiredValue,
            babyCoinCurrent = if ((from.babyCoin?.currentValue
                    ?: 0) > remainBabyCoin
            ) remainBabyCoin else from.babyCoin?.currentValue ?: 0,
            babyCoinMax = remainBabyCoin

        )
    }
}
