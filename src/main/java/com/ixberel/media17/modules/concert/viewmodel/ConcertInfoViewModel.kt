/*
 * Fetches a room's concert reminder info from the repository and turns the outcome into events the
 * UI can observe. fetchConcertReminderInfo runs its request through launchNetworkRequest, which
 * passes the block to this instance's NetworkLoadingImpl via launchWithLoading. A success carrying
 * data feeds reminderInfo; any error may also raise a region-forbid or network-unavailable event,
 * and always raises dismissEvent. Observers reach each event through its getter.
 */
package com.ixberel.media17.modules.concert.viewmodel

import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoadingImpl
import com.ixberel.media17.modules.concert.model.ConcertReminderInfoModel
import com.ixberel.media17.modules.concert.repository.IConcertInfoRepository

class ConcertInfoViewModel(private val concertInfoRepository: IConcertInfoRepository
                           ) : ViewModel() {

    private val networkLoading = NetworkLoadingImpl()

    private val regionForbidEvent = SingleEventLiveData<Unit>()

    private val reminderInfo = SingleEventLiveData<ConcertReminderInfoModel>()

    private val networkUnavailableEvent = SingleEventLiveData<Boolean>()

    private val dismissEvent = SingleEventLiveData<Boolean>()


    fun fetchConcertReminderInfo (roomID: String) {
        launchNetworkRequest {
            val result = concertInfoRepository.getConcertInfo(roomID)
            when (result) {
                is RepoResult.Success -> {
                    // A success with null data posts nothing, not even a dismiss, so the reminder
                    // stays as it is.
                    result.data?.let {
                        reminderInfo.postValue(it)
                    }
                }

                is RepoResult.Error -> {
                    // Matching is exact string equality on the error text; an error matching
                    // neither string only triggers the dismiss below.
                    when(result.error) {
                        //user is region forbid
                        "concert_mode_region_forbid" -> {
                            regionForbidEvent.postValue(Unit)
                        }

                        "Show network unavailable toast" -> {
                            networkUnavailableEvent.postValue(true)
                        }

                    }
                    // every error closes the reminder
                    dismissEvent.postValue(true)
                }
            }

            // The block must return the RepoResult, because launchWithLoading takes a suspend
            // block typed to return RepoResult<T>.
            result
        }
    }

    fun getDismissEvent(): SingleEventLiveData<Boolean> {
        return dismissEvent
    }

    fun getReminderInfo(): SingleEventLiveData<ConcertReminderInfoModel> {
        return reminderInfo
    }

    fun getNetworkUnavailableEvent(): SingleEventLiveData<Boolean> {
        return networkUnavailableEvent
    }

    fun getRegionForbidEvent(): SingleEventLiveData<Unit> {
        return regionForbidEvent
    }

    /**
     * Declared as a ViewModel extension, yet it always uses this class's own networkLoading
     * instance.
     */
    fun <T> ViewModel.launchNetworkRequest(block: suspend () -> RepoResult<T>) {
        with(networkLoading) { launchWithLoading(block) }
    }

}
