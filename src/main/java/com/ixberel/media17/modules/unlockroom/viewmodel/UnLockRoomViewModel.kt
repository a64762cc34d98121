/*
 * Holds the unlock-room screen state as LiveData: progress, enabled flag, room data, a count and a
 * validity flag. Each value sits in a private MutableLiveData and is exposed only as read-only
 * LiveData, so views can observe but not change it. The validity flag is recomputed only inside
 * setEnabled, from the enabled value and the room data current at that moment.
 */
package com.ixberel.media17.modules.unlockroom.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixberel.media17.modules.unlockroom.model.ArmyInfoStatus

class UnLockRoomViewModel : ViewModel() {

    class UnlockRoomData {
        var timestamp: Long = 0
        var capacity = 0
        var onlineCount = 0
        var isLocked = false
        var isOpen = false
        var roomName: String = ""
        var hostName: String = ""
        var coverUrl: String = ""
        var notice: String = ""
        var ownerId: String = ""
        var description: String = ""
        var armyStatus: ArmyInfoStatus = ArmyInfoStatus.UNKNOWN
        var password: String = ""
    }

    private val progressData = MutableLiveData(0)
    private val enabledData = MutableLiveData(false)
    private val roomDataLive = MutableLiveData(UnlockRoomData())
    private val countData = MutableLiveData(0)
    private val validData = MutableLiveData(false)

    val progress: LiveData<Int> = progressData
    val enabled: LiveData<Boolean> = enabledData
    val roomData: LiveData<UnlockRoomData> = roomDataLive
    val count: LiveData<Int> = countData
    val valid: LiveData<Boolean> = validData
    /**
     * These setters assign LiveData.value directly, so they must be called on the main thread.
     */
    fun setRoomData(data: UnlockRoomData) {
        roomDataLive.value = data
    }
    fun setCount(value: Int) {
        countData.value = value
    }
    fun setProgress(value: Int) {
        progressData.value = value
    }
    fun setEnabled(value: Boolean) {
        enabledData.value = value
        // Valid needs both a non-empty cover URL and value true: with coverUrl "" and value true
        // it becomes false. A later setRoomData does not refresh this flag.
        validData.value = !TextUtils.isEmpty(roomDataLive.value?.coverUrl) && value
    }
}
