/*
 * Holds the live room's share data and runs the server calls around a share.
 * checkRestreamedLiveStream asks the repository whether the room was restreamed and sets a flag if
 * so. It does this only when isLiveStarted is true. showProgress and onEndShareProcess drive a
 * progress event and a result event; the result event carries a string resource id.
 */
package com.ixberel.media17.modules.liveroom.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.R
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.business.SharePlatformHelper
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomShareRepository
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.view.SharePlatformListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveRoomShareViewModel(
    private val repository: ILiveRoomShareRepository
) : BaseViewModel(), IShareViewModel {

    /**
     * While false, checkRestreamedLiveStream makes no request.
     */
    var isLiveStarted: Boolean = false
        private set

    var isLiveRestreamed = false

    override var liveRoomId = 0
    override var sharePlatformTitle = ""
    override var sharePlatformLink = ""
    override var sharePlatformContent = ""
    override var sharePlatformCoverImageUrl = ""
    override var sharePlatformMessageUrl = ""

    private val _shareProgressLiveData = SingleEventLiveData(false)
    val shareProgressLiveData: LiveData<Boolean> = _shareProgressLiveData

    /**
     * Holds the string resource id of the message to show after a share.
     */
    private val _shareResultLiveData = SingleEventLiveData<Int?>()
    val shareResultLiveData: LiveData<Int?> = _shareResultLiveData

    fun checkRestreamedLiveStream() {
        if (isLiveStarted) {
            viewModelScope.launch(Dispatchers.IO) {
                val result = repository.checkRestreamedLiveStream(
                    Setting.userSetting.getUserId(), liveRoomId
                )
                // Only a Success carrying true sets the flag; a failure or false leaves it
                // unchanged.
                if (result is RepoResult.Success && result.data) {
                    isLiveRestreamed = true
                }
            }
        }
    }

    fun showProgress() {
        _shareProgressLiveData.postValue(true)
    }

    fun onEndShareProcess(type: SharePlatformListener.SharePlatformType, isSuccess: Boolean) {
        if (isSuccess) {
            // A platform id of -1 skips the server report and only hides the progress.
            when (val action = SharePlatformHelper.getPlatformId(type)) {
                -1 -> _shareProgressLiveData.postValue(false)
                else -> {
                    viewModelScope.launch {
                        // Reports the share to the server, using the platform id as the action.
                        when (val result = repository.reactMsg(liveRoomId, action)) {
                            is RepoResult.Success -> {
                                // After a successful report with action 1, the restreamed flag is
                                // cleared.
                                if (action == 1) isLiveRestreamed = false
                                val array = result.data
                                // true gives share_success and false gives network_error;
                                // non-Success results post no message.
                                val resId = if (array) R.string.share_success else R.string.network_error
                                _shareResultLiveData.postValue(resId)
                            }

                            else -> {}
                        }
                        // Runs after either result branch, so the progress is hidden once the call
                        // returns.
                        _shareProgressLiveData.postValue(false)
                    }
                }
            }
        } else {
            // A failed share makes no server call and shows the network error at once.
            _shareProgressLiveData.postValue(false)
            _shareResultLiveData.postValue(R.string.network_error)
        }
    }
}
