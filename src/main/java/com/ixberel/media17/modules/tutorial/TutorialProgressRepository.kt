/*
 * Keeps the progress code of each onboarding tutorial in user settings and syncs it with a remote
 * tutorial API. Reads go straight to the settings getters, so getStatus needs no network. Writes
 * go through saveProgress, which maps a tutorial type to its setter. updateProgress marks a
 * tutorial complete locally and then reports it to the server, while refreshProgress pulls the
 * server's list and overwrites the matching local values. syncOnboardTutorialProgressesWithScope
 * runs that refresh in the injected scope without making the caller wait.
 */
package com.ixberel.media17.modules.tutorial

import com.fenvolor.core.extension.getDataOrNull
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.setting.repository.UserSetting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TutorialProgressRepository(
    private val apiService: TutorialProgressApi,
    private val userSetting: UserSetting = Setting.getUserSetting(),
    private val scope: CoroutineScope = MainScope(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ITutorialProgressRepository {

    /**
     * Each of these properties re-reads the setting on every access, so a value written by
     * saveProgress is seen at once and nothing is cached here.
     */
    private val genrePageProgress: Int
        get() = userSetting.getGenrePageTutorialProgress()

    private val onboardMissionProgress: Int
        get() = userSetting.getOnboardMissionTutorialProgress()

    private val viewerStreamRoomProgress: Int
        get() = userSetting.getViewerStreamRoomTutorialProgress()

    private val viewerStreamRoomInteractionProgress: Int
        get() = userSetting.getViewerStreamRoomInteractionTutorialProgress()

    private val archiveProgress: Int
        get() = userSetting.getArchiveTutorialProgress()

    private val selfProfileProgress: Int
        get() = userSetting.getSelfProfileTutorialProgress()


    private fun setGenrePageProgress(progress: Int) {
        userSetting.setGenrePageTutorialProgress(progress)
    }

    private fun setViewerStreamRoomProgress(progress: Int) {
        userSetting.setViewerStreamRoomTutorialProgress(progress)
    }

    private fun setViewerStreamRoomInteractionProgress(progress: Int) {
        userSetting.setViewerStreamRoomInteractionTutorialProgress(progress)
    }

    private fun setArchiveProgress(progress: Int) {
        userSetting.setArchiveTutorialProgress(progress)
    }

    private fun setSelfProfileProgress(progress: Int) {
        userSetting.setSelfProfileTutorialProgress(progress)
    }

    private fun setOnboardMissionProgress(progress: Int) {
        userSetting.setOnboardMissionTutorialProgress(progress)
    }

    /**
     * UNKNOWN writes nothing, so that type has no stored state; every other type stores its status
     * code as an Int.
     */
    private fun saveProgress(type: TutorialProgress.Type, status: TutorialProgress.Status) {
        when (type) {
            TutorialProgress.Type.GENRE_PAGE -> setGenrePageProgress(status.code)
            TutorialProgress.Type.VIEWER_STREAM_ROOM -> setViewerStreamRoomProgress(status.code)
            TutorialProgress.Type.VIEWER_STREAM_ROOM_INTERACTION -> setViewerStreamRoomInteractionProgress(
                status.code
            )
            TutorialProgress.Type.ARCHIVE -> setArchiveProgress(status.code)
            TutorialProgress.Type.SELF_PROFILE -> setSelfProfileProgress(status.code)
            TutorialProgress.Type.ONBOARD_MISSION -> setOnboardMissionProgress(status.code)
            TutorialProgress.Type.UNKNOWN -> Unit
        }
    }

    override suspend fun updateProgress(type: TutorialProgress.Type) {
        withContext(ioDispatcher) {
            // Local state is written before the request, so if the API call throws, the tutorial
            // still reads as COMPLETE here and the exception reaches the caller.
            saveProgress(type, TutorialProgress.Status.COMPLETE)
            apiService.updateTutorialProgress(type.code, hashMapOf(UPDATE_ACTION to 1))
        }
    }

    override fun getStatus(targetType: TutorialProgress.Type): TutorialProgress.Status {
        val progress = when (targetType) {
            TutorialProgress.Type.GENRE_PAGE -> genrePageProgress
            TutorialProgress.Type.VIEWER_STREAM_ROOM -> viewerStreamRoomProgress
            TutorialProgress.Type.VIEWER_STREAM_ROOM_INTERACTION -> viewerStreamRoomInteractionProgress
            TutorialProgress.Type.ARCHIVE -> archiveProgress
            TutorialProgress.Type.SELF_PROFILE -> selfProfileProgress
            TutorialProgress.Type.ONBOARD_MISSION -> onboardMissionProgress
            // UNKNOWN has no stored value, so 0 is passed to findStatusByCode instead.
            TutorialProgress.Type.UNKNOWN -> 0
        }
        return TutorialProgress.findStatusByCode(progress)
    }

    /** Forgets the stored progress of every tutorial (a new sign-in starts from none). */
    override fun clearProgress() {
        // saveProgress does nothing for UNKNOWN, so only the six stored types are reset to the
        // code of UNQUALIFIED.
        TutorialProgress.Type.values().forEach { saveProgress(it, TutorialProgress.Status.UNQUALIFIED) }
    }

    fun syncOnboardTutorialProgressesWithScope() {
        // The launch returns at once; refreshProgress switches to ioDispatcher itself, so the
        // default MainScope only starts the work.
        scope.launch {
            // Sync failures are only logged
            try {
                refreshProgress()
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    override suspend fun refreshProgress() = withContext(ioDispatcher) {
        // If the response gives no data or no list, the method returns without touching local
        // state; types absent from the list keep their current values.
        val progresses = apiService.getPersonalConfig()
            .getDataOrNull()
            ?.onboardTutorialProgresses
            ?: return@withContext

        progresses.forEach { progress ->
            saveProgress(progress.getType(), progress.getStatus())
        }
    }

    private companion object {
        /**
         * updateProgress sends this as the body key, with the value 1.
         */
        private const val UPDATE_ACTION = "action"
    }
}
