/*
 * Gives the view model provider a StreamerPickerViewModel built on the stored repository, whatever
 * class is requested, so the unchecked cast holds only when that class is asked for.
 */
package com.ixberel.media17.modules.streamerpicker.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixberel.media17.modules.streamerpicker.repository.StreamerPickerRepository

class StreamerPickerViewModelFactory(private val repository: StreamerPickerRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = StreamerPickerViewModel(repository) as T
}
