/*
 * Turns user actions on a clip (like, unlike, mark viewed, delete, follow its author) into
 * repository calls, each in its own coroutine in viewModelScope. Results go to one-shot live data
 * for the screen, and ClipEventSource is notified so other observers of the same clip or user can
 * update. Calls are independent, and no order between them is enforced.
 */
package com.ixberel.media17.modules.clip.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.modules.admin.repository.AdminRepository
import com.ixberel.media17.modules.clip.repository.ClipEventSource
import com.ixberel.media17.modules.clip.repository.IClipRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClipFragmentViewModel(
    private val clipRepository: IClipRepository,
    private val clipEvent: ClipEventSource,
    private val adminRepository: AdminRepository
) : ViewModel() {

    companion object {
        private val TAG = ClipFragmentViewModel::class.java.simpleName
    }

    val clipIdLiveData = SingleEventLiveData<String>()
    /**
     * First is the new liked state, second the like count to show.
     */
    val likeStateLiveData = SingleEventLiveData<Pair<Boolean, Int?>>()
    val followLiveData = SingleEventLiveData<Boolean>()
    val deleteLiveData = SingleEventLiveData<Boolean>()

    /**
     * 按讚
     */
    fun clipLike(clipId: String) {
        viewModelScope.launch {
            withContext(viewModelScope.coroutineContext) {
                val result = clipRepository.likeClip(clipId)
                if (result is ApiResult.Success) {
                    // The count comes from the server response and may be null.
                    likeStateLiveData.postValue(Pair(true, result.data?.likeCount))
                    clipEvent.notifyClipStateChanged(clipId, true)
                }
            }
        }
    }

    /**
     * 取消讚
     */
    fun clipUnlike(clipId: String, likeCount: Int) {
        viewModelScope.launch {
            withContext(viewModelScope.coroutineContext) {
                val result = clipRepository.unlikeClip(clipId)
                if (result is ApiResult.Success) {
                    // The count is worked out locally from the caller's value, for example 5
                    // becomes 4, and no server count is used.
                    likeStateLiveData.postValue(Pair(false, likeCount - 1))
                    clipEvent.notifyClipStateChanged(clipId, false)
                }
            }
        }
    }

    /**
     * 標記已觀看
     */
    fun clipViewed(clipId: String) {
        viewModelScope.launch {
            val result = clipRepository.clipViewed(clipId)
            if (result) {
                // setValue is usable here because viewModelScope runs on the main dispatcher.
                clipIdLiveData.setValue(clipId)
                // Adds one to the clip's view count for other observers.
                clipEvent.notifyClipCountChanged(clipId, 1)
            }
        }
    }

    /**
     * 刪除短片
     */
    fun deleteClip(clip: ClipModel, killBy: String? = null) {
        viewModelScope.launch {
            // With killBy set, only the admin call runs, and it posts no delete result and sends
            // no update event.
            if (killBy != null) {
                adminRepository.killClip(clip.clipID, killBy)
            } else if (clipRepository.deleteClip(clip.clipID, null)) {
                deleteLiveData.setValue(true)
                clipEvent.notifyClipUpdated(clip)
            }
        }
    }

    /**
     * 追蹤使用者
     */
    fun followUserAction(userID: String, followUserID: String) {
        viewModelScope.launch {
            val result = clipRepository.followUserAction(userID, followUserID)
            // The result is posted whether the follow succeeded or not, and the event is sent with
            // true either way.
            followLiveData.setValue(result)
            clipEvent.notifyUserStateChanged(followUserID, true)
        }
    }
}
