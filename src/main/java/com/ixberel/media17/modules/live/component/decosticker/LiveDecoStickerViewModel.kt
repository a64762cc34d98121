/*
 * Keeps the current deco sticker list and replaces it on each update. After an update it posts
 * either an update or an empty signal, which the component view observes. Updates come from the
 * component's observers and from LaborRewardRankUp live messages. Signals use postValue, so
 * updates can come from any thread.
 */
package com.ixberel.media17.modules.live.component.decosticker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.decosticker.model.DecoStickerModel
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.liveroom.model.dto.LaborRewardRankUp
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LiveDecoStickerViewModel constructor(
    private val repository: LiveDecoStickerRepository
) : BaseComponentViewModel() {

    private val pendingUpdate = MutableLiveData<Unit>()
    private val pendingClear = MutableLiveData<Unit>()
    private val count = MutableLiveData<Int>()
    private val removalSignal = MutableLiveData<Unit>()
    private val stickersUpdated = MutableLiveData<Unit>()
    private val emptyState = MutableLiveData<Unit>()

    private val stickersUpdatedData: LiveData<Unit> get() = stickersUpdated
    private val emptyStateData: LiveData<Unit> get() = emptyState

    /**
     * Read once at construction; if false, every update is ignored for the life of this view
     * model.
     */
    private var decoStickerEnabled: Boolean =
        AppLogic.getInstance()
            .isFeatureEnabled(FeatureModel.FeatureType.DECO_STICKER)

    private val decoStickers = mutableListOf<DecoStickerModel>()


    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)

        // Each LaborRewardRankUp that carries a sticker replaces the whole list with that single
        // sticker. Collection stops when viewModelScope is cancelled.
        liveMessageFlow.onEach { liveMessage ->
            LogDog.instance.info("instream received message=$liveMessage")

            when (liveMessage) {
                is LaborRewardRankUp -> {
                    liveMessage.laborRewardRankUpModel.decoSticker?.let {
                        updateDecoStickers(listOf(it))
                    }
                }
                else -> Unit
            }

        }.launchIn(viewModelScope)
    }

    /**
     * Returns the backing list itself, so the caller sees later clears and additions.
     */
    fun getDecoStickers() = decoStickers


    fun getStickersUpdated() = stickersUpdatedData

    fun getEmptyState() = emptyStateData

    fun updateDecoStickers(updatedDecoStickers: List<DecoStickerModel>?) {

        if (!decoStickerEnabled)
            return

        try {
            // Cleared before the input is checked, so null or empty input drops earlier stickers.
            // For example, three stickers followed by null leaves an empty list and posts the
            // empty signal.
            decoStickers.clear()

            if (updatedDecoStickers == null || ArrayUtils.isEmpty(updatedDecoStickers))
                // Observers only react to a value arriving. Several posts before the main thread
                // runs are delivered as one.
                emptyState.postValue(null)
            else {
                decoStickers.addAll(updatedDecoStickers)

                // draw stickers
                stickersUpdated.postValue(null)
            }

        } catch (exception: Exception) {
            // The exception is logged and swallowed, and the list may stay cleared.
            LogDog.instance.logThrowable(exception)
            Logs.e(exception)
        }
    }

    companion object {}
}
