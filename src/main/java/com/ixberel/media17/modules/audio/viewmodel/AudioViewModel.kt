/*
 * Runs repository calls for background selection and custom background upload, and reports their
 * outcomes through two LiveData event streams. Selection reports true on Success and false on
 * Error. Upload publishes the returned CustomBackgroundResult on Success and logs on Error. Upload
 * runs inside launchWithLoading, delegated to NetworkLoadingImpl, while selection uses a plain
 * viewModelScope launch. Results that are neither Success nor Error post nothing on either stream.
 */
package com.ixberel.media17.modules.audio.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.audio.model.BackgroundURL
import com.ixberel.media17.modules.audio.model.CustomBackgroundResult
import com.ixberel.media17.modules.audio.repository.IAudioRepository
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoading
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoadingImpl
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

class AudioViewModel(
    private val audioRepository: IAudioRepository
): ViewModel(),
    NetworkLoading by NetworkLoadingImpl(){

    private val _backgroundUploadResultEvent = SingleEventLiveData<CustomBackgroundResult>()
    val backgroundResult: LiveData<CustomBackgroundResult> get() = _backgroundUploadResultEvent

    private val _selectedBackgroundUrlEvent = SingleEventLiveData<Boolean>()
    val selectionResult : LiveData<Boolean> get() = _selectedBackgroundUrlEvent

    fun postSelectedBackgroundURL(backgroundId: Int, url: BackgroundURL){
        // Unlike uploadBackground, this call is not wrapped in launchWithLoading, so it hands no
        // result to the shared loading helper.
        viewModelScope.launch {
            val result = audioRepository.postSelectedBackgroundURL(backgroundId, url)
            if(result is RepoResult.Success){
                _selectedBackgroundUrlEvent.postValue(true)
            }else if (result is RepoResult.Error){
                _selectedBackgroundUrlEvent.postValue(false)
            }
        }
    }


    fun uploadBackground(file: MultipartBody.Part) {
        launchWithLoading {
            val result = audioRepository.uploadCustomBackground(file)
            if(result is RepoResult.Success){
                // A Success with null data posts no event, so observers of backgroundResult get no
                // signal in that case.
                result.data?.let {
                    _backgroundUploadResultEvent.postValue(it)
                }
            }else if (result is RepoResult.Error){
                LogDog.info("Background ERROR" + result.error)
            }
            // The repository result is returned to launchWithLoading whether the call succeeded or
            // failed.
            return@launchWithLoading result
        }
    }


}
