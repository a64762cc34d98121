/*
 * Keeps the picker's state in three LiveData fields, which a single StreamerPickerRepoListing
 * wraps so that observers of listing see those same objects. Updates go through postValue, so both
 * the API callbacks and suspend callers can write to them. loadCategories marks a category as
 * selected when its id is in the saved comma-joined list. fetchSuggestStreamers loads only when
 * forced or when nothing has been loaded yet.
 */
package com.ixberel.media17.modules.streamerpicker.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvolor.core.extension.currentApplication
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.FollowUsersResModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerpicker.model.CategoriesUiModel
import com.ixberel.media17.modules.streamerpicker.model.SuggestStreamer
import com.ixberel.media17.modules.streamerpicker.model.SuggestStreamers
import com.ixberel.media17.modules.streamerpicker.ui.utils.SuggestStreamerConfig

/**
 * Categories come from the config the app fetched (SuggestStreamerConfig); the user's choice is
 * kept in the app's preferences; suggested streamers and skips go through ApiClient.
 */
class StreamerPickerRepositoryImpl : StreamerPickerRepository {

    private val suggestStreamers = MutableLiveData<List<SuggestStreamer>>()
    private val categoriesUiModels = MutableLiveData<List<CategoriesUiModel>>()
    private val isLoading = MutableLiveData(false)

    /**
     * The listing's refresh lambda calls loadSuggestStreamers directly, which bypasses the
     * already-loaded check in fetchSuggestStreamers.
     */
    override val listing: LiveData<StreamerPickerRepoListing> = MutableLiveData(
            StreamerPickerRepoListing(suggestStreamers, categoriesUiModels, isLoading) { categories ->
                loadSuggestStreamers(categories)
            }
    )

    /**
     * A getter, so the preferences are looked up from the current application on every access.
     */
    private val preferences
        get() = currentApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * A missing key gives an empty list; empty pieces are dropped, e.g. "a,,b" gives [a, b] and ""
     * gives [].
     */
    override suspend fun getSavedCategories(): List<String> =
            preferences.getString(KEY_SELECTED_CATEGORIES, null)
                    ?.split(",")?.filter { it.isNotEmpty() }
                    ?: emptyList()

    override suspend fun loadCategories() {
        val selected = getSavedCategories()
        categoriesUiModels.postValue(
                SuggestStreamerConfig.getInstance().categories.categories.map {
                    // Keeps the config's order; a category is selected when its id appears in the
                    // saved list.
                    CategoriesUiModel(it.id, it.key, it.url, selected.contains(it.id))
                }
        )
    }

    override fun saveCategoriesUpdatedAt() {
        Setting.getUserSetting().setCategoriesUpdatedAt(
                SuggestStreamerConfig.getInstance().categories.categoriesUpdatedAt
        )
    }

    override fun saveCategories(categories: List<String>) {
        // Stores the ids comma-joined, e.g. [a, b] as "a,b"; an empty list is stored as "", which
        // reads back as no selection.
        preferences.edit().putString(KEY_SELECTED_CATEGORIES, categories.joinToString(",")).apply()
    }

    override suspend fun fetchSuggestStreamers(forceRefresh: Boolean, categories: List<String>) {
        // Not forced and a non-empty list already held means nothing to do; an empty or unset list
        // counts as not loaded, so it loads again.
        if (!forceRefresh && !suggestStreamers.value.isNullOrEmpty()) return
        loadSuggestStreamers(categories)
    }

    private fun loadSuggestStreamers(categories: List<String>) {
        // isLoading stays true until either callback posts false.
        isLoading.postValue(true)
        ApiClient.getInstance().getSuggestStreamers(null, SUGGEST_COUNT, categories,
                object : ResponseCallback<SuggestStreamers> {
                    override fun onSuccess(result: SuggestStreamers?) {
                        // A null result posts an empty list; on failure the previous list is left
                        // as it was.
                        suggestStreamers.postValue(result?.streamers ?: emptyList())
                        isLoading.postValue(false)
                    }

                    override fun onFailure(responseError: ResponseError?) {
                        isLoading.postValue(false)
                    }
                })
    }

    override fun syncSkipFollowUsers(userIds: List<String>, onResult: (successIds: List<String>, failedIds: List<String>) -> Unit) {
        ApiClient.getInstance().skipSuggestStreamers(userIds, object : ResponseCallback<FollowUsersResModel> {
            override fun onSuccess(result: FollowUsersResModel?) {
                // A null result reports both lists as empty.
                onResult(result?.successfulUserIDs ?: emptyList(), result?.failedUserIDs ?: emptyList())
            }

            override fun onFailure(responseError: ResponseError?) {
                // On failure, every requested id is reported as failed.
                onResult(emptyList(), userIds)
            }
        })
    }

    companion object {
        private const val PREFERENCES_NAME = "streamer_picker"
        private const val KEY_SELECTED_CATEGORIES = "selected_categories"
        /**
         * Number of suggested streamers asked for in each request.
         */
        private const val SUGGEST_COUNT = 50
    }
}
