/*
 * Builds the growth info ViewModel with its repository, for ViewModelProvider.
 */
package com.ixberel.media17.modules.streamerinfotask.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixberel.media17.modules.streamerinfotask.repository.StreamerGrowthInfoRepository

class StreamerGrowthInfoViewModelFactory(private val streamerTaskInfoRepository: StreamerGrowthInfoRepository) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored: every request returns a StreamerGrowthInfoViewModel, cast unchecked
     * to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return StreamerGrowthInfoViewModel(streamerTaskInfoRepository) as T
    }
}
