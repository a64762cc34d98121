/*
 * Room access to stored transformation models, with inserting, reading and deleting all rows, and
 * deleting by model name. One transaction keeps only the models named in a given list: it reads
 * every row, collects names not in that list, then deletes them one by one.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.fenvolor.core.extension.toArrayList
import com.ixberel.media17.modules.livebroadcast.model.VLiverTransformationModel

@Dao
interface VLiverTransformationDao {

    @Insert
    fun insert(model: VLiverTransformationModel)

    @Query("SELECT * FROM VLiverTransformationModel")
    suspend fun getAll(): List<VLiverTransformationModel>

    @Query("DELETE FROM VLiverTransformationModel")
    suspend fun deleteAll()

    @Query("DELETE FROM VLiverTransformationModel WHERE model = :model")
    suspend fun deleteByModel(model: String)

    @Transaction
    suspend fun deleteOtherModels(models: List<String>) {
        // An empty models list selects every stored row for deletion. Rows sharing a model name
        // each add that name, so the same delete can run more than once.
        val deleteModels = getAll().toArrayList()
            .mapNotNull { if (!models.contains(it.model)) it.model else null }

        deleteModels.forEach {
            deleteByModel(it)
        }
    }
}
