/*
 * Loads invite records page by page for one status and publishes them through one-shot LiveData.
 * loadMore skips if a load is running or there is no next cursor; otherwise it appends a
 * placeholder row, posts the list, and calls loadRecordList. loadRecordList fetches on the IO
 * dispatcher, drops the placeholder, appends the new page and posts a copy, or posts empty or
 * error events instead.
 */
package com.ixberel.media17.modules.referral.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.referral.adapter.ReferralInviteRecordType
import com.ixberel.media17.modules.referral.model.ReferralInviteeModel
import com.ixberel.media17.modules.referral.repo.IReferralRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReferralRecordViewModel(private val repository: IReferralRepository) : ViewModel() {

    private val recordList = SingleEventLiveData<ArrayList<ReferralInviteeModel>>()
    private val emptyState = SingleEventLiveData<Unit>()
    private val errorState = SingleEventLiveData<Unit>()
    private val cursorReset = SingleEventLiveData<Unit>()

    val recordListLiveData: LiveData<ArrayList<ReferralInviteeModel>> = recordList
    val emptyLiveData: LiveData<Unit> = emptyState
    val errorLiveData: LiveData<Unit> = errorState
    val cursorResetLiveData: LiveData<Unit> = cursorReset

    private var status = ReferralRecordStatus.PROCESSING
    private var loading = false
    /**
     * The cursor starts equal to initialCursor, so loadMore does nothing until a load returns a
     * non-empty cursor, and the first page must come from loadRecordList.
     */
    private var cursor = ""
    private val initialCursor = ""

    // Placeholder row shown at the end of the list while the next page loads
    private val loadMoreItem = ReferralInviteeModel(null, ReferralInviteRecordType.LOAD_MORE.value)
    private val records = arrayListOf<ReferralInviteeModel>()

    fun loadRecordList() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.getInviteRecordList(cursor, status.value)

            // The placeholder added by loadMore is removed before the new page or error is
            // applied, whatever the result.
            records.remove(loadMoreItem)

            if (result is RepoResult.Success) {
                result.data?.run {
                    // A missing or empty cursor means there are no further pages
                    if (cursor != null) {
                        if (cursor == initialCursor)
                            cursorReset.postValue(Unit)
                        // Inside run, cursor is the response's field, and the view model's own
                        // field is reached through this@ReferralRecordViewModel.
                        this@ReferralRecordViewModel.cursor = cursor!!
                    } else {
                        this@ReferralRecordViewModel.cursor = initialCursor
                        cursorReset.postValue(Unit)
                    }
                    if (userList != null) {
                        if (userList.isEmpty())
                            emptyState.postValue(Unit)
                        else {
                            userList.forEach { record ->
                                records.add(ReferralInviteeModel(record))
                            }
                            // A copy is posted so observers never hold the list that this view
                            // model keeps mutating.
                            recordList.postValue(ArrayList(records))
                        }
                    } else {
                        if (records.isEmpty()) emptyState.postValue(Unit)
                    }
                } ?: run { if (records.isEmpty()) emptyState.postValue(Unit) }
            }

            if (result is RepoResult.Error) {
                // When records are already shown, reposting them removes the placeholder row
                // instead of raising the error event.
                if (records.isEmpty()) errorState.postValue(Unit)
                else recordList.postValue(ArrayList(records))
            }

            // The flag is reset after every outcome so the next loadMore can run.
            loading = false
        }
    }

    fun loadMore() {
        if (!loading && cursor != initialCursor) {
            loading = true
            records.add(loadMoreItem)
            recordList.postValue(ArrayList(records))
            loadRecordList()
        }
    }

    fun setStatus(status: ReferralRecordStatus) {
        // Only the filter used by the next request changes, while cursor and records stay as they
        // are.
        this@ReferralRecordViewModel.status = status
    }

}
