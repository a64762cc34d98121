/*
 * Room access to the vliver_character table, keyed by the model string. replaceAll merges a
 * fetched list into the stored rows: matched rows keep their selected flag and motions, unmatched
 * stored rows are deleted, and, if no selection survives, the default-storage character is
 * selected. selectModel clears and then sets the flag in one transaction to move the selection.
 * The other members read or observe the selected character, rename a model, or read and write its
 * motions.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.fenvolor.core.extension.toArrayList
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterAndTransformationModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine

@Dao
interface VLiverCharacterDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE) // replaceAll inserts the stored rows again
    fun insertAll(list: List<VLiverCharacterModel>)

    /**
     * Example: if a (selected, motions m) and b are stored and the new list is [a, c], then a is
     * reinserted selected with motions m, replacing its old row through REPLACE, c is inserted as
     * given, and b is deleted. The list keeps the order it was passed in.
     */
    @Transaction
    suspend fun replaceAll(models: List<VLiverCharacterModel>) {
        val existing = getAll().toArrayList()

        var hasSelected = false
        models.forEach { newModel ->
            val entry = existing.find { it.model == newModel.model }
            if (entry != null) {
                newModel.selected = entry.selected
                newModel.motions = entry.motions
                if (entry.selected) hasSelected = true

                existing.remove(entry)
            }
        }

        // Nothing kept its selection: fall back to the default character
        if (!hasSelected) {
            // If the list has no default-storage character, no row ends up selected; if it has
            // several, the first one found gets the flag.
            models.find { it.storageType == VLiverDefine.StorageType.DEFAULT.value }?.selected = true
        }

        insertAll(models)
        existing.forEach { oldModel ->
            deleteByModel(oldModel.model)
        }
    }

    @Query("SELECT * FROM vliver_character as SD")
    suspend fun getAll(): List<VLiverCharacterModel>

    @Query("SELECT * FROM vliver_character " +
            "WHERE selected = 1 limit 1")
    /**
     * Room runs this read in one transaction, so everything loaded into the returned object comes
     * from one consistent state.
     */
    @Transaction
    fun getSelectedWithTransformation(): VLiverCharacterAndTransformationModel?

    @Query("SELECT * FROM vliver_character " +
            "WHERE selected = 1 limit 1")
    fun getSelected(): VLiverCharacterModel?

    @Query("SELECT * FROM vliver_character " +
            "WHERE selected = 1 limit 1")
    fun observeSelected(): LiveData<VLiverCharacterModel>

    @Query("UPDATE vliver_character " +
            "SET selected = 0")
    /**
     * Clears the selected flag on every row without deleting any rows.
     */
    fun clearAll()

    /**
     * Because both updates share one transaction, observers see only the final state. If no row
     * has this model, every row is left unselected.
     */
    @Transaction
    fun selectModel(model: String) {
        clearAll()
        updateSelected(model)
    }

    @Query("UPDATE vliver_character " +
            "SET selected = 1 " +
            "WHERE model  = :model")
    fun updateSelected(model: String)

    @Query("DELETE FROM vliver_character " +
            "WHERE model  = :model")
    suspend fun deleteByModel(model: String)

    @Query("DELETE FROM vliver_character")
    suspend fun deleteAll()

    @Query("SELECT motions FROM vliver_character " +
            "WHERE model  = :model")
    /**
     * Null when no row has this model or its motions column is null.
     */
    suspend fun getMotions(model: String): String?

    @Query("UPDATE vliver_character " +
            "SET model = :newModel " +
            "WHERE model  = :model")
    /**
     * Changes the key column itself, so later lookups must use newModel.
     */
    fun updateModel(model: String, newModel: String)

    @Query("UPDATE vliver_character " +
            "SET motions = :motions " +
            "WHERE model  = :model")
    fun updateMotions(model: String, motions: String)

    @Query("SELECT * FROM vliver_character " +
            "ORDER BY rowid ASC")
    /**
     * Only this query orders, by the order the rows were stored (the table has no createTime); getAll has no defined order.
     */
    fun observeAll(): LiveData<List<VLiverCharacterModel>>
}
