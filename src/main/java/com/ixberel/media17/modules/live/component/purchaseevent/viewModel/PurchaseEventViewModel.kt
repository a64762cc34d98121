/*
 * Holds the live room's purchase-event state: it splits an incoming sticker list into one featured
 * first-purchase or gift-package sticker and the remaining event stickers, and exposes both as
 * LiveData. A featured sticker that ends within a day starts a countdown, which publishes the
 * remaining milliseconds and hides the sticker when it ends. One-shot events drive the purchase
 * dialog. A blacklist check through the repository either signals an IAP block or opens the dialog
 * with no tab chosen, and picking a limited-goods sticker asks for the gift box. The countdown is
 * cancelled when the ViewModel is cleared.
 */
package com.ixberel.media17.modules.live.component.purchaseevent.viewModel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.Singleton
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.live.component.purchaseevent.repository.PurchaseEventRepository
import kotlinx.coroutines.launch

class PurchaseEventViewModel(
    val repository: PurchaseEventRepository
) : BaseComponentViewModel() {

    private val _stickerList = MutableLiveData<List<LiveModel.PurchaseEventStickerList>>()
    val stickerList: LiveData<List<LiveModel.PurchaseEventStickerList>> = _stickerList

    private val _emptyEvent = SingleEventLiveData<Unit>()
    val emptyEvent: LiveData<Unit> = _emptyEvent

    private val _stickerVisible = MutableLiveData<Boolean>()
    val stickerVisible: LiveData<Boolean> = _stickerVisible

    private val _remainingTime = MutableLiveData<Long>()
    val remainingTime: LiveData<Long> = _remainingTime

    private val _currentSticker = MutableLiveData<LiveModel.PurchaseEventStickerList>()
    val currentStickerData: LiveData<LiveModel.PurchaseEventStickerList> = _currentSticker

    fun getCurrentSticker(): LiveModel.PurchaseEventStickerList? {
        return _currentSticker.value
    }

    /**
     * Only one countdown exists at a time; timerRunning lets startCountdown cancel the previous
     * timer before it replaces it.
     */
    private var countDownTimer: CountDownTimer? = null
    private var timerRunning = false

    private val _selectedSticker = SingleEventLiveData<LiveModel.PurchaseEventStickerList>()
    val selectedSticker: LiveData<LiveModel.PurchaseEventStickerList> = _selectedSticker

    // IAP禁用狀態
    private val _iapBlockedEvent = SingleEventLiveData<Unit>()
    val iapBlockedEventLiveData: LiveData<Unit> = _iapBlockedEvent

    // PurchaseDialogFragment 的相關事件
    private val _selectedTabEvent = SingleEventLiveData<PurchaseDialogFragment.SelectedTab>()
    val selectedTabEvent: LiveData<PurchaseDialogFragment.SelectedTab> = _selectedTabEvent

    private val _dismissEvent = SingleEventLiveData<Unit>()
    val dismissEvent: LiveData<Unit> = _dismissEvent

    // The room opens the purchase dialog on its gift-package tab, or the gift box on its goods tab
    private val _showPurchaseEventDialog = SingleEventLiveData<Unit>()
    val showPurchaseEventDialog: LiveData<Unit> = _showPurchaseEventDialog
    private val _showGoodsGiftDialog = SingleEventLiveData<Unit>()
    val showGoodsGiftDialog: LiveData<Unit> = _showGoodsGiftDialog

    /** Re-reads the held sticker list (time left, current sticker). */
    fun refreshEvent() = updateStickerList(stickerList.value?.let { ArrayList(it) })

    fun updateStickerList(list: ArrayList<LiveModel.PurchaseEventStickerList>?) {
        handleStickerList(list)
    }

    private fun handleStickerList(list: ArrayList<LiveModel.PurchaseEventStickerList>?) {
        // A null or empty list publishes nothing to stickerList or to the featured sticker, so
        // their previous values stay.
        if (list.isNullOrEmpty()) {
            _emptyEvent.clearValue()
            return
        }

        val getEventList = mutableListOf<LiveModel.PurchaseEventStickerList>()
        // An endTime of 0 is never treated as expired; any other endTime at or before the current
        // time in seconds skips the sticker entirely.
        for (sticker in list) {
            // 如果有 endTime 且已過期，跳過
            if (sticker.endTime != 0L && sticker.endTime <= Singleton.getCurrentTimeSeconds()) continue

            // 處理首購、禮物包
            if (LiveModel.PurchaseEventType.FIRST_PURPHASE == sticker.type ||
                LiveModel.PurchaseEventType.GIFT_PACKAGE == sticker.type
            ) {
                // Each matching sticker overwrites the featured one, so when the list holds
                // several, the last unexpired one wins and may restart the countdown.
                _stickerVisible.value = true
                _currentSticker.value = sticker

                val timeLeft = sticker.endTime - Singleton.getCurrentTimeSeconds()
                // Example: an endTime 3600 s after now gives timeLeft 3600 and a 3,600,000 ms
                // countdown. An endTime of 0 gives a negative timeLeft, and an endTime a day or
                // more away gives timeLeft of 86400 or more, so neither starts a countdown.
                if (timeLeft < 86400 && timeLeft > 0) {
                    startCountdown(timeLeft)
                }
            } else {
                getEventList.add(sticker)
            }
        }

        // 根據 getEventList 決定發送 stickerList 還是空
        if (getEventList.isEmpty()) {
            _emptyEvent.clearValue()
        } else {
            // Only the non-featured, unexpired stickers reach stickerList.
            _stickerList.value = getEventList
        }
    }

    private fun startCountdown(seconds: Long) {
        if (timerRunning) {
            cancelCountdown()
        }
        // CountDownTimer takes milliseconds, hence seconds * 1000; it ticks every 500 ms, and each
        // tick posts millisUntilFinished to remainingTime.
        countDownTimer = object : CountDownTimer(seconds * 1000, 500) {
            override fun onTick(millisUntilFinished: Long) {
                _remainingTime.value = millisUntilFinished
            }

            override fun onFinish() {
                // When time runs out the featured sticker is hidden, but _currentSticker keeps its
                // last value.
                _stickerVisible.value = false
                timerRunning = false
            }
        }.start()
        timerRunning = true
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
        timerRunning = false
    }

    // =======================
    //  1) IAP 黑名單檢查
    // =======================
    fun checkBlacklistBeforeShowGiftPurchaseDialog() {
        // Only a Success carrying non-null data acts; a failure or null data opens no dialog and
        // sends no event.
        viewModelScope.launch {
            val apiResult = repository.checkBlacklistBeforeShowGiftPurchaseDialog()
            if (apiResult is ApiResult.Success) {
                val info = apiResult.data
                info?.let {
                    if (it.isIAPBlocked) {
                        // 在黑名單中，通知禁用
                        _iapBlockedEvent.clearValue()
                    } else {
                        // 不在黑名單，不指定 tab 直接顯示
                        showTab()
                    }
                }
            }
        }
    }

    /**
     * Always publishes the chosen sticker, and for a LIMITED_GOOD sticker it also asks for the
     * goods gift dialog.
     */
    fun selectSticker(sticker: LiveModel.PurchaseEventStickerList) {
        _selectedSticker.setValue(sticker)
        // Limited goods are sold in the gift box's goods tab.
        if (sticker.type == LiveModel.PurchaseEventType.LIMITED_GOOD) {
            _showGoodsGiftDialog.setValue(Unit)
        }
    }

    // =======================
    //  2) 回調控制 PurchaseDialogFragment
    // =======================

    // 清除 Tab
    fun clearSelectedTab() {
        _selectedTabEvent.clearValue()
    }

    // show 指定tab
    @JvmOverloads
    fun showTab(selectedTab: PurchaseDialogFragment.SelectedTab? = null) {
        // With no argument the published value is null, meaning no tab is chosen, which is how the
        // blacklist check opens the dialog.
        _selectedTabEvent.setValue(selectedTab)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the timer so it cannot post to LiveData after the ViewModel is gone.
        cancelCountdown()
    }
}
