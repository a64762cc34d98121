/*
 * Fetches and saves a non-realtime gift setting through the repository on the IO dispatcher and
 * publishes each outcome as LiveData. A fetch posts a success flag paired with the response body,
 * while a save posts only a success flag. Loading-state members come by delegation to
 * NetworkLoadingImpl.
 */
package com.ixberel.media17.modules.nonrealtimegift.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.base.extension.request
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoading
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoadingImpl
import com.ixberel.media17.modules.nonrealtimegift.model.NonRealtimeGiftSettingResponse
import com.ixberel.media17.modules.nonrealtimegift.repository.INonRealTimeGiftSettingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NonRealtimeGiftViewModel constructor(
    private val repository: INonRealTimeGiftSettingRepository
) : BaseViewModel(), NetworkLoading by NetworkLoadingImpl() {

    private val _saveResult = MutableLiveData<Boolean>()
    val saveResult: LiveData<Boolean>
        get() = _saveResult

    /**
     * The first value tells whether the fetch succeeded; the second is the response body, or null
     * on error.
     */
    private val _settingResult = MutableLiveData<Pair<Boolean, NonRealtimeGiftSettingResponse?>>()
    val settingResult: LiveData<Pair<Boolean, NonRealtimeGiftSettingResponse?>>
        get() = _settingResult

    fun getSetting() {
        // Results go out through postValue because this block runs off the main thread, where
        // setValue would throw.
        viewModelScope.launch(Dispatchers.IO) {
            request(
                { repository.fetchNonRealtimeGiftSetting() },
                onSuccess = {
                    _settingResult.postValue(Pair(true, it.body()))
                },
                onError = {
                    _settingResult.postValue(Pair(false, null))
                }
            )
        }
    }

    /**
     * Each call starts its own request, so overlapping saves each post a result.
     */
    fun saveSetting(isOpen: Boolean, thanksNote: String) {
        viewModelScope.launch(Dispatchers.IO) {
            request(
                { repository.updateNonRealtimeGiftSetting(isOpen, thanksNote) },
                onSuccess = {
                    _saveResult.postValue(true)
                },
                onError = {
                    _saveResult.postValue(false)
                }
            )
        }
    }
}
