/*
 * Holds admin state for a live stream and runs moderation actions through AdminRepository. Each
 * action (kill, warn, delete thumbnail) launches on the IO dispatcher and posts the repository's
 * Boolean result to its own private event holder. loadLiveModel turns a LiveModel into three
 * display values: filter mode text, region and device info. Callers observe these through the
 * LiveData getters and never receive the mutable holders. A set of warned reasons accumulates
 * across calls for the life of the view model.
 */
package com.ixberel.media17.modules.live.component.admin

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.admin.repository.AdminRepository
import com.ixberel.media17.modules.live.component.BaseComponentViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdminViewModel(
    private val repository: AdminRepository
) : BaseComponentViewModel() {

    private val killLiveStreamResult = SingleEventLiveData<Boolean>()

    private val warnLiveStreamResult = SingleEventLiveData<Boolean>()

    private val deleteThumbnailResult = SingleEventLiveData<Boolean>()

    private val filterModeText = SingleEventLiveData<String>()

    private val region = SingleEventLiveData<String>()

    private val deviceInfo = SingleEventLiveData<String>()

    /**
     * Created on first access; being a set, the same reason added twice is stored once.
     */
    private val warnedReasons by lazy { hashSetOf<String>() }

    private fun postDeviceInfo(deviceInfo: String) {
        this.deviceInfo.postValue(deviceInfo)
    }

    private fun postFilterMode(filterMode: Int) {
        // Only the listed codes get a label; any other value yields "unknown".
        val text = when (filterMode) {
            2 -> "17"
            30 -> "hw - onScreen(x)"
            40 -> "sw - onScreen(x)"
            1 -> "qiniu"
            3 -> "hw - onScreen(v)"
            4 -> "sw - onScreen(v)"
            else -> "unknown"
        }
        // postValue is used so this can be called from any thread; the value reaches observers on
        // the main thread.
        filterModeText.postValue(text)
    }

    private fun postRegion(region: String) {
        this.region.postValue(region)
    }

    fun deleteThumbnail(liveStreamId: Int, reason: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The Int id is converted to a String because the repository's thumbnail call takes a
            // string id.
            val result = repository.killStreamThumbnail(liveStreamId.toString(), reason)
            deleteThumbnailResult.postValue(result)
        }
    }

    fun loadLiveModel(model: LiveModel?) {
        // A null model posts nothing, so observers keep their previous values.
        if (model != null) {
            postFilterMode(model.filterMode)
            postRegion(model.region)
            postDeviceInfo(model.deviceInfo)
        }
    }

    fun getDeleteThumbnailResult(): LiveData<Boolean> = deleteThumbnailResult

    fun getDeviceInfo(): LiveData<String> = deviceInfo

    fun getFilterModeText(): LiveData<String> = filterModeText

    fun getKillLiveStreamResult(): LiveData<Boolean> = killLiveStreamResult

    fun getRepository(): AdminRepository = repository

    fun getRegion2(): LiveData<String> = region

    fun getWarnLiveStreamResult(): LiveData<Boolean> = warnLiveStreamResult

    fun getWarnedReasonSet() = warnedReasons

    /**
     * Unlike warnLiveStream, this takes the stream id as an Int and also needs the target user's
     * id.
     */
    fun killLiveStream(id: Int, targetUserID: String, reason: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.killLiveStream(id, targetUserID, reason)
            killLiveStreamResult.postValue(result)
        }
    }

    fun addWarnedReasons(reasons: ArrayList<String>?) {
        // A null list is ignored; otherwise every reason is merged into the existing set.
        val parsedReasons = reasons ?: return
        warnedReasons.addAll(parsedReasons)
    }

    fun warnLiveStream(liveStreamId: String, reason: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.warnLiveStream(liveStreamId, reason)
            warnLiveStreamResult.postValue(result)
        }
    }
}
