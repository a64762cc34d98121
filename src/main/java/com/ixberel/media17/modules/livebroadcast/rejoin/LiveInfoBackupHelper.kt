/*
 * Backs up rejoin events: each event is first saved through the repository, then uploaded on an IO
 * coroutine if the current room id is a non-empty digit string. One lazily built instance is
 * shared through getInstance. The repository comes from Koin on first use. Stream-mode events send
 * only their mode, while other features upload the whole event.
 */
package com.ixberel.media17.modules.livebroadcast.rejoin

import android.text.TextUtils
import com.ixberel.media17.modules.livebroadcast.rejoin.interfaces.LiveInfoBackup
import com.ixberel.media17.modules.livebroadcast.rejoin.repository.LiveInfoBackupRepository
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

class LiveInfoBackupHelper private constructor() : LiveInfoBackup {

    companion object {
        private val instanceLazy: Lazy<LiveInfoBackupHelper> = lazy { LiveInfoBackupHelper() }

        @JvmStatic
        fun getInstance(): LiveInfoBackup = instanceLazy.value
    }

    /**
     * Resolved from Koin only on first use, so the module must be loaded before any save.
     */
    private val repository: Lazy<LiveInfoBackupRepository> = lazy {
        GlobalContext.get().get<LiveInfoBackupRepository>()
    }

    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Read from the user setting on each access, so the current user's room id is used.
     */
    val roomId: String get() = Setting.userSetting.getRoomId()

    override fun saveLiveInfo(model: RejoinEvent) {
        // Read once so the check and the upload use the same room id.
        val roomId = this.roomId
        getRepository().saveLiveInfo(model)

        when {
            roomId.isNotEmpty() && TextUtils.isDigitsOnly(roomId) -> {
                scope.launch {
                    when(model.feature){
                        RejoinContract.Feature.StreamMode -> {
                            // The cast expects every event with the StreamMode feature to be a
                            // RejoinEvent.StreamMode.
                            getRepository().changeStreamMode(roomId.toInt() ,(model as RejoinEvent.StreamMode).mode)
                        }else -> {
                            getRepository().uploadLiveInfo(roomId.toInt() , model)
                        }
                    }
                }
            } else -> {
                // The local save above has already run, so only the upload is skipped here.
                RejoinContract.logMessage("LiveInfoBackup feature =" + model.feature.name + "  ,but roomID is empty or not digitsOnly.")
            }
        }
    }

    private fun getRepository() = repository.value
}
