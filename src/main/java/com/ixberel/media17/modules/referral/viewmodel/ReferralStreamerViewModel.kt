/*
 * Fetches referral info from the repository on the IO dispatcher and turns each result into
 * one-shot UI events. On success it first posts either a max-reached or a partial-reward event,
 * chosen by comparing the earned count with the maximum, and then posts the info itself. A failed
 * call, or a success with no data, posts an error event instead. Share text and reset are separate
 * events the UI triggers directly, and referralInfo keeps the last successful payload for
 * synchronous reads.
 */
package com.ixberel.media17.modules.referral.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.referral.model.ReferralInfoModelV2
import com.ixberel.media17.modules.referral.repo.IReferralRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReferralStreamerViewModel(private val repository: IReferralRepository) : ViewModel() {

    private val _shareTextLiveData = SingleEventLiveData<String>()
    val shareTextLiveData: LiveData<String> = _shareTextLiveData

    private val _resetLiveData = SingleEventLiveData<Unit>()
    val resetLiveData: LiveData<Unit> = _resetLiveData

    private val _referralInfoLiveData = SingleEventLiveData<ReferralInfoModelV2>()
    val referralInfoLiveData: LiveData<ReferralInfoModelV2> = _referralInfoLiveData

    private val _errorLiveData = SingleEventLiveData<Unit>()
    val errorLiveData: LiveData<Unit> = _errorLiveData

    private val _maxReachedLiveData = SingleEventLiveData<Unit>()
    val maxReachedLiveData: LiveData<Unit> = _maxReachedLiveData

    private val _partialRewardLiveData = SingleEventLiveData<ReferralInfoModelV2>()
    val partialRewardLiveData: LiveData<ReferralInfoModelV2> = _partialRewardLiveData

    /**
     * Stays null until the first successful fetch. It is assigned before any event is posted, and
     * an error leaves the previous value in place.
     */
    var referralInfo: ReferralInfoModelV2? = null
        private set

    fun postShareText(shareText: String) {
        _shareTextLiveData.postValue(shareText)
    }

    fun postReset() {
        _resetLiveData.clearValue()
    }

    fun fetchReferralInfo() {
        // postValue is used for every event because this coroutine runs on Dispatchers.IO rather
        // than the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = repository.getReferralInfo()) {
                is RepoResult.Success -> {
                    referralInfo = result.data
                    referralInfo?.let { data ->
                        val maxReferral = data.maxBBC?.toInt()
                        val referredCount = data.earnedBBC?.toInt()

                        if (maxReferral == null || referredCount == null) {
                        } else if (referredCount >= maxReferral) {
                            _maxReachedLiveData.postValue(null)
                        } else {
                            _partialRewardLiveData.postValue(data)
                        }
                        // The info event follows the reward decision in every branch, and the
                        // return then skips the error post below.
                        _referralInfoLiveData.postValue(data)
                        return@launch
                    }
                    // Reached only when the repository reported success but the data was null.
                    _errorLiveData.postValue(null)
                }
                is RepoResult.Error -> {
                    _errorLiveData.postValue(null)
                }
            }
        }
    }
}
