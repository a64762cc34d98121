/*
 * Pages through a list of tutorial items using a 1-based position kept in LiveData. setItems loads
 * the list. moveToNext and moveToPrevious keep the position within 1 to the list size, and after
 * each move they recompute the back-button flag, the last-page flag and the current item from the
 * new position. Every update uses setValue, so these calls must be made on the main thread.
 */
package com.ixberel.media17.modules.livebroadcast.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixberel.media17.modules.livebroadcast.model.TutorialItemModel

/**
 * 直播教學頁面 ViewModel
 */
class LiveBroadcastTutorialViewModel() : ViewModel() {
    /**
     * Page n is read from index n - 1 of this list.
     */
    private var tutorialItems = ArrayList<TutorialItemModel>()
    private val itemCount = MutableLiveData<Int>(0)
    /**
     * 提供外部透過觀察資料來判定當前有幾個頁面
     */
    val itemCountLive: LiveData<Int> = itemCount

    private val currentItem = MutableLiveData<TutorialItemModel>()
    /**
     * 提供外部透過觀察資料來判定當前頁面資料
     */
    val currentItemLive: LiveData<TutorialItemModel> = currentItem

    /**
     * Starts on page 1, so the first page is shown before any move.
     */
    private val currentPosition = MutableLiveData<Int>(1)
    /**
     * 提供外部透過觀察資料來判定當前頁面索引值
     */
    val currentPositionLive: LiveData<Int> = currentPosition

    private val isLastPage = MutableLiveData<Boolean>(false)
    /**
     * 提供外部透過觀察資料來判定是否在最後一頁
     */
    val lastPageLive: LiveData<Boolean> = isLastPage

    /**
     * 用來判定是否還可以往前一頁
     */
    private val canGoBack = MutableLiveData<Boolean>(false)
    /**
     * 提供外部透過觀察資料來判定是否要顯示前一頁按鈕
     */
    val canGoBackLive: LiveData<Boolean> = canGoBack

    /**
     * 取得當前頁面資料
     */
    private fun updateCurrentItem() {
        // With an empty list the current item is left untouched. A null position falls back to the
        // LEADER_BOARD page number.
        if (tutorialItems.isNotEmpty()) {
            currentItem.value = tutorialItems[
                    (currentPositionLive.value ?: TutorialItemName.LEADER_BOARD.getPageNumber()) - 1
            ]
        }
    }

    /**
     * 判定是否在最後一頁
     */
    private fun updateLastPageFlag() {
        // For example, position 3 with 3 items marks the last page, and a null position counts as
        // not last.
        isLastPage.value = if (currentPosition.value != null) {
            currentPosition.value == tutorialItems.size
        } else {
            false
        }
    }

    /**
     * 判定是否要顯示上一頁按鈕
     */
    private fun updateCanGoBackFlag() {
        // Back is allowed only from page 2 onward.
        canGoBack.value = currentPosition.value != null && currentPosition.value!! > 1
    }

    /**
     * 直播教學頁面往後一頁
     */
    fun moveToNext() {
        // On the last page, for example position 3 of 3, nothing changes.
        currentPosition.value?.let {
            if (it < tutorialItems.size) {
                val newPosition = it + 1
                currentPosition.value = newPosition
                updateCanGoBackFlag()
                updateLastPageFlag()
                updateCurrentItem()
            }
        }
    }

    /**
     * 直播教學頁面往前一頁
     */
    fun moveToPrevious() {
        // Cleared even on page 1, where nothing else changes, because any backward move leaves the
        // last page.
        isLastPage.value = false
        currentPosition.value?.let {
            if (it > 1) {
                val newPosition = it - 1
                currentPosition.value = newPosition
                updateCanGoBackFlag()
                updateCurrentItem()
            }
        }
    }

    /**
     * 初始化頁面資料
     */
    fun setItems(items : List<TutorialItemModel>) {
        // Items are appended, and the page count is set to the size of this batch.
        tutorialItems.addAll(items)
        itemCount.value = items.size
        updateLastPageFlag()
        updateCurrentItem()
    }

    companion object {

    }
}
