/*
 * Gives callers read and write access to VRM characters, backgrounds and motion lists stored
 * through a VLiverVRMDatabase and its character DAO, with most writes moved onto Dispatchers.IO.
 * Reads come back either as LiveData streams or as direct lookups. Motion pin state is kept both
 * in VLivePreference.vrmMotionList and in the character row written by updateModel. mergeMotion
 * and updateMotion write the preference first and then the DAO, using the same list for both.
 */
package com.ixberel.media17.modules.livebroadcast.model.repository

import androidx.lifecycle.LiveData
import androidx.room.Transaction
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao.VLiverMotionModelListTypeConverter
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao.VLiverVRMCharacterDao
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao.VLiverVRMDatabase
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverVRMCharacterModel
import com.ixberel.media17.modules.streamereffect.model.BgDownloadable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VLiverVRMRepository(
    private val vrmDatabase: VLiverVRMDatabase,
    internal val vRMCharacterDao: VLiverVRMCharacterDao
) {

    /**
     * Character data is cleared before the preference flag is set. The background clear is skipped
     * without error when backgroundDao() returns null.
     */
    suspend fun deleteAllVliverData() = withContext(Dispatchers.IO) {
        vRMCharacterDao.deleteAll()
        VLivePreference.vLiverVRMLoginState = 2
        vrmDatabase.backgroundDao()?.deleteAll()
    }

    fun getVRMBackgroundLiveData(): LiveData<List<VLiverBgModel>> {
        return vrmDatabase.backgroundDao()!!.observeAll()
    }

    fun getSelectedBackgroundLiveData(): LiveData<VLiverBgModel> {
        return vrmDatabase.backgroundDao()!!.observeSelected()
    }

    fun getSelectedBackground(): VLiverBgModel? {
        // Because of the safe call, a null backgroundDao() makes this return null.
        return vrmDatabase.backgroundDao()?.getSelected()
    }

    suspend fun updateSelectedVRMBackground(model: VLiverBgModel) {
        vrmDatabase.backgroundDao()?.clear()
        vrmDatabase.backgroundDao()?.deleteByModel(model.md5)
    }

    /**
     * Passes the downloadable's url, md5, file name and download flag unchanged to
     * updateSelection.
     */
    suspend fun updateBackgroundDownloadState(downloadable: BgDownloadable) = withContext(Dispatchers.IO) {
        vrmDatabase.backgroundDao()?.updateSelection(
            downloadable.url,
            downloadable.md5,
            downloadable.fileName,
            downloadable.isDownloaded
        )
    }

    fun getSelectedVRMCharacterLiveData(): LiveData<VLiverVRMCharacterModel> {
        return vRMCharacterDao.observeSelected()
    }

    fun getSelectedVRMCharacter(): VLiverVRMCharacterModel? {
        return vRMCharacterDao.getSelected2()
    }

    suspend fun selectDefaultCharacter(): Int {
        return withContext(Dispatchers.IO) {
            vRMCharacterDao.resetSelection()
        }
    }

    suspend fun clearNotDefaultCharacter() {
        withContext(Dispatchers.IO) {
            vRMCharacterDao.syncCharacters()
        }
    }

    fun getCharacterListLiveData(): LiveData<List<VLiverVRMCharacterModel>> {
        return vRMCharacterDao.observeAll()
    }

    suspend fun mergeCharacter(list: List<VLiverVRMCharacterModel>): Int {
        return withContext(Dispatchers.IO) {
            vRMCharacterDao.replaceAll(list)
        }
    }

    @Transaction
    suspend fun updateSelectedCharacter(model: String) {
        withContext(Dispatchers.IO) {
            vRMCharacterDao.selectModel(model)
        }
    }

    suspend fun mergeMotion(model: String, dataList: List<VLiverMotionModel>, pinSize: Int) {
        withContext(Dispatchers.IO) {
            // This single snapshot decides the branch. An empty stored list with non-empty data
            // seeds pins; every other case, including both lists empty, copies pins by exact,
            // case-sensitive id.
            val original = VLivePreference.vrmMotionList
            LogDog.info("vliver vrm motion original=$original")
            LogDog.info("vliver vrm motion dataList=$dataList")
            var matchCount = 0
            // sortedBy returns a new list holding the same objects, so the motions in dataList are
            // marked directly. For example, ids "b", "A", "c" with pinSize 2 pin "A" and "b". A
            // negative pinSize makes take throw.
            if (original.isEmpty() && dataList.isNotEmpty()) {
                // Nothing stored yet: pin the first pinSize motions ordered by id
                dataList.sortedBy { it.id.lowercase() }.take(pinSize).forEach { it.pined = true }
            } else {
                // Carry over the stored pin state of motions that still exist
                dataList.forEach { new ->
                    original.find { old -> new.id == old.id }?.let { old ->
                        new.pined = old.pined
                        matchCount++
                    }
                }
            }
            // Replaces the stored list wholesale, so stored motions missing from dataList are
            // dropped.
            VLivePreference.vrmMotionList = dataList
            vRMCharacterDao.updateModel(model, VLiverMotionModelListTypeConverter.fromList(dataList))
        }
    }

    suspend fun updateMotion(model: String, motionId: String) {
        withContext(Dispatchers.IO) {
            val originalList = VLivePreference.vrmMotionList
            // Only the first motion with a matching id is toggled. If none matches, the unchanged
            // list is still written to both stores.
            val target = originalList.find { it.id == motionId }
            target?.apply { pined = !pined }
            VLivePreference.vrmMotionList = originalList
            vRMCharacterDao.updateModel(model, VLiverMotionModelListTypeConverter.fromList(originalList))
        }
    }
}
