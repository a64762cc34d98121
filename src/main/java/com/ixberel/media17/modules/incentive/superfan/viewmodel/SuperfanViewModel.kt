/*
 * Fetches a user's super fan data from the repository and splits each outcome into its own
 * one-shot event stream: the list, an error signal, an empty signal, and the myInfo entry.
 * fetchSuperfan is the only method, and it runs in viewModelScope and branches on the result type.
 */
package com.ixberel.media17.modules.incentive.superfan.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.incentive.superfan.model.EmptySuperfan
import com.ixberel.media17.modules.incentive.superfan.model.Superfan
import com.ixberel.media17.modules.incentive.superfan.model.SuperfanList
import com.ixberel.media17.modules.incentive.superfan.model.SuperfanListError
import com.ixberel.media17.modules.incentive.superfan.repository.ISuperFanRepository
import kotlinx.coroutines.launch

class SuperfanViewModel(
    val repo: ISuperFanRepository
) : ViewModel() {

    private val listEvent = SingleEventLiveData<List<Any>>()
    val listLiveData: LiveData<List<Any>>
        get() = listEvent

    private val emptyEvent = SingleEventLiveData<Unit>()
    val emptyLiveData: LiveData<Unit>
        get() = emptyEvent

    private val errorEvent = SingleEventLiveData<Unit>()
    val errorLiveData: LiveData<Unit>
        get() = errorEvent

    private val myInfoEvent = SingleEventLiveData<Superfan>()
    val myInfoLiveData: LiveData<Superfan>
        get() = myInfoEvent

    /**
     * targetUserId is passed straight to the repository. A null userId returns before any
     * coroutine starts, so no event of any kind is posted.
     */
    fun fetchSuperfan(userId: String?, targetUserId: Int) {
        if (userId == null) return
        viewModelScope.launch {
            when (val result = repo.getSuperfan(userId, targetUserId)) {
                is SuperfanList -> {
                    // The list is posted even when myInfo is null, so list observers never depend
                    // on myInfo being present.
                    listEvent.postValue(result.list)
                    result.myInfo?.let { superfan ->
                        // Only publish own info when it belongs to another user
                        if (userId != superfan.userId) {
                            myInfoEvent.postValue(superfan)
                        }
                    }
                }
                is SuperfanListError -> {
                    errorEvent.clearValue()
                }
                is EmptySuperfan -> {
                    emptyEvent.clearValue()
                }
            }
        }
    }
}
