/*
 * Loads the current user's pending follow requests from FollowRepo and publishes them on
 * requestList, or signals the emptyLiveData stream when there are none. requestUserList holds the
 * last loaded list and is shared by the fetch and by accept/reject. Accept and reject call the
 * repo and, only on success, remove that user locally and then re-publish the list or signal
 * empty. getFollowRequests needs to run first, because removal works on whatever it loaded.
 */
package com.ixberel.media17.modules.friendrequest

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.extension.getDataOrNull
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.follow.model.FollowRequest
import com.ixberel.media17.modules.followcore.api.FollowRepo
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.launch

class FriendRequestViewModel(private val followRepo: FollowRepo) : ViewModel() {
    private val _requestList = SingleEventLiveData<List<UserModel>>()
    val requestList: LiveData<List<UserModel>> = _requestList
    private val _emptyLiveData = SingleEventLiveData<Unit>()
    val emptyLiveData: LiveData<Unit> = _emptyLiveData
    /**
     * Backing list that is filled by getFollowRequests and trimmed by removeUserAndUpdateList.
     */
    private val requestUserList = ArrayList<UserModel>()
    fun getFollowRequests() {
        viewModelScope.launch {
            val userId = Setting.getInstance().getUserId()
            val apiResult = followRepo.getFollowRequestListByUserId(
                userId, "", 100
            )
            val data = apiResult.getDataOrNull<FollowRequest>()
            // A null payload takes the empty path without clearing requestUserList, so earlier
            // entries stay there for later removals.
            if (data == null) {
                _emptyLiveData.clearValue()
                return@launch
            }
            if (data.requestUserModelList.isEmpty()) {
                _emptyLiveData.clearValue()
                return@launch
            }
            // Clearing before adding makes a refresh replace the list rather than append
            // duplicates.
            requestUserList.clear()
            requestUserList.addAll(data.requestUserModelList)
            _requestList.postValue(requestUserList)
        }
    }

    private fun removeUserAndUpdateList(userId: String) {
        // Removes every entry whose userID matches. For example, removing one user from three
        // posts a list of two, and removing the last one takes the empty path instead. With no
        // match, the unchanged list is posted again.
        requestUserList.removeIf { it.userID == userId }
        if (requestUserList.isEmpty()) {
            _emptyLiveData.clearValue()
        } else {
            _requestList.postValue(requestUserList)
        }
    }

    fun acceptFollowRequest(userId: String) {
        viewModelScope.launch {
            val apiResult = followRepo.acceptFollowRequest(userId)
            // Only Success changes local state, so a failed accept leaves the user listed.
            when (apiResult) {
                is ApiResult.Success -> removeUserAndUpdateList(userId)
                is ApiResult.Failure -> {}
            }
        }
    }

    /**
     * Mirrors acceptFollowRequest and ends in the same removal helper on success.
     */
    fun rejectFollowRequest(userId: String) {
        viewModelScope.launch {
            val apiResult = followRepo.rejectFollowRequest(userId)
            when (apiResult) {
                is ApiResult.Success -> removeUserAndUpdateList(userId)
                is ApiResult.Failure -> {}
            }
        }
    }
}
