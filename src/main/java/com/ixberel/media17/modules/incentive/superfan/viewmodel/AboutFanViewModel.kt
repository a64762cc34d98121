/*
 * Loads the super fan instruction config from the repository and publishes it on result as a
 * success flag paired with the model. The last fetched result is kept in memory so a later load
 * can reuse it. loadConfigData runs the fetch in viewModelScope, so the work is cancelled when the
 * ViewModel is cleared. setPageType separately forwards an InstructionPageType to the read-only
 * pageType stream.
 */
package com.ixberel.media17.modules.incentive.superfan.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.incentive.components.sheet.InstructionPageType
import com.ixberel.media17.modules.incentive.superfan.model.SuperFanInstructionModel
import com.ixberel.media17.modules.incentive.superfan.repository.ISuperFanRepository
import kotlinx.coroutines.launch

class AboutFanViewModel(private val fanRepository: ISuperFanRepository) : ViewModel() {

    /**
     * Events are posted here and read through pageType, so outside code only sees the LiveData
     * type and cannot post.
     */
    private val pageTypeEvent = SingleEventLiveData<InstructionPageType>()
    private val pageTypeLiveData: LiveData<InstructionPageType> = pageTypeEvent
    val pageType: LiveData<InstructionPageType>
        get() = pageTypeLiveData

    private val mutableResult = MutableLiveData<Pair<Boolean, SuperFanInstructionModel?>>()
    val result: LiveData<Pair<Boolean, SuperFanInstructionModel?>> get() = mutableResult

    /**
     * Holds whatever the last repository call returned, failures included, so a cached Failure is
     * handed back again while useCache is true.
     */
    private var cachedConfig: com.fenvolor.core.api.utils.ApiResult<SuperFanInstructionModel>? = null

    private suspend fun fetchInstructionConfig(useCache: Boolean): com.fenvolor.core.api.utils.ApiResult<SuperFanInstructionModel> {
        // The cached result is only reused when the caller asks for it
        val cachedResult = cachedConfig?.takeIf { useCache }
        if (cachedResult != null) return cachedResult
        val freshConfig = fanRepository.getSuperFanInstructionConfig()
        cachedConfig = freshConfig
        return freshConfig
    }

    fun loadConfigData(useCache: Boolean) {
        viewModelScope.launch {
            val configResult = fetchInstructionConfig(useCache)
            // A failure result and a success with no model both end as Pair(false, null), so
            // observers cannot tell them apart.
            if (configResult.isSuccess) {
                val configModel = when (configResult) {
                    is com.fenvolor.core.api.utils.ApiResult.Success -> configResult.data
                    is com.fenvolor.core.api.utils.ApiResult.Failure -> null
                }
                if (configModel != null) {
                    mutableResult.postValue(Pair(true, configModel))
                } else {
                    mutableResult.postValue(Pair(false, null))
                }
            } else {
                mutableResult.postValue(Pair(false, null))
            }
        }
    }

    fun setPageType(pageType: InstructionPageType) {
        pageTypeEvent.postValue(pageType)
    }
}
