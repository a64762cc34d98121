/*
 * Declares what the unlock-room dialog reads and drives: the user and army, LiveData flags for
 * unlock, failure, army failure and hiding, and actions for binding, counting, showing, confirming
 * and dismissing.
 */
package com.ixberel.media17.modules.unlockroom.interfaces

import androidx.lifecycle.LiveData
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.model.Army

/**
 * Contract for the unlock-room dialog.
 */
interface UnLockRoomPresenter {

    val user: UserModel?

    val army: Army?

    val armyUnLockFailed: LiveData<Boolean>

    val unlocked: LiveData<Boolean>

    val unLockFailed: LiveData<Boolean>

    val hidden: LiveData<Boolean>

    fun syncLiveStreamRoom()

    fun unlockRoom()

    fun confirmUnlock()

    fun dismissDialog()

    fun bindLiveModel(m: LiveModel)

    fun setUnlockCount(count: Int)

    fun selectCount(count: Int)

    fun showUnlockDialog()
}
