/*
 * Keeps one purchase-event sticker and a countdown in milliseconds for it, both exposed as
 * LiveData built from state flows. onLiveModelChanged passes the model's event list to
 * applyPurchaseEvents. That method picks an event and then either starts the timer or cancels it
 * and sets the countdown to zero. The timer coroutine writes the remaining time every 500 ms. When
 * the time runs out, it clears both the countdown and the sticker. Each start cancels the previous
 * timer job, and onCleared cancels the current one.
 */
package com.ixberel.media17.modules.liveroom.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.model.LiveModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LiveRoomGiftViewModel : BaseViewModel() {

    /**
     * Null means no sticker; the timer also sets it back to null when it finishes.
     */
    private val saleStickerFlow = MutableStateFlow<LiveModel.PurchaseEventStickerList?>(null)
    val saleStickerLiveData: LiveData<LiveModel.PurchaseEventStickerList?> =
        saleStickerFlow.asLiveData()

    /** 剩餘倒數（毫秒）；0 表示尚無計時 */
    private val saleCountdownFlow = MutableStateFlow(0L)
    val saleCountdownLiveData: LiveData<Long> = saleCountdownFlow.asLiveData()

    private var saleTimerJob: Job? = null

    /**
     * Parented to viewModelScope's Job so that the timer is cancelled along with the view model,
     * and run on the main dispatcher for the flow writes.
     */
    private val scope = CoroutineScope(
        (viewModelScope.coroutineContext[Job] ?: Job())
                + Dispatchers.Main.immediate
    )

    // 每 500 毫秒更新剩餘毫秒數，倒數結束後清除活動
    private fun startGiftSaleTimer(durationSeconds: Long) {
        saleTimerJob?.cancel()
        saleTimerJob = scope.launch {
            val tickIntervalMs = 500L
            // Example: 3 seconds gives 3000 ms, which emits 3000, 2500, …, 500 (six values); then
            // the loop exits and 0 is written.
            var remainingMs = durationSeconds * 1000L
            while (remainingMs > 0L) {
                // Stops the loop at the next tick once the job has been cancelled.
                ensureActive()
                saleCountdownFlow.value = remainingMs
                delay(tickIntervalMs)
                remainingMs -= tickIntervalMs
            }
            saleCountdownFlow.value = 0L
            saleStickerFlow.value = null
        }
    }

    private fun cancelGiftSaleTimer() {
        saleTimerJob?.cancel()
        saleTimerJob = null
    }

    /**
     * Later events overwrite earlier ones, so the last unexpired event of a matching type wins.
     * Null entries fail the type check and are skipped. An endTime of 0 passes the expiry check,
     * but r becomes negative, so no timer starts.
     */
    private fun applyPurchaseEvents(list: List<LiveModel.PurchaseEventStickerList?>) {
        var chosen: LiveModel.PurchaseEventStickerList? = null
        var remainingSec = 0L
        for (event in list) {
            val endTime = event?.endTime ?: 0L
            val now = Singleton.getCurrentTimeSeconds()
            // 跳過已結束的活動，只處理首儲與禮包
            if (endTime != 0L && endTime <= now) continue
            if (event?.type != LiveModel.PurchaseEventType.FIRST_PURPHASE &&
                event?.type != LiveModel.PurchaseEventType.GIFT_PACKAGE
            ) continue
            val r = endTime - now
            chosen = event
            // A countdown runs only when less than a day is left. For example, r=3600 starts a
            // timer, while r=90000 gives 0, so the sticker is shown without a countdown.
            remainingSec = if (r in 1..<86_400L) r else 0L
        }
        // Published before the timer decision, so the sticker updates even when there is no
        // countdown.
        saleStickerFlow.value = chosen
        if (chosen != null) {
            if (remainingSec > 0L) {
                startGiftSaleTimer(remainingSec)
            } else {
                cancelGiftSaleTimer()
                saleCountdownFlow.value = 0L
            }
        } else {
            cancelGiftSaleTimer()
            saleCountdownFlow.value = 0L
        }
    }

    /**
     * @param liveModel 目前直播狀態
     */
    fun onLiveModelChanged(liveModel: LiveModel?) {
        // A null model or a null list becomes an empty list, which clears the sticker and stops
        // the timer.
        applyPurchaseEvents(liveModel?.purchaseEventStickerList ?: emptyList())
    }

    override fun onCleared() {
        cancelGiftSaleTimer()
        super.onCleared()
    }

    companion object {}
}
