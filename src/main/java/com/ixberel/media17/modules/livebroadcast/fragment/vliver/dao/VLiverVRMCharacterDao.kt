/*
 * Room access to the character table, built around the selected flag. selectModel clears every row
 * before setting one, inside a transaction. replaceAll merges a fetched list into the stored rows,
 * keeping each surviving model's selection and motions, and deletes rows no longer listed.
 * resetSelection and syncCharacters fall back to the first DEFAULT-category row as the selection.
 * LiveData queries let observers follow these changes.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.fenvolor.core.extension.toArrayList
import com.ixberel.media17.modules.livebroadcast.model.VLiverVRMCharacterModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine

@Dao
interface VLiverVRMCharacterDao {

    @Query("SELECT * FROM vliver_vrm_character")
    fun observeAll(): LiveData<List<VLiverVRMCharacterModel>>

    /**
     * REPLACE overwrites a row with the same primary key, which lets the merge helpers write back
     * changed selection flags through this insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(models: List<VLiverVRMCharacterModel>)

    @Query("SELECT * FROM vliver_vrm_character")
    suspend fun getAll(): List<VLiverVRMCharacterModel>

    @Query("DELETE FROM vliver_vrm_character")
    suspend fun deleteAll()

    @Query("DELETE FROM vliver_vrm_character WHERE model = :model")
    suspend fun deleteByModel(model: String)

    @Query("UPDATE vliver_vrm_character SET selected = 0")
    fun clearSelection()

    @Query("UPDATE vliver_vrm_character SET selected = 1 WHERE model = :model")
    fun setSelectedModel(model: String)

    @Transaction
    fun selectModel(model: String) {
        // Clearing first leaves only rows with this model selected. If no row matches, nothing
        // stays selected.
        clearSelection()
        setSelectedModel(model)
    }

    @Query(
        """
    UPDATE vliver_vrm_character 
    SET motions = :value 
    WHERE model = :model
"""
    )
    /**
     * Stores the given text into motions as is, with no conversion here.
     */
    fun updateModel(
        model: String,
        value: String
    )

    @Transaction
    suspend fun replaceAll(models: List<VLiverVRMCharacterModel>): Int {
        val allOldModel = getAll().toArrayList()

        // 取得所有喜歡列表
        val likeModels = models.filter { it.categoryType == VLiverDefine.VLiverCategoryType.LIKE.value }

        // 排除已在喜歡列表中的推薦模型
        val newModels = models.filter {
            // Drops RECOMMEND entries whose model is also in the LIKE list. For example, LIKE a,
            // RECOMMEND a and RECOMMEND b keep LIKE a and RECOMMEND b.
            !(
                    (it.categoryType == VLiverDefine.VLiverCategoryType.RECOMMEND.value) &&
                            likeModels.any { d -> d.model == it.model })
        }

        var hasSelected = false

        // 過濾已存在的模型，並更新資料
        newModels.forEach { newItem ->

            for (oldItem in allOldModel) {
                if (newItem.model == oldItem.model) {

                    // 沿用原先設定
                    newItem.selected = oldItem.selected
                    newItem.motions = oldItem.motions

                    if (oldItem.selected) {
                        hasSelected = true
                    }

                    // 移除原先列表資料，最後將不存在更新列表的資料刪除
                    allOldModel.remove(oldItem)
                    // Each matched old row is removed, so allOldModel ends up holding only rows
                    // missing from the new list. Breaking right away stops iterating the list just
                    // changed.
                    break
                }
            }
        }

        // True when a selected row is among those about to be deleted, meaning the selected model
        // left the list. This makes the method return 1.
        val hasDownload = allOldModel.filter { it.selected }.isNotEmpty()

        // 無選取的模型時，設定預設選取
        if (!hasSelected) {
            // With no carried-over selection, the first DEFAULT row in the new list is selected.
            // If there is none, no row is selected.
            newModels.firstOrNull { it.categoryType == VLiverDefine.VLiverCategoryType.DEFAULT.value }?.apply {
                selected = true
            }
        }

        // The insert happens before the deletes, and the deletes touch only the leftover names, so
        // kept rows are not removed.
        insertAll(newModels)

        // 刪除舊資料
        allOldModel.forEach {
            deleteByModel(it.model)
        }

        return if (hasDownload) 1 else 0
    }

    @Query("SELECT * FROM vliver_vrm_character WHERE selected = 1 LIMIT 1")
    fun observeSelected(): LiveData<VLiverVRMCharacterModel>

    @Query("SELECT * FROM vliver_vrm_character WHERE selected = 1 LIMIT 1")
    fun getSelected2(): VLiverVRMCharacterModel?

    // 恢復人物成預設，並將所有選取取消
    @Transaction
    suspend fun resetSelection(): Int {
        val allOldModel = getAll().toArrayList()
        // Stays 2 when no DEFAULT row exists. It becomes 0 once the first DEFAULT row in getAll
        // order is selected, and later DEFAULT rows stay unselected.
        var isSelected = 2

        allOldModel.forEach {
            if (it.selected) {
                it.selected = false
            }

            if (it.categoryType == VLiverDefine.VLiverCategoryType.DEFAULT.value && isSelected == 2) {
                it.selected = true
                isSelected = 0
            }
        }
        insertAll(allOldModel)
        return isSelected
    }

    // 只保留預設分類的人物，並刪除其他分類的資料
    @Transaction
    suspend fun syncCharacters() {
        val list = getAll().toArrayList()

        val allNewModel = list.filter { it.categoryType == VLiverDefine.VLiverCategoryType.DEFAULT.value }

        // Here this only checks whether some DEFAULT row is already selected.
        val hasDownload = allNewModel.filter { it.selected }.isNotEmpty()

        // 無選取的模型時，設定預設選取
        if (!hasDownload) {
            allNewModel.firstOrNull { it.categoryType == VLiverDefine.VLiverCategoryType.DEFAULT.value }?.apply {
                selected = true
            }
        }

        insertAll(allNewModel)

        val nonExistentModel = list.filter { it.categoryType != VLiverDefine.VLiverCategoryType.DEFAULT.value }

        // 刪除非預設分類的資料
        nonExistentModel.forEach {
            deleteByModel(it.model)
        }
    }

    companion object
}
