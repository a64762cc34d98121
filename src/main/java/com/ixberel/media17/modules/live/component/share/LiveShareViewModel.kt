/*
 * Keeps share state for a live component. At creation it reads the user's share button text and
 * delay from Setting. When the delay is positive and the text is non-empty, a coroutine in
 * viewModelScope waits that many seconds on Dispatchers.Default and then posts the text to
 * shareHintText. Two single-event LiveData streams carry hint and click events, and the fire
 * methods only call clearValue on them.
 */
package com.ixberel.media17.modules.live.component.share

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LiveShareViewModel : BaseComponentViewModel(),IShareViewModel{
    /**
     * Read once, when the view model is constructed; later setting changes are not picked up.
     */
    private val shareButtonText: String = Setting.userSetting.shareButtonText
    private val shareButtonDelay: Int = Setting.userSetting.shareButtonDelay

    val shareClickEvent = SingleEventLiveData<Unit>()

    // 分享提示文字
    val shareHintText: MutableLiveData<String> = MutableLiveData()
    val shareHintEvent = SingleEventLiveData<Unit>()//提示


    init {
        // For example, a delay of 0 or an empty text skips the timer, so shareHintText stays
        // unset.
        if(shareButtonDelay > 0 && !shareButtonText.isNullOrEmpty()) {
            startShareButtonTimer(shareButtonText, shareButtonDelay)
        }
    }


    fun fireShareHint() {
        shareHintEvent.clearValue()
    }

    fun fireShareClick() {

        shareClickEvent.clearValue()
    }

    fun startShareButtonTimer(shareText : String?, delaySeconds : Int) {
        if(delaySeconds > 0) {
            viewModelScope.launch {
                withContext(Dispatchers.Default) {
                    // Multiplying by 1000L keeps the milliseconds in Long, so large second counts
                    // do not overflow Int; for example, 5 gives 5000 ms.
                    delay(delaySeconds * 1000L)
                    // postValue is used because this runs off the main thread; if the scope is
                    // cancelled during the delay, nothing is posted.
                    shareHintText.postValue(shareText)
                }
            }
        }
    }

    /** The hint text is set to [shareText] once [seconds] have passed (null clears it). */
    fun startShareHintTimer(shareText: String?, seconds: Long) = startShareButtonTimer(shareText, seconds.toInt())
}
