package com.ixberel.media17.modules.streamerpicker.repository

import androidx.lifecycle.LiveData
import com.ixberel.media17.modules.streamerpicker.model.CategoriesUiModel
import com.ixberel.media17.modules.streamerpicker.model.SuggestStreamer

/**
 * What the picker screens observe from the repository; refresh reloads the suggested streamers for
 * the given category ids.
 */
class StreamerPickerRepoListing(
        val suggestStreamers: LiveData<List<SuggestStreamer>>,
        val categoriesUiModels: LiveData<List<CategoriesUiModel>>,
        val isLoading: LiveData<Boolean>,
        val refresh: ((List<String>) -> Unit)?
)
