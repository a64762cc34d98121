/*
 * Drives the streamer picker screen by mirroring the repository's current listing into three
 * LiveData streams, keeping the user's category selection in memory and queueing follow and skip
 * choices until they are sent. switchMap moves each stream to the matching source of every new
 * listing the repository publishes. Saved categories are added to the selection when the model is
 * created. Selection changes reach the repository only through saveSelectedCategories,
 * notifyCategoriesSelected or loadStreamersByCategories.
 */
package com.ixberel.media17.modules.streamerpicker.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.modules.followcore.FollowManager
import com.ixberel.media17.modules.followcore.ui.FollowUsersResultListener
import com.ixberel.media17.modules.streamerpicker.model.CategoriesUiModel
import com.ixberel.media17.modules.streamerpicker.model.SuggestStreamer
import com.ixberel.media17.modules.streamerpicker.repository.StreamerPickerRepoListing
import com.ixberel.media17.modules.streamerpicker.repository.StreamerPickerRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StreamerPickerViewModel(
        private val repository: StreamerPickerRepository
) : ViewModel(), KoinComponent {

    /**
     * Category strings in the order chosen, each held once because setCategorySelected ignores
     * repeats; joinSelectedCategories turns ["a","b"] into "a,b".
     */
    private val selectedCategories = arrayListOf<String>()
    private var pendingFollowIds = arrayListOf<String>()
    private var pendingSkipIds = arrayListOf<String>()
    private val followManager: FollowManager by inject()

    private val streamerRepoData: LiveData<StreamerPickerRepoListing> = repository.listing

    val suggestStreamers: LiveData<List<SuggestStreamer>> =
            streamerRepoData.switchMap { it.suggestStreamers }
    val categoriesUiModels: LiveData<List<CategoriesUiModel>> =
            streamerRepoData.switchMap { it.categoriesUiModels }
    val isLoading: LiveData<Boolean> =
            streamerRepoData.switchMap { it.isLoading }

    init {
        // This runs asynchronously, so anything selected before the saved list arrives stays and
        // the saved entries are appended after it.
        viewModelScope.launch {
            selectedCategories.addAll(
                    repository.getSavedCategories()
            )
        }
    }

    fun loadCategoriesWithSelectedStatus(): Job = viewModelScope.launch {
        repository.loadCategories()
    }

    fun addPendingFollow(userId: String) = pendingFollowIds.add(userId)

    fun addPendingSkip(userId: String) = pendingSkipIds.add(userId)

    fun joinSelectedCategories() = selectedCategories.joinToString(",")

    fun hasSelectedCategories(): Boolean = selectedCategories.isNotEmpty()

    fun refresh() {
        repository.saveCategoriesUpdatedAt()
    }

    fun setCategorySelected(selected: Boolean, category: String) {
        when {
            // Selecting a category that is already selected does nothing; deselecting removes its
            // first occurrence, or nothing if absent.
            selected && selectedCategories.contains(category) -> return
            selected -> selectedCategories.add(category)
            else -> selectedCategories.remove(category)
        }
    }

    fun saveSelectedCategories() {
        repository.saveCategories(selectedCategories)
    }

    fun notifyCategoriesSelected() {
        // Nothing happens when no listing has been published yet or the listing carries no refresh
        // handler.
        streamerRepoData.value?.refresh?.invoke(selectedCategories)
    }

    fun loadStreamersByCategories(forceRefresh: Boolean) {
        viewModelScope.launch {
            repository.fetchSuggestStreamers(forceRefresh, selectedCategories)
        }
    }

    fun syncFollowAndSkipUsersToServer() {
        viewModelScope.launch {
            followPendingUsers()
            syncSkipUserToServer()
        }
    }

    private fun syncSkipUserToServer() {
        if (pendingSkipIds.isEmpty()) return
        // Ids are sent in batches of 50, so 120 ids make three calls of 50, 50 and 20; only ids
        // reported successful leave the queue, so the rest are retried on the next sync.
        pendingSkipIds.chunked(50).forEach {
            repository.syncSkipFollowUsers(it) { successIds, _ ->
                pendingSkipIds.removeAll(successIds)
            }
        }
    }

    private fun followPendingUsers() {
        if (pendingFollowIds.isEmpty()) return
        pendingFollowIds.chunked(50).forEach {
            followManager.sendFollowUsers(it, object : FollowUsersResultListener {
                override fun onFollowUsersResult(successUserIDs: List<String>, failedUserIDs: List<String>) {
                    pendingFollowIds.removeAll(successUserIDs)
                }
            })
        }
    }

}
