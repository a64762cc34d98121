/*
 * Builds a StreamerScheduleViewModel with a fixed user id and repository for ViewModelProvider,
 * and rejects any other requested class.
 */
package com.ixberel.media17.modules.streamerschedule.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixberel.media17.modules.streamerschedule.repository.ScheduleRepository

class StreamScheduleViewModelFactory(
    private val userId: String,
    private val scheduleRepository: ScheduleRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of StreamerScheduleViewModel, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(StreamerScheduleViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return StreamerScheduleViewModel(userId, scheduleRepository) as T
        }
        // Reached for any class unrelated to StreamerScheduleViewModel.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
