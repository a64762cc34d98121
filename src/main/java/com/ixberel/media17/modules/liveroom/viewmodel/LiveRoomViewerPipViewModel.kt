/*
 * Holds picture-in-picture state for a live-room viewer as observable LiveData: whether PiP is
 * active, the aspect ratio for the PiP window, and the last PiP event. dispatchPipEvent logs each
 * event's keyword and prefix through GenericLogEventUtils, then publishes the event.
 * onVideoSizeChanged filters incoming video sizes and publishes a new ratio only when it is in
 * range and differs from the current one. Every update goes through postValue.
 */
package com.ixberel.media17.modules.liveroom.viewmodel

import android.util.Rational
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import org.koin.core.component.KoinComponent

class LiveRoomViewerPipViewModel : BaseViewModel(), LifecycleObserver, KoinComponent {

    // 是否為 PiP 狀態
    private val pipActive = SingleEventLiveData(false)
    val pipActiveData: LiveData<Boolean> get() = pipActive

    // PiP Aspect Ratio (用於設定畫中畫寬高)
    private val aspectRatio = SingleEventLiveData<Rational>(Rational(9, 16))
    val aspectRatioData: LiveData<Rational> get() = aspectRatio

    private val pipEvent = SingleEventLiveData<PipEvent>()

    /** 實際上收到的 pip event 紀錄資料 **/
    val pipEventData: LiveData<PipEvent> get() = pipEvent

    /**
     * Only EnterPip carries a component id, which is attached to the log tag under the PLAY_MODE
     * component type; the other subtypes log keyword and prefix alone. The log is sent before the
     * event is posted, and the event is posted even when no keyword was found.
     */
    fun dispatchPipEvent(type: PipEvent) {
        val keyword: String?
        val prefix: String?
        val componentId: String?
        when (type) {
            is PipEvent.EnterPip -> {
                keyword = type.keyword
                prefix = type.prefix
                componentId = type.componentId
            }

            is PipEvent.ReturnFromPip -> {
                keyword = type.keyword
                prefix = type.prefix
                componentId = null
            }

            is PipEvent.ClosePipWithoutReturn -> {
                keyword = type.keyword
                prefix = type.prefix
                componentId = null
            }

            is PipEvent.ReturnFromBackground -> {
                keyword = type.keyword
                prefix = type.prefix
                componentId = null
            }

            is PipEvent.AutoPlayNext -> {
                keyword = type.keyword
                prefix = type.prefix
                componentId = null
            }

            else -> {
                keyword = null
                prefix = null
                componentId = null
            }
        }

        keyword?.let {
            GenericLogEventUtils.sendEvent(
                GenericLogEventTag.TagBuilder(it)
                    .prefix(prefix)
                    .keyword(it)
                    .also { tag ->
                        if (componentId != null) {
                            tag.component(ComponentType.PLAY_MODE.value, componentId)
                        }
                    }
                    .build()
            )
        }

        pipEvent.postValue(type)
    }

    fun setPipActive(active: Boolean) {
        pipActive.postValue(active)
    }

    /**
     * Example: 1920x1080 gives about 1.778, inside the allowed range, so it is posted unless the
     * current ratio has the same float value; 3000x1000 gives 3.0, above 2.39, and is ignored,
     * keeping the previous ratio. A zero height yields a non-finite float outside the range, so
     * nothing changes.
     */
    fun onVideoSizeChanged(w: Int, h: Int) {
        val ratio = Rational(w, h)
        // Compares as floats, so 18:32 counts as equal to the current 9:16 and returns early.
        if (ratio.toFloat() == aspectRatio.value?.toFloat()) return

        // 有設定允許的影像比例才動態更新
        val matchedRatio = if (ratio.toFloat() in PIP_MIN_ASPECT_RATIO..PIP_MAX_ASPECT_RATIO) {
            ratio
        } else {
            null
        }

        matchedRatio?.let {
            val newRatio = if (aspectRatio.value == it) null else it
            newRatio?.let { validRatio ->
                // update ratio for updating PiP layout ratio
                aspectRatio.postValue(validRatio)
            }
        }
    }

    companion object {
        /**
         * Inclusive bounds on width divided by height; sizes outside them keep the last accepted
         * ratio.
         */
        private const val PIP_MIN_ASPECT_RATIO = 0.41841f
        private const val PIP_MAX_ASPECT_RATIO = 2.39f
    }

    /**
     * Each subtype carries the log prefix and keyword that dispatchPipEvent sends.
     */
    sealed class PipEvent {
        data class AutoPlayNext(
            val prefix: String,
            val keyword: String,
        ) : PipEvent()

        data class ReturnFromBackground(
            val prefix: String,
            val keyword: String,
        ) : PipEvent()

        data class ReturnFromPip(
            val prefix: String,
            val keyword: String,
        ) : PipEvent()

        data class ClosePipWithoutReturn(
            val prefix: String,
            val keyword: String,
        ) : PipEvent()

        data class EnterPip(
            val prefix: String,
            val keyword: String,
            val componentId: String
        ) : PipEvent()

    }
}
