/*
 * Declares a source that streams promotion items for one streamer as a Flow.
 */
package com.ixberel.media17.modules.livepromote.interfaces

import com.ixberel.media17.modules.livepromote.model.StreamerPromotion
import kotlinx.coroutines.flow.Flow

interface StreamerPromotionRepository {

    fun observePromotions(streamerId: String): Flow<StreamerPromotion>

}
