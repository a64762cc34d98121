/*
 * The picker's data contract. listing exposes the observable state, the suspend calls read the
 * saved categories, build the category list and fetch suggestions, and syncSkipFollowUsers reports
 * per-id results through its callback.
 */
package com.ixberel.media17.modules.streamerpicker.repository

import androidx.lifecycle.LiveData

interface StreamerPickerRepository {
    val listing: LiveData<StreamerPickerRepoListing>

    suspend fun getSavedCategories(): List<String>

    suspend fun loadCategories()

    fun saveCategoriesUpdatedAt()

    fun saveCategories(categories: List<String>)

    suspend fun fetchSuggestStreamers(forceRefresh: Boolean, categories: List<String>)

    fun syncSkipFollowUsers(userIds: List<String>, onResult: (successIds: List<String>, failedIds: List<String>) -> Unit)
}
