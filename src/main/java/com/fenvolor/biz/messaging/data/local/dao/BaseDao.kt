package com.fenvolor.biz.messaging.data.local.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update

/**
 * A base dao with helper APIs to avoid boilerplate code.
 *
 */
abstract class BaseDao<T> {

    /**
     * Inserts an [entity] into the database.
     * @param entity: [T] The element to be inserted
     * @return [Long] The row where [entity] was inserted or -1 if an existing element matches the [entity]
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insert(entity: T): Long

    /**
     * Inserts [elements] into the database.
     * @param elements: [List<T>] The elements to be inserted
     * @return [List<Long>] The row ids where elements were inserted or -1s if an existing element matches the elements
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertAll(elements: List<T>): List<Long>

    /**
     * Updates an [element] in the database.
     * @param element: [T] The element to be updated
     */
    @Update
    abstract suspend fun update(element: T)

    /**
     * Updates [elements] in the database.
     * @param elements: [List<T>] The elements to be updated
     */
    @Update
    abstract suspend fun updateAll(elements: List<T>)

    /**
     * Inserts or updates an [entity] in the database. If insertion fails due to an existing provision, updates the entity.
     * @param entity: [T] The element to be upserted
     */
    @Transaction
    suspend fun upsert(entity: T) {
        // insert() ignores conflicts and returns -1, in which case the existing row is updated
        val result = insert(entity)
        // -1 means the insert hit an existing key and was ignored. The update then matches that
        // row by primary key. @Transaction keeps the insert and the update atomic.
        if (result == -1L) {
            update(entity)
        }
    }

    /**
     * Inserts or updates [elements] in the database. If insertion fails due to an existing provision, updates the entity.
     * @param elements: [List<T>] The elements to be upserted
     */
    @Transaction
    suspend fun upsertAll(elements: List<T>) {
        // logic here is same as [upsert]
        val results = insertAll(elements)
        // Row ids come back in the same order as the input, so the index maps each result to its
        // element. For example, results [5, -1, 7] queue only elements[1] for update.
        val updateList = mutableListOf<T>()
        results.forEachIndexed { index, result ->
            if (result == -1L) {
                updateList.add(elements[index])
            }
        }

        // When every element was newly inserted, no update call is made.
        if (updateList.isNotEmpty()) {
            updateAll(updateList)
        }
    }
}
