/*
 * Records an archive animation through the repository and reports the outcome of each attempt on
 * result. Failed calls are retried after one second. All calls share a single retryCount, and any
 * success refills it to RETRY_MAX_COUNT, so overlapping failing calls draw on one budget.
 */
package com.ixberel.media17.modules.archive.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.base.extension.request
import com.ixberel.media17.modules.archive.repository.IRecordAnimationForArchiveRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RecordAnimationForArchiveViewModel(private val repository: IRecordAnimationForArchiveRepository) :
        ViewModel() {

    private val mutableResult = MutableLiveData<Boolean>()
    val result: LiveData<Boolean> = mutableResult
    /**
     * Five failures in a row give five delayed retries. If the sixth attempt also fails,
     * retryCount is 0 and the chain stops after six attempts and six false results.
     */
    private var retryCount = RETRY_MAX_COUNT
    companion object {
        const val RETRY_MAX_COUNT = 5
        const val ONE_SECOND_MILLISECOND = 1000L
    }

    fun recordAnimation(animationId: Int,
                        startTime: Long,
                        animationTypeMsgType: ArchiveApiService.MsgType) {

        request(
                { repository.recordAnimation(animationId, startTime, animationTypeMsgType.value) },
                {
                    mutableResult.value = true
                    retryCount = RETRY_MAX_COUNT
                    ArchiveApiService.MsgType.MsgTypeBonusBox.value
                },
                {
                    // false is posted on every failed attempt, even one that will be retried, so
                    // observers may see false before a later true.
                    mutableResult.value = false
                    // While attempts remain, retry the call once more after a short delay
                    if (retryCount > 0) {
                        retryCount--
                        viewModelScope.launch {
                            delay(ONE_SECOND_MILLISECOND)
                            recordAnimation(animationId,
                                    startTime,
                                    animationTypeMsgType)
                        }
                    }
                    LogDog.warn("recordAnimation api failed, exception : $it")
                })
    }
}
