/*
 * Exposes a promotion sticker as LiveData by turning the repository's callback lookups into
 * suspend calls. The blocked-status lookup runs alongside the sticker lookup, and the two results
 * are combined into one emission. Nothing is emitted when the sticker is missing or its URL is
 * blank.
 */
package com.ixberel.media17.modules.iappromotion

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.fragment.main.model.IHomeRepository
import com.ixberel.media17.modules.iappromotion.model.PromotionStickerModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class IapPromotionViewModel(
    private val home: IHomeRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel() {

    val iapPromotion: LiveData<IapPromotionSticker> = liveData(ioDispatcher) {
        // Started before the sticker fetch so both requests overlap; if nothing is emitted, its
        // result is never awaited.
        val isBlocked = viewModelScope.async { fetchIapBlocked() }
        val getPromotionStickerInfo = fetchIapPromotion()

        if (getPromotionStickerInfo == null) {
            return@liveData
        }

        if (getPromotionStickerInfo.promotionStickerURL.isNotBlank()) {
            emit(
                IapPromotionSticker(
                    pictureUrl = getPromotionStickerInfo.promotionStickerURL,
                    promotionType = getPromotionStickerInfo.promotionType,
                    isBlocked = isBlocked.await()
                )
            )
        }
    }

    /**
     * A null model or an error callback both resume with false, so IAP counts as not blocked.
     */
    private suspend fun fetchIapBlocked(): Boolean = suspendCoroutine { continuation ->
        home.getIAPBlockedInfo({ iapBlockModel ->
            continuation.resume(iapBlockModel?.isIAPBlocked() ?: false)
        }, { exception ->
            continuation.resume(false)
        })
    }

    /**
     * An error resumes with null, which makes the builder return without emitting.
     */
    private suspend fun fetchIapPromotion(): PromotionStickerModel? =
        suspendCoroutine { continuation ->
            home.getPromotionStickerStatus({ promotionStickerModel ->
                continuation.resume(promotionStickerModel)
            }, { exception ->
                continuation.resume(null)
            })
        }
}
