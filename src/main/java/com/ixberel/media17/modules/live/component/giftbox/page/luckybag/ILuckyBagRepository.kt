/*
 * Suspends to load a stream's lucky bag level-up collection, which may be null.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.luckybag

import com.ixberel.media17.modules.live.component.giftbox.model.LuckyBagLevelUpCollectionModel

interface ILuckyBagRepository {
    suspend fun loadCollection(liveStreamId: Int): LuckyBagLevelUpCollectionModel?
}
