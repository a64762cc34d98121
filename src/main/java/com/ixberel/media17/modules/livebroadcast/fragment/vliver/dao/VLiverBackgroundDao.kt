/*
 * Room access to the vliver_background table. replaceAll matches rows by md5, while other writes
 * match by model or md5. replaceAll merges a freshly fetched list into the stored rows: it keeps
 * selected and isDownloaded for rows whose md5 already exists, makes sure something is selected,
 * and drops stored rows missing from the new list, all inside one transaction. Callers read the
 * selected background either once or as LiveData.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.fenvolor.core.extension.toArrayList
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel

@Dao
interface VLiverBackgroundDao {
    @Insert
    fun insertAll(list: List<VLiverBgModel>)

    /**
     * Example: if x is stored as selected and y is stored, and the new list is [z, x], then x
     * keeps selected, its stored row is deleted before insert, z is inserted unselected, and y is
     * deleted last. An empty list inserts nothing and deletes every stored row.
     */
    @Transaction
    suspend fun replaceAll(models: List<VLiverBgModel>) {
        val existing = getAll().toArrayList()

        // Sorting by priority sets the insert order and makes "first" in the fallback below the
        // lowest priority value.
        val newList = models.sortedBy { it.priority }
        var hasSelected = false
        newList.forEach { newModel ->
            val entry = existing.find { it.md5 == newModel.md5 }
            if (entry != null) {
                newModel.selected = entry.selected
                newModel.isDownloaded = entry.isDownloaded
                if (entry.selected) hasSelected = true

                existing.remove(entry)
                // The matched stored row is removed now, so the new row replaces it instead of
                // sitting beside it.
                deleteByMd5(entry.md5)
            }
        }

        // Nothing kept its selection: select the first background of type 0, else the first one
        if (!hasSelected) {
            (newList.find { it.type == 0 } ?: newList.firstOrNull())?.selected = true
        }

        insertAll(newList)
        existing.forEach { oldModel ->
            deleteByMd5(oldModel.md5)
        }
    }

    @Query("SELECT * FROM vliver_background as SD")
    fun getAll(): List<VLiverBgModel>

    @Query("SELECT * FROM vliver_background " +
            "WHERE selected = 1")
    /**
     * Emits null while no row is selected.
     */
    fun observeSelected(): LiveData<VLiverBgModel>

    @Query("SELECT * FROM vliver_background " +
            "WHERE selected = 1")
    fun getSelected(): VLiverBgModel?

    @Query("UPDATE vliver_background " +
            "SET filePath = :filePath, " +
            "thumbnailFilePath = :thumbnailFilePath, " +
            "isDownloaded = :isDownloaded " +
            "WHERE model  = :model")
    fun updateDownloaded(model: String, filePath: String, thumbnailFilePath: String, isDownloaded: Boolean)

    /**
     * Only url, fileName and isDownloaded change for the row with this md5; the selected column is
     * left alone.
     */
    @Query("UPDATE vliver_background SET url = :url, fileName = :fileName, isDownloaded = :isDownloaded WHERE md5 =:md5")
    fun updateSelection(url: String, md5: String, fileName: String, isDownloaded: Boolean)

    @Query("DELETE FROM vliver_background " +
            "WHERE md5  = :md5")
    fun deleteByMd5(md5: String)

    @Query("SELECT * FROM vliver_background")
    fun observeAll(): LiveData<List<VLiverBgModel>>

    /**
     * Same statement as deleteAll; this one blocks the calling thread, while deleteAll is a
     * suspend function.
     */
    @Query("DELETE FROM vliver_background")
    fun clear()

    @Query("DELETE FROM vliver_background " +
            "WHERE model  = :model")
    fun deleteByModel(model: String)

    @Query("DELETE FROM vliver_background")
    suspend fun deleteAll()
}
