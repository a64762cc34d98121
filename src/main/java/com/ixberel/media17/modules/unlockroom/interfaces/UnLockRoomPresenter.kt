package com.ixberel.media17.modules.unlockroom.interfaces

import androidx.lifecycle.LiveData
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.model.Army

/**
 * Contract for the unlock-room dialog; its LiveData getters carry nullable values, so observers
 * must handle null.
 */
interface UnLockRoomPresenter {

    fun cancel()

    fun confirmUnlock()

    fun dismissDialog()

    fun reset()

    fun bindLiveModel(liveModel: LiveModel)

    fun setUnlockCount(count: Int)

    fun selectCount(count: Int)

    fun showUnlockDialog()

    fun getUnlockResult(): LiveData<Boolean?>

    fun getUser(): UserModel?

    fun getLoadingState(): LiveData<Boolean?>

    fun getArmy(): Army?

    fun getProgressVisible(): LiveData<Boolean?>

    fun getEnterEnabled(): LiveData<Boolean?>
}
