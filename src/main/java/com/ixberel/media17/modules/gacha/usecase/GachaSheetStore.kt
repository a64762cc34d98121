/*
 * Turns gacha sheet actions into states by calling GachatSheetUseCase and passing the outcome to
 * update. A null use case result becomes ErrorPageState. UpdatePage gives a list or an
 * error-plus-contributors state, and SyncGiftsInfo gives gift lists.
 */
package com.ixberel.media17.modules.gacha.usecase

import com.ixberel.media17.base.DomainStore
import com.ixberel.media17.modules.gacha.model.GachaSheetInfo
import com.ixberel.media17.utils.cache.CacheManager

class GachaSheetStore(gachasUseCase: GachatSheetUseCase, cacheManager: CacheManager): DomainStore<GachaSheetAction>(cacheManager) {

    private val useCase: GachatSheetUseCase = gachasUseCase

    override suspend fun handleAction(action: GachaSheetAction) {
        when (action) {
            is GachaSheetAction.UpdatePage -> {
                // A null result means the sheet request gave no data, and the early return skips
                // the branch below.
                val newData = useCase.updateGachaSheetData(action.gachaEventInfo) ?: run {
                    update(GachaSheetState.ErrorPageState())
                    return
                }
                // Without a banner the page is sent as an error, yet the mission list still
                // follows as UpdateContributor, after the error state.
                if (newData.first != null) {
                    val newSheetInfo = GachaSheetInfo(newData.first!!, newData.second.toMutableList())
                    update(GachaSheetState.UpdateList(newSheetInfo))
                }else{
                    update(GachaSheetState.ErrorPageState())
                    update(GachaSheetState.UpdateContributor(newData.second))
                }
            }
            is GachaSheetAction.SyncGiftsInfo -> {
                val result = useCase.syncGachaGiftList(action.boxId, action.lang) ?:run {
                    update(GachaSheetState.ErrorPageState())
                    return
                }
                update(GachaSheetState.UpdateGifts(result.first, result.second))
            }
            else -> {}
        }
    }

}
