/*
 * Keeps a viewer's private-message state and turns it into events for the interaction UI. Live
 * messages feed voiceMessageLiveData. updateViewerInfo stores the viewer model, chooses enabled or
 * disabled, and may set awaitingNotify. A later onPmNotify with non-empty text then completes a
 * pending enable and posts that text. Until a non-null model is stored, onPmNotify does nothing.
 */
package com.ixberel.media17.modules.live.component.privatemessage

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.VoiceMessage
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel.Status
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 私訊元件的 ViewModel。
 *
 * 負責：
 * - 監聽即時訊息流中的 [VoiceMessage]，推送語音訊息
 * - 維護觀眾私訊狀態（開啟/關閉/封鎖），推送對應 SingleEvent
 * - 提供 [pmEnabledEvent] / [pmDisabledEvent] SingleEvent LiveData
 */
class PrivateMessageViewModel : BaseComponentViewModel(), IPrivateMessageViewModel {

    // 私訊啟用/關閉事件（SingleEvent）
    val pmEnabledEvent = SingleEventLiveData<Unit>()
    val pmDisabledEvent = SingleEventLiveData<Unit>()
    val closeEvent = SingleEventLiveData<Unit>()

    // 觀看者私訊狀態資訊
    private val viewerInfoLiveData = MutableLiveData<PrivateMessageViewerInfoModel>()
    /**
     * Read-only view of the latest model given to updateViewerInfo.
     */
    val viewerInfo: LiveData<PrivateMessageViewerInfoModel> = viewerInfoLiveData

    // 私訊通知文字
    val notifyTextEvent = SingleEventLiveData<String>()

    // 等待通知後才開啟私訊時推送的通知文字
    val pmNotifyEvent = SingleEventLiveData<String>()
    /**
     * True while an enable is pending on notify text; onPmNotify clears it once it succeeds.
     */
    private var awaitingNotify = false
    // 語音訊息
    val voiceMessageLiveData = MutableLiveData<VoiceMessage>()
    /**
     * Set true when messaging counts as enabled and false when disabled, by updateViewerInfo and
     * onPmNotify.
     */
    private var pmActive = false


    /**
     * The base handling runs first. Each call launches another collector in viewModelScope, which
     * stops when the ViewModel is cleared. postValue allows collection off the main thread, but
     * quick successive messages may reach observers only as the latest one.
     */
    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)
        liveMessageFlow
            .onEach {
                if (it is VoiceMessage) voiceMessageLiveData.postValue(it)
            }
            .launchIn(viewModelScope)
    }

    /** 更新觀眾私訊狀態，決定啟用/關閉 */
    fun updateViewerInfo(model: PrivateMessageViewerInfoModel?) {
        // The value is assigned synchronously, so this must run on the main thread; a null model
        // clears viewerInfo and leaves both flags as they were.
        this.viewerInfoLiveData.value = model
        val viewerInfo = viewerInfoLiveData.value
        if (viewerInfo != null) {
            // For example, NORMAL with enable true and empty pmNotif gives pmActive true and
            // awaitingNotify true. BLOCK with enable true and pmThreshold 5 gives pmActive false
            // and awaitingNotify true. GENERAL with enable false gives awaitingNotify false.
            when {
                viewerInfo.pmStatus == Status.NORMAL && viewerInfo.enable -> {
                    // NORMAL 狀態且已啟用，無通知文字時等待通知
                    awaitingNotify = TextUtils.isEmpty(viewerInfo.pmNotif)
                    pmActive = true
                    pmEnabledEvent.clearValue()
                }

                viewerInfo.pmStatus == Status.GENERAL && viewerInfo.enable -> {
                    // GENERAL 狀態且已啟用
                    awaitingNotify = false
                    pmActive = true
                    pmEnabledEvent.clearValue()
                }

                else -> {
                    // 其他狀態：私訊未啟用
                    awaitingNotify = viewerInfo.enable && viewerInfo.pmThreshold > 0
                    pmActive = false
                    pmDisabledEvent.clearValue()
                }
            }
        }
    }

    /** 處理私訊通知文字 */
    fun onPmNotify(pmNotify: String) {
        val viewerInfo = viewerInfoLiveData.value
        if (viewerInfo != null) {
            notifyTextEvent.postValue(pmNotify)
            // Continuing the NORMAL example, onPmNotify("hi") clears awaitingNotify and posts "hi"
            // to pmNotifyEvent; a BLOCK status never passes here, even with awaitingNotify set.
            if (awaitingNotify && !TextUtils.isEmpty(pmNotify) && viewerInfo.enable
                && viewerInfo.pmStatus != Status.BLOCK
            ) {
                awaitingNotify = false
                pmActive = true

                pmEnabledEvent.clearValue()
                pmNotifyEvent.postValue(pmNotify)
            }
        }
    }

    // Receivers the viewer has sent a gift to in this room.
    private val giftedReceiverIds = mutableSetOf<String>()

    /**
     * The set collapses repeated sends to the same receiver into one entry.
     */
    fun markGiftSent(receiverId: String) {
        giftedReceiverIds.add(receiverId)
    }

    fun onPmClosed() {
        closeEvent.clearValue()
    }

    // Names the interaction fragment observes
    fun showMenuLiveData(): LiveData<Unit> = pmEnabledEvent
    fun hideMenuLiveData(): LiveData<Unit> = pmDisabledEvent
    /**
     * Returns closeEvent, the same object onPmClosed acts on.
     */
    fun openPrivateMessageLiveData(): LiveData<Unit> = closeEvent
    fun privateMessageNotifLiveData(): LiveData<String> = pmNotifyEvent
}
