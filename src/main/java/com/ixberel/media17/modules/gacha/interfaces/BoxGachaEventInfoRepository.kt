/*
 * Suspending lookup contract giving a box gacha event's info, or null.
 */
package com.ixberel.media17.modules.gacha.interfaces

import com.ixberel.media17.modules.gacha.model.BoxGachaEventInfo

interface BoxGachaEventInfoRepository {

    suspend fun getBoxGachaEventInfo(boxId: Int): BoxGachaEventInfo?
}
