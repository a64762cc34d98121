/*
 * Drives the hand-gesture gift hint through one shared status model. onShowGestureHint clears the
 * per-gift status, records the gift's id, token and gesture, emits the gesture, and starts two
 * coroutines: one waits five seconds, then checks once a second for gesture detection and emits
 * hintShown; the other emits the elapsed fraction of the gift's duration every 200 ms.
 * updateStatus raises status flags as the effect pipeline reports them. clearGestureHint logs a
 * trigger-status event built from that model, clears the gesture event and cancels both jobs. Both
 * hint methods act only when the gift carries a known gesture type.
 */
package com.ixberel.media17.modules.livebroadcast.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.LiveStickersModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.model.GestureTriggerErrorType
import com.ixberel.media17.modules.livebroadcast.model.VisualEffectStatusModel
import com.ixberel.media17.modules.livebroadcast.model.VisualEffectStatusType
import com.ixberel.media17.modules.livebroadcast.utils.GestureType
import com.ixberel.media17.modules.logevent.interfaces.ComponentType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GiftViewModel : ViewModel() {

    companion object {
        private const val TOAST_DURATION = 5_000L //ms
        private const val PROGRESS_LOOP_DURATION = 200L
    }

    private var hintJob: Job? = null
    private var progressJob: Job? = null
    private val gestureLiveEvent = SingleEventLiveData<GestureType>()
    val gestureLiveData: LiveData<GestureType> = gestureLiveEvent

    private val hintShownEvent = SingleEventLiveData<Unit>()
    val hintShownLiveData: LiveData<Unit> = hintShownEvent

    private val progressEvent = SingleEventLiveData<Float>()
    val progressLiveData: LiveData<Float> = progressEvent

    private val statusModel = VisualEffectStatusModel()

    /**
     * Checks run in a fixed order and the first failing step wins; for example, with a valid
     * license, the face model added and the hand model missing, the result is
     * ADD_HAND_MODEL_FAILED whatever the detection flags say. NONE is returned only when all five
     * flags are true.
     */
    private fun getTriggerErrorValue(model: VisualEffectStatusModel): Int {
        return when {
            !model.isLicenseValid -> GestureTriggerErrorType.LICENSE_INVALID
            !model.isAddFaceModel -> GestureTriggerErrorType.ADD_FACE_MODEL_FAILED
            !model.isAddHandModel -> GestureTriggerErrorType.ADD_HAND_MODEL_FAILED
            !model.isDetectHand -> GestureTriggerErrorType.DETECT_HAND_FAILED
            !model.isDetectGesture -> GestureTriggerErrorType.DETECT_GESTURE_FAILED
            else -> GestureTriggerErrorType.NONE
        }.value
    }


    private fun findGestureType(model: LiveStickersModel): GestureType {
        return model.liveGiftsModel?.giftInfo?.handGestureType ?: GestureType.UNKNOWN
    }

    private fun getGiftId(model: LiveStickersModel): String? {
        return model.liveGiftsModel?.giftInfo?.giftID
    }

    private fun getGiftToken(model: LiveStickersModel): Long? {
        return model.liveGiftsModel?.giftToken
    }

    /**
     * Clears only the per-gift fields; the license and model-load flags are left as updateStatus
     * set them.
     */
    private fun resetStatus() {
        statusModel.isDetectHand = false
        statusModel.isDetectGesture = false
        statusModel.giftId = null
        statusModel.giftToken = null
        statusModel.gestureType = GestureType.UNKNOWN
    }

    /**
     * The component value joins giftId, gesture type, error value and giftToken with commas; a
     * null id or token appears as the text "null".
     */
    private fun logTriggerStatus() {
        val componentName = ComponentType.GESTURE_GIFT_TRIGGER_STATUS.typeName
        val componentValue = statusModel.run {
            "$giftId,${gestureType.type},${getTriggerErrorValue(this)},$giftToken"
        }

        val builder = GenericLogEventTag.TagBuilder("trace_handgesture.filtergift.trigger.status")
            .prefix("none")
            .keyword("17c1d616-1e14-4eee-baf3-f2183bc0b170")
            .component(componentName, componentValue)
        GenericLogEventUtils.logTag(builder.build())
    }

    fun isDetectGesture(): Boolean {
        return statusModel.isDetectGesture
    }

    fun clearGestureHint(model: LiveStickersModel) {
        val gestureType = findGestureType(model)
        if (gestureType != GestureType.UNKNOWN) {
            logTriggerStatus()
            // Emits null so observers see the gesture cleared before the jobs are cancelled.
            gestureLiveEvent.value = null
            progressJob?.cancel()
            progressJob = null
            hintJob?.cancel()
            hintJob = null
        }
    }

    fun onShowGestureHint(model: LiveStickersModel) {
        // The status is cleared even when the new gift has no known gesture, so a stale detection
        // flag never carries over.
        resetStatus()

        val gestureType = findGestureType(model)
        if (gestureType != GestureType.UNKNOWN) {
            statusModel.giftId = getGiftId(model)
            statusModel.giftToken = getGiftToken(model)
            statusModel.gestureType = gestureType
            gestureLiveEvent.value = gestureType

            hintJob?.cancel()
            // Any earlier hint job is cancelled first. After the 5 s delay the loop reads the flag
            // every second and ends right after the first true read, so hintShown is posted once.
            // If detection never arrives, it runs until clearGestureHint, the next call here, or
            // viewModelScope cancels it.
            hintJob = viewModelScope.launch {
                var isDetectGesture = false
                delay(TOAST_DURATION)
                while (!isDetectGesture) {
                    isDetectGesture = this@GiftViewModel.isDetectGesture()
                    if (isDetectGesture) {
                        hintShownEvent.postValue(Unit)
                    }
                    delay(1_000L)
                }
            }

            progressJob?.cancel()
            // Timing runs on IO, but each tick starts a Main coroutine because LiveData.value may
            // only be set on the main thread.
            progressJob = viewModelScope.launch(Dispatchers.IO) {
                val startTime = System.currentTimeMillis()
                // The !! holds here, because findGestureType returns UNKNOWN whenever
                // liveGiftsModel is null. A missing durationMs defaults to 20000 ms; with that
                // default, a tick at 5000 ms elapsed emits 0.25. A duration of 0 skips the loop
                // and emits nothing.
                val duration = model.liveGiftsModel!!.giftInfo?.durationMs ?: 20000
                while (System.currentTimeMillis() - startTime < duration) {
                    val progress = (System.currentTimeMillis() - startTime).toFloat() / duration
                    viewModelScope.launch(Dispatchers.Main) {
                        progressEvent.value = progress
                    }
                    delay(PROGRESS_LOOP_DURATION)
                }
            }
        }
    }

    /**
     * Flags are only ever set true here; the two detection flags go back to false only through
     * resetStatus. Other status types are ignored.
     */
    fun updateStatus(status: VisualEffectStatusType) {
        when (status) {
            VisualEffectStatusType.LICENSE_VALID -> {
                statusModel.isLicenseValid = true
            }

            VisualEffectStatusType.ADD_FACE_MODEL -> {
                statusModel.isAddFaceModel = true
            }

            VisualEffectStatusType.ADD_HAND_MODEL -> {
                statusModel.isAddHandModel = true
            }

            VisualEffectStatusType.DETECT_HAND -> {
                statusModel.isDetectHand = true
            }

            VisualEffectStatusType.DETECT_GESTURE -> {
                statusModel.isDetectGesture = true
            }

            else -> {}
        }
    }
}
