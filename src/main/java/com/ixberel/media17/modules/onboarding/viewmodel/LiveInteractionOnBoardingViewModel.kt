/*
 * Holds the state for a live-interaction onboarding screen: gift models from the repository, an
 * icon URL, and Boolean event streams that the view posts to and observes. fetchBaggagesGift posts
 * the gift models before the loaded flag, so an observer of baggageLoadedEvent can read them from
 * baggageLiveData. The remaining methods forward a value into the matching stream.
 */
package com.ixberel.media17.modules.onboarding.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.modules.onboarding.repository.OnBoardingRepository
import kotlinx.coroutines.launch

/**
 * 導覽畫面(直播互動相關)
 * Api對接方式
 */
class LiveInteractionOnBoardingViewModel(val onBoardingRepository: OnBoardingRepository) : ViewModel() {

    /**
     * 取得禮物icon
     */
    fun fetchBaggagesGift(){
        viewModelScope.launch {
            val list = onBoardingRepository.syncBaggageGifts()
            // The result is posted as returned, with no check for empty or missing gifts, and the
            // loaded flag is set to true regardless.
            baggageData.postValue(list)
            // 確認資料拿好了
            baggageLoadedEvent.postValue(true)
        }
    }


    // 將[直播互動]reset事件清除
    fun clearResetEvent(){
        // This class only clears resetEvent and never posts to it.
        resetEvent.clearValue()
    }

    // 將[直播互動]列為事件
    fun postInteraction(signal : Boolean){
        interactionEvent.postValue(signal)
    }

    fun setIconUrl( iconUrl : String){
        // postValue lets callers on any thread set the URL, and observers receive it on the main
        // thread.
        this.iconUrl.postValue(iconUrl)
    }

    fun postSecondary(signal : Boolean){
        secondaryEvent.postValue(signal)
    }

    fun postTertiary(signal : Boolean){
        tertiaryEvent.postValue(signal)
    }

    private val iconUrl : MutableLiveData<String> = MutableLiveData<String>()
    val iconUrlLiveData : LiveData<String>
        get() = iconUrl

    // 直播互動事件
    val interactionEvent : SingleEventLiveData<Boolean> = SingleEventLiveData<Boolean>(false)

    // 禮物圖片是否有成功取得訊號
    val baggageLoadedEvent : SingleEventLiveData<Boolean> = SingleEventLiveData<Boolean>(false)

    val secondaryEvent : SingleEventLiveData<Boolean> = SingleEventLiveData<Boolean>(false)

    val tertiaryEvent : SingleEventLiveData<Boolean> = SingleEventLiveData<Boolean>(false)

    // 直播互動 reset事件
    val resetEvent : SingleEventLiveData<Boolean> = SingleEventLiveData<Boolean>(false)

    // 該頁溶解事件 (關閉頁面)
    val dismissEvent : SingleEventLiveData<Boolean> = SingleEventLiveData<Boolean>(false)


    /**
     * Exposed read-only through baggageLiveData, so only fetchBaggagesGift writes it.
     */
    private val baggageData = MutableLiveData<BaggageModels>()
    val baggageLiveData : LiveData<BaggageModels>
        get() = baggageData
}
