/*
 * Fetches a user's profile on request and publishes it once through userLiveData for the guardian
 * screen's observers.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GuardianViewModel(private val context: Context):ViewModel() {
    private val userLiveEvent = SingleEventLiveData<UserModel>()

    val userLiveData: LiveData<UserModel> = userLiveEvent

    private val liveModelEvent = SingleEventLiveData<LiveModel>()
    val liveModelData: LiveData<LiveModel> = liveModelEvent


    private val commentEvent = SingleEventLiveData<LiveCommentPubnub>()
    private val commentData : LiveData<LiveCommentPubnub> = commentEvent

    /**
     * The request is started on the IO dispatcher inside viewModelScope, so the launch is dropped
     * if the view model is cleared first. postValue lets the callback deliver from any thread.
     */
    fun openUserDialog(userID : String) {
        viewModelScope.launch(Dispatchers.IO){
            ApiClient.getInstance().getUserInfoOffline(userID, object : ResponseCallback<UserModel>{
                override fun onSuccess(data: UserModel?) {
                    // A null body posts nothing, so observers get an event only when real user
                    // data arrives.
                    data?.let { userData ->
                        userLiveEvent.postValue(userData)
                    }
                }

                // On failure nothing is posted, so observers receive no event for this request.
                override fun onFailure(responseError: ResponseError) {
                }
            })
        }
    }

}
