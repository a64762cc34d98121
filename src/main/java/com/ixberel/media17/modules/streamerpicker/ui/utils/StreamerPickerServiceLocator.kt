/*
 * Builds the streamer picker view model for an activity by handing a lazily made factory, which
 * wraps a lazily made repository, to the lifecycle provider. Each locator instance holds its own
 * repository and factory, and neither is created until getViewModel first needs it.
 */
package com.ixberel.media17.modules.streamerpicker.ui.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.ixberel.media17.modules.streamerpicker.repository.StreamerPickerRepository
import com.ixberel.media17.modules.streamerpicker.repository.StreamerPickerRepositoryImpl
import com.ixberel.media17.modules.streamerpicker.viewmodel.StreamerPickerViewModel
import com.ixberel.media17.modules.streamerpicker.viewmodel.StreamerPickerViewModelFactory

class StreamerPickerServiceLocator {
    private val repositoryLazy = lazy { StreamerPickerRepositoryImpl() }
    private val repository: StreamerPickerRepository by repositoryLazy
    private val viewModelFactoryLazy = lazy { StreamerPickerViewModelFactory(repository) }
    private val viewModelFactory by viewModelFactoryLazy

    /**
     * The provider reuses a view model already stored for this activity, so the factory only
     * builds one when none exists yet.
     */
    fun getViewModel(activity: FragmentActivity): StreamerPickerViewModel {
        return ViewModelProviders.of(activity, viewModelFactory)
                .get(StreamerPickerViewModel::class.java)
    }

    companion object {
        fun create(): StreamerPickerServiceLocator = StreamerPickerServiceLocator()
    }
}
